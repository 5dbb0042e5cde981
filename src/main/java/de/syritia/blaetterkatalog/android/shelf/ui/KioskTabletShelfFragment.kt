package de.syritia.blaetterkatalog.android.shelf.ui

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.fragment.app.Fragment
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ProductListener
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory
import timber.log.Timber
import java.math.BigDecimal

class KioskTabletShelfFragment : BaseShelfGridFragment(), PositionListener {

    protected var selectedElement: Element? = null
        private set

    private fun hasProducts(element: Element?): Boolean {
        return (element is ElementCatalog
                && element.products.size > 0)
    }

    private fun findElementByIdentifier(elementIdentifier: String?): Element?{
        // Throws if there is no current group; returns null when no element matches the
        // identifier.
        return currentGroup!!.elements.firstOrNull { e: Element? -> (e!!.identifier == elementIdentifier) }
    }

    private fun getProductName(element: Element): String? {
        return findDefaultProduct(element)?.shortInfo
    }

    /**
     * Only a forced update on a default or specials shelf can move the detail view to the newest
     * element, and only when the selection is no longer the first shelf element. Throws if the
     * shelf has no elements.
     */
    private fun isLatestElementChanged(forceUpdate: Boolean): Boolean {
        return (forceUpdate
                && isDefaultOrSpecialsShelf
                && selectedElement != null
                && selectedElement!!.identifier != currentShelf!!.elements[0].identifier)
    }

    private fun removeDetailFragment() {
        val detailFragment = findDetailFragment()
        if (detailFragment != null) {
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.remove(detailFragment)
            fragmentTransaction.commit()
        }
    }

    private fun findDetailFragment(): Fragment? {
        return childFragmentManager.findFragmentByTag(detailFragmentTag)
    }

    private val isDefaultOrSpecialsShelf: Boolean
        get() {
            val shelfType = currentShelf?.shelfType
            return (shelfType != null
                    && (shelfType.name == ShelfCategory.DEFAULT.name || shelfType.name == ShelfCategory.SPECIALS.name))
        }

    private val isSelectedElementInShelf: Boolean
        get() {
            val groupElements: List<Element>? = currentGroup?.elements
            // True only while a kiosk detail fragment is shown and the current group still holds
            // an element with the selected identifier; elements are compared by identifier, not by
            // reference.
            return (!isShelfEmpty
                    && findDetailFragment() is ShelfElementDetailFragment
                    && groupElements != null
                    && !groupElements.isEmpty()
                    && selectedElement != null
                    && groupElements.any { e: Element -> e.identifier == selectedElement!!.identifier })
        }

    private val isShelfEmpty: Boolean
        get() {
            // An absent adapter counts as empty, the same as an adapter with no items.
            return recyclerView?.adapter == null || recyclerView?.adapter != null && recyclerView?.adapter!!.itemCount == 0
        }

    /**
     * Calculates how many columns should be used for the current shelf.
     *
     * @return the number of columns (ergo tiles of single items) in the grid.
     */
    override fun updateGroupFromShelf(): Int {
        val wManager: WindowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val metrics = DisplayMetrics()
        wManager.defaultDisplay.getMetrics(metrics)

        // Converts pixels to dp by dividing by the density; BigDecimal.divide with scale 1 rounds
        // to one decimal, so a width of 1600 px at density 2.0 gives 800.0 dp.
        val screenWidth = BigDecimal(metrics.widthPixels).divide(BigDecimal(metrics.density.toDouble()), 1)
        val screenHeight = BigDecimal(metrics.heightPixels).divide(BigDecimal(metrics.density.toDouble()), 1)

        // True when the screen is at least as wide as it is high; a square screen counts as wide
        // and takes the half-width branch.
        val maxSize = screenWidth.subtract(screenHeight).toFloat() >= 0
        val containerWidth = scaleWidth(screenWidth, maxSize)

        // width of a single item in dp
        val itemWidth = BigDecimal(220)
        // Column count as a decimal with one digit; at 800 dp landscape the container is 400.0 dp
        // and 400 / 220 gives 1.8.
        val numberOfColumns = containerWidth.divide(itemWidth, 1)

        Timber.d("%s: container: %f - screen: %f - itemWidth: %f - grids: %f",
            KioskTabletShelfFragment::class.java.simpleName, containerWidth, screenWidth, itemWidth, numberOfColumns)

        // toInt drops the fraction, so 1.8 becomes 1; at least one column is returned even when
        // the container is narrower than one item.
        return Math.max(1, numberOfColumns.toInt())
    }

