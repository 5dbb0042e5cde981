/*
 * Contract for the download screen's presenter: lifecycle hooks, loading and deleting items, and a
 * state request that answers through an ItemCallback instead of a return value.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

public interface DownloadPresenter {

    void onResume();

    void onPause();

    void loadItems();

    void deleteItem(final Element element2);

    interface ItemCallback {

        void onItemInfo(DownloadItemInfo info);
    }

    void requestItemState(final Element item, final ItemCallback callback);
}
