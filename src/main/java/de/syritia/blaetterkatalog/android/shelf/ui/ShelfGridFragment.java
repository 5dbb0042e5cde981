/*
 * Grid variant of the single-view shelf. It builds a ShelfPhoneAdapter from the fragment's
 * services and settings, with an ElementClickAdapter and itself as listeners.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import java.util.HashMap;

public final class ShelfGridFragment extends ShelfSingleViewFragment {

    @Override
    protected ShelfPagerAdapter createAdapter() {
        return (new ShelfPhoneAdapter(this.getShelfActivity(), this.getCurrentGroup(), this.getCurrentShelf(), new ElementClickAdapter(), this, this.getBus(), this
                .getShelfService(), this.getImageRepository(), this.getTranslator(), this.getSettings(), this.getSecurityService(), useTabletLayout, autoRefresh, getFilterController()));
    }

    private HashMap viewCache5;

    public void clearViewCache() {
        if(this.viewCache5 != null) {
            this.viewCache5.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the parent's teardown and does nothing if viewCache5 was never created.
        this.clearViewCache();
    }
}
