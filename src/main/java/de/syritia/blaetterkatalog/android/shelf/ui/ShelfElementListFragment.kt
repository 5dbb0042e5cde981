package de.syritia.blaetterkatalog.android.shelf.ui

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element
import de.syritia.blaetterkatalog.android.codebase.app.util.Density
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class ShelfElementListFragment : BaseShelfGridFragment(), PositionListener {

    /**
     * Calculates the number of grid columns from the screen width and the standard
     * element width, limited by the configured maximum number of columns.
     */
    override fun updateGroupFromShelf(): Int {
        val wManager: WindowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wManager.defaultDisplay.getMetrics(metrics)

        // Width in dp, so the column count does not depend on the screen density.
        val screenWidth = Density.pxToDp(metrics.widthPixels, metrics)
        val containerWidth = normalizeWidth(screenWidth)
        // The standard element width from resources is converted from pixels to dp with the same
        // metrics as the screen width, so both values use the same unit.
        val defaultColumnWith = Density.pxToDp(resources.getDimension(R.dimen.shelf_element_width_standard).toInt(), metrics)
        // Rounds down and keeps at least one column; for example 700 dp over 220 dp gives 3.18,
        // which becomes 3.
        val normalNumberOfColumns = max(1.0,
            floor((containerWidth / defaultColumnWith).toDouble())).toInt()
        // The limit comes from settings with a default of 4 and throws if the setting is not an
        // integer; the result never exceeds this maximum.
        val maxColumns = settings.getString("shelf.number_of_max_columns", "4").toInt()
        return min(maxColumns, normalNumberOfColumns)
    }

    override fun isCartEnabled(): ShelfItemsListener {
        return ElementClickAdapter()
    }

    override fun getGridColumnsId(): Int {
        return R.id.shelf_empty_list
    }

    override fun getSecondId(): Int {
        return R.id.shelf_loading
    }

    override fun getRecyclerViewResId(): Int {
        return R.id.catalog_container
    }

    override fun getLayoutResId(): Int {
        return R.layout.shelf_element_list
    }

    /**
     * Returns the width to be used for the container; currently the given width unchanged.
     * @param actualScreenWidth the reported screen width.
     * @return the screen width.
     */
    private fun normalizeWidth(actualScreenWidth: Float): Float {
        var normalizedWidth = actualScreenWidth
        return normalizedWidth
    }

    private inner class ElementClickAdapter constructor() : ShelfItemPresenter(
        shelfService, downloader, downloadRemover,
        translator, context, bus,
        inAppPurchasor) {
        override fun onItemsRemoved(element: Element) {
            // Removing items from an element selects that element.
            onElementSelected(element)
        }
    }

    companion object
}
