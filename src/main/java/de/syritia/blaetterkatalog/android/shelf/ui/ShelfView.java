package de.syritia.blaetterkatalog.android.shelf.ui;

import android.widget.ImageView;

/**
 * Contract for a shelf screen: title, download progress and check state per shelf element id,
 * loading, error, empty and full shelf states, clearing, refresh, visible count, and an image
 * view.
 */
public interface ShelfView {
    void showTitle(String title);

    void setDownloadProgress(String shelfElementId, float progress);

    void setItemChecked(String shelfElementId, boolean checked);

    void setLoading(boolean loading);

    void hideLoading();

    void showError(String string);

    void showEmptyState();

    void showShelf();

    void clearShelf();

    int getVisibleCount();

    void refresh();

    ImageView getImageView();
}