    override fun isCartEnabled(): ShelfItemsListener? {
        return SelectionAdapter(false)
    }

    override fun handleCartAction(): ShelfListAdapter? {
        return TabletShelfAdapter(shelfActivity,
            currentGroup, currentShelf, isCartEnabled(),
            bus, shelfService, imageRepository,
            translator, settings, securityService, useTabletLayout,
            autoRefresh, backHandler, filterController)
    }

    override fun onPosition(position: Int) {
        super.onPosition(position)
        // Scrolling back to the first position or before it closes the detail view.
        if (position <= 0) {
            removeDetailFragment()
        }
    }

    override fun updateShelfVisibility(successful: Boolean) {
        // The shelf is always shown as visible; the real result only decides whether the first
        // element's detail is refreshed.
        super.updateShelfVisibility(true)
        val element: Element? = findFirstGroupElement(currentGroup)
        showElement(element, currentShelf, false, successful)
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
        return R.layout.shelf_kiosk_view
    }

    /**
     * Returns the part of the screen width that is used by the shelf container:
     * half of the width if the screen is at least as wide as it is high, 0.33 of it otherwise.
     *
     * @param pScreenWidth the screen width.
     * @param evenScreen   whether the screen is at least as wide as it is high.
     * @return the width of the container.
     */
    private fun scaleWidth(pScreenWidth: BigDecimal, evenScreen: Boolean): BigDecimal {
        val multiplier: String
        val actualWidth: BigDecimal
        if (evenScreen) {
            multiplier = "0.5"
            actualWidth = pScreenWidth.multiply(BigDecimal(multiplier))
        } else {
            multiplier = "0.33"
            actualWidth = pScreenWidth.multiply(BigDecimal(multiplier))
        }
        return actualWidth
    }

    private fun findFirstGroupElement(elements: ElementContainer?): Element? {
        var found: Element? = null
        if (elements != null && !elements.elements.isEmpty()) {
            // Only elements that implement ProductListener qualify; null when none does or the
            // container is null or empty.
            found = elements.elements.firstOrNull { it is ProductListener }
        }
        return found
    }

    private fun findPreferredElement(elements: ElementContainer?): Element? {
        // Throws if a selection exists but the container is null.
        if (selectedElement != null && elements!!.elements.contains(selectedElement)) {
            return selectedElement
        }
        return findFirstGroupElement(elements)
    }

    fun updateDetailView(forceUpted: Boolean) {
        // The branches are checked in order, so an empty shelf always clears the detail view
        // before any other case is considered.
        if (isShelfEmpty) {
            // We have deleted or archived all elements.
            // Close any preview that is shown.
            Timber.i("Shelf-List is empty. Just clearing detail-view.")
            removeDetailFragment()
        } else if (findDetailFragment() !is ShelfElementDetailFragment) {
            // We do not yet have a detail fragment. Try initializing one with the next best element.
            val newestElement: Element? = findPreferredElement(currentGroup)
            Timber.i("Detail-View not yet initialized. Initializing with next best edition: '%s'.",
                newestElement)
            showElement(newestElement, currentShelf, false, false)
        } else if (this.isLatestElementChanged(forceUpted)) {
            // This element was updated, do just show the element and return
            val latestElement = findFirstGroupElement(currentGroup)
            Timber.i("Latest element has changed. Updating to that element: '%s'.", latestElement)
            showElement(latestElement, currentShelf, false, false)
        } else if (this.isSelectedElementInShelf) {
            // We have an existing element and it is still contained in the shelf. 
            // Let's try updating it with the latest model and download-info.
            val selectedIdentifier = selectedElement!!.identifier
            val existingElement = findElementByIdentifier(selectedIdentifier)
            Timber.i("Detail-View already contains existing element. Updating that element with latest from datamodel: '%s'.",
                existingElement)
            updateDetailElement(existingElement)
        } else {
            // We have an existing element, but it is no longer contained in the shelf.
            val nextBestElement = findPreferredElement(currentGroup)
            Timber.i("Detail-View element no longer exists. Emptying detail-view and next-best: '%s'.",
                nextBestElement)
            // The old detail is removed first, so if no next element is found the detail area
            // stays empty.
            removeDetailFragment()
            showElement(nextBestElement, currentShelf, false, false)
        }
    }

