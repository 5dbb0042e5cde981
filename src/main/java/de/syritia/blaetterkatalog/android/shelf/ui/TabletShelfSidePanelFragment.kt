/*
 * Configures the shared shelf grid for the side-panel layout. It supplies the column count and the
 * view and layout resource ids, and it builds a TabletShelfAdapter with the fragment's services
 * and a click handler. The handler extends ShelfItemPresenter and sends a tapped element either to
 * the fragment's onElementSelected or to a preview.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R

/**
 * The shelf grid on tablets when the side panel (cart, search) is on: the tablet items in as
 * many columns as standard-width elements fit across the screen; a tap opens a downloadable
 * element and previews one with children.
 */
class TabletShelfSidePanelFragment : BaseShelfGridFragment(), PositionListener {

    override fun updateGroupFromShelf(): Int {
        val metrics = resources.displayMetrics
        // Integer division drops the remainder. A 1280 px wide screen with 300 px elements gives 4
        // columns, and the max keeps one column when an element is wider than the screen.
        val columns = metrics.widthPixels / resources.getDimensionPixelSize(R.dimen.shelf_element_width_standard)
        return Math.max(1, columns)
    }

    override fun isCartEnabled(): ShelfItemsListener? {
        // Every call builds a new handler, so the adapter made in handleCartAction gets its own
        // instance.
        return SidePanelClickHandler()
    }

    override fun handleCartAction(): ShelfListAdapter? {
        return TabletShelfAdapter(shelfActivity,
            currentGroup, currentShelf, isCartEnabled(),
            bus, shelfService, imageRepository,
            translator, settings, securityService, useTabletLayout,
            autoRefresh, backHandler, filterController)
    }

    override fun getGridColumnsId(): Int = R.id.shelf_empty_list

    override fun getSecondId(): Int = R.id.shelf_loading

    override fun getRecyclerViewResId(): Int = R.id.catalog_container

    override fun getLayoutResId(): Int = R.layout.shelf_element_list

    private inner class SidePanelClickHandler : ShelfItemPresenter(
        shelfService, downloader, downloadRemover,
        translator, context, bus,
        inAppPurchasor) {

        override fun onItemsRemoved(element: Element) {
            // A downloadable element is handled before one with children; an element that is
            // neither is ignored.
            if (ShelfItemPresenter.canDownload(element)) {
                onItemsChanged(element)
            } else if (ShelfItemPresenter.hasChildren(element)) {
                showPreview(element as ElementCatalog)
            }
        }

        override fun onItemsChanged(element: Element) {
            this@TabletShelfSidePanelFragment.onElementSelected(element)
        }
    }
}
