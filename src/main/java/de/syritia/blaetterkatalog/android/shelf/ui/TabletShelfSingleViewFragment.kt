package de.syritia.blaetterkatalog.android.shelf.ui

/**
 * The single-view shelf page on tablets: one element a page, in the wide tablet item (the base
 * pager adapter) instead of the phone's.
 */
class TabletShelfSingleViewFragment : ShelfSingleViewFragment() {

    override fun createAdapter(): ShelfPagerAdapter? {
        return ShelfPagerAdapter(
            shelfActivity,
            currentGroup,
            currentShelf,
            ElementClickAdapter(),
            this,
            bus,
            shelfService,
            imageRepository,
            translator,
            settings,
            securityService,
            useTabletLayout,
            autoRefresh,
            filterController
        )
    }
}