    /**
     * Updates the detail fragment, if the updated element
     * is the currently visible detail.
     * @param element     the element to update the detail fragment with.
     */
    protected fun updateDetailElement(element: Element?) {
        val detailFragment = findDetailFragment()
        // Only the element that is currently selected is pushed into the shown detail; anything
        // else is ignored.
        if (selectedElement == element && detailFragment != null && detailFragment is ShelfElementDetailFragment) {
            detailFragment.updateElement(element)
        }
    }

    private fun findDefaultProduct(element: Element): Product? {
        if (!hasProducts(element)) {
            return null
        }
        // Null when the element is not a catalog, has no products, or none of its products is
        // single retail.
        return (element as ElementCatalog).products.firstOrNull { product -> product.isSingleRetail }
    }

    protected fun showElement(element: Element?,
                              parentShelf: Shelf?,
                              transitions: Boolean,
                              forceRefresh: Boolean) {
        // The selected element is always set, even if we do not really navigate
        // to the detail-view. This way the last visible detail-view is remembered
        selectedElement = element
        // With a null element the selection is cleared but the shown detail fragment is left in
        // place.
        if (element != null) {
            val detailFragment = childFragmentManager.findFragmentByTag(detailFragmentTag) as ShelfElementDetailFragment?
            if (detailFragment == null
                || detailFragment.arguments?.get(ShelfElementDetailFragment.ELEMENT_ID_KEY)
                != element.identifier || forceRefresh) {
                // A new fragment is committed only when none is shown, when it shows a different
                // element identifier, or when a refresh is forced; otherwise the current one is
                // kept.
                commitDetailFragment(createDetailFragment(element, parentShelf), transitions)
            }
        }
    }

    private fun commitDetailFragment(detailFragment: ShelfElementDetailFragment, transitions: Boolean) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        if (transitions) {
            fragmentTransaction.setCustomAnimations(R.anim.shelf_fade_in, R.anim.shelf_fade_out)
        }
        // Replacing under the fixed tag keeps at most one detail fragment in the container, which
        // findDetailFragment relies on.
        fragmentTransaction.replace(R.id.edition_detail_container, detailFragment, detailFragmentTag)
        fragmentTransaction.commit()
    }

    private fun createDetailFragment(element: Element, shelf: Shelf?): ShelfElementDetailFragment {
        // Get Shelf identifier from Shelf of Element, as this might differ from the given Shelf.
        // If it is null, use the given Shelf.
        val shelfIdentifier = if (element.shelf != null) element.shelf!!.identifier else shelf!!.identifier
        return ShelfElementDetailFragment.newInstance(shelfIdentifier,
            element.identifier, getProductName(element), SelectionAdapter(true))
    }

    companion object {

        private val detailFragmentTag = "shelfpage_kiosk_tablet_detailfragment"
    }

    private inner class SelectionAdapter(private val autoOpen: Boolean?) : ShelfItemPresenter(
        shelfService, downloader, downloadRemover,
        translator, context,
        bus, inAppPurchasor) {

        override fun onItemsRemoved(element: Element) {
            // Throws if autoOpen was passed as null. With autoOpen set, a downloadable element is
            // selected rather than shown in the detail view.
            if (autoOpen!! && ShelfItemPresenter.canDownload(element)) {
                onItemsChanged(element)
            } else if (selectedElement == null || selectedElement != element) {
                // A tap on an element that is not the selected one opens its detail with a fade
                // transition.
                showElement(element, currentShelf, true, false)
            } else if (selectedElement != null && ShelfItemPresenter.hasChildren(element)) {
                // A second tap on the selected element opens its preview, but only when it has
                // children.
                showPreview(element as ElementCatalog)
            }
        }

        override fun onItemsChanged(element: Element) {
            this@KioskTabletShelfFragment.onElementSelected(element)
        }
    }
}
