/*
 * Contract for a presenter that loads the master overview into an attached view, handles item
 * selection and is torn down with destroy.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Item;

public interface MasterOverviewPresenter {
    void loadMasterOverview();

    void attachView(MasterOverviewView view);

    void onMasterItemSelected(Item item);

    void destroy();
}
