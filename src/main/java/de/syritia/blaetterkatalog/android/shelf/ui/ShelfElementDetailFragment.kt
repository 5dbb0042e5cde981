/*
 * Shows one catalog element's detail screen and keeps it current from bus events. newInstance
 * stores shelf, element and price identifiers in the arguments. onCreate resolves them through
 * CatalogService before onCreateView builds a kiosk detail view holder bound to the element. While
 * resumed, the fragment is registered on the Otto bus, and each subscribed download, favorite,
 * cache or shelf event leads into updateElement, which refreshes the holder for the held element
 * or adopts an element when none is held. Download progress events instead update the wedge
 * indicator and a megabyte text directly.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import dagger.android.support.DaggerFragment
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Product
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfHolder
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverCacheBase
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.PurchaseProvider
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadCanceledEvent
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadCompletedEvent
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadFailedEvent
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadProgressEvent
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadRemovedEvent
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadStartedEvent
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadSuccessEvent
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementCache
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementRef
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ProgressWedgeIndicator
import de.syritia.blaetterkatalog.android.shelf.ui.element.EditionViewHolder
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementWrapper
import de.syritia.blaetterkatalog.android.shelf.ui.viewholder.ShelfEditionViewHolderKioskDetail
import security.client.android.core.auth.session.service.SecurityService
import timber.log.Timber
import java.math.BigDecimal
import java.util.Locale
import javax.inject.Inject

/**
 * A fragment representing a single Element detail screen.
 */
class ShelfElementDetailFragment : DaggerFragment() {

    /**
     * Injected by Dagger through DaggerFragment during attachment, before onCreate runs, so
     * restoreArguments can already use it.
     */
    @Inject
    lateinit var shelfService: CatalogService

    @Inject
    lateinit var bus: Bus

    @Inject
    lateinit var imageRepository: CoverImageRepository

    @Inject
    lateinit var translator: Translator

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var securityService: SecurityService

    /**
     * Passed by value into the view holder's constructor in onCreateView, so changing them after
     * the view exists does not affect the holder.
     */
    protected var downloadVisible = false
    protected var favoriteVisible = false

    private var listener: ShelfItemsListener? = null
    /**
     * Resolved from the arguments in onCreate; if the key is absent or the lookup yields null,
     * onCreateView builds no view holder.
     */
    private var element: Element? = null
    private var shelf: Shelf? = null

    // Kiosk
    private var viewHolder: EditionViewHolder? = null
    private var progressIndicator: ProgressWedgeIndicator? = null
    private var progressText: TextView? = null


    private fun restoreArguments() {

        arguments?.apply {

            // The element is resolved first because the price step below looks up that element's
            // product.
            if (containsKey(ELEMENT_ID_KEY))
                element = shelfService.findElementByIdentifier(getString(ELEMENT_ID_KEY))

            // newInstance stores this key even when elementPrice is null, so when a single-retail
            // product exists its shortInfo is overwritten, possibly with null.
            if (containsKey(ELEMENT_PRICE_KEY)) {
                val product = findAvailableProduct(element)
                if (product != null)
                    product.shortInfo = getString(ELEMENT_PRICE_KEY)
            }

            if (containsKey(SHELF_ID_KEY))
                shelf = shelfService.findShelfByName(getString(SHELF_ID_KEY))
        }
    }

    @Subscribe
    fun downloadCanceled(event: DownloadCanceledEvent) {
        updateElement(event.element)
    }

    @Subscribe
    fun downloadCompleted(event: DownloadCompletedEvent) {
        updateElement(event.element)
    }

    @Subscribe
    fun downloadFailed(event: DownloadFailedEvent) {
        updateElement(event.element)
    }

    @Subscribe
    fun downloadProgress(event: DownloadProgressEvent) {

        // Progress for any other element is ignored; progressIndicator and progressText are
        // assigned in onCreateView, so this handler expects the view to exist.
        if (this.element != null && this.element!!.equals(event.element)) {

            Timber.v("download progress - %f - %s", event.progress, event.element)

            progressIndicator!!.setProgress(event.progress)
            // The translated pattern receives the downloaded and total sizes in megabytes, each
            // with one decimal in the device locale, e.g. 2.35 becomes "2.4", or "2,4" under a
            // German locale.
            progressText!!.text = String.format(translator.translate(R.string.shelf_download_progress),
                    String.format(Locale.getDefault(), "%1$.1f", toMegaBytes(BigDecimal(event.downloadedSize))),
                    String.format(Locale.getDefault(), "%1$.1f", toMegaBytes(BigDecimal(event.totalSize))))
        }
    }

    @Subscribe
    fun downloadRemoved(event: DownloadRemovedEvent) {
        updateElement(event.element)
    }

    @Subscribe
    fun downloadStarted(event: DownloadStartedEvent) {
        updateElement(event.element)
    }

    @Subscribe
    fun downloadSuccess(event: DownloadSuccessEvent) {
        updateElement(event.element)
    }

    /**
     * Otto dispatches by parameter type, so this handler runs for posted ElementRef objects and
     * the next one for ElementCache objects.
     */
    @Subscribe
    fun elementFavorite(event: ElementRef) {
        updateElement(event.element)
    }

    @Subscribe
    fun elementUnfavorite(event: ElementCache) {
        updateElement(event.element)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        restoreArguments()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.shelf_list_edition_kiosk_tablet_detail, container, false)

        // The listener is set by newInstance; a fragment recreated by the system falls back to a
        // parent fragment or activity that implements ShelfItemsListener.
        if (listener == null)
            listener = (parentFragment as? ShelfItemsListener) ?: (activity as? ShelfItemsListener)
        // The holder receives the listener only through this forwarder, and the listener may still
        // be null here.
        val uiForwarder = ElementActionForwarder(listener)
        if (element != null) {
            viewHolder = ShelfEditionViewHolderKioskDetail(rootView, uiForwarder, translator, settings, securityService, favoriteVisible, downloadVisible)
            viewHolder!!.bind(shelf, ElementWrapper(element), imageRepository)
        }

        // Both casts throw ClassCastException during view creation if the layout uses other view
        // types for these ids.
        progressIndicator = rootView.findViewById<View>(R.id.element_download_progress_indicator) as ProgressWedgeIndicator
        progressText = rootView.findViewById<View>(R.id.element_download_progress_text) as TextView

        return rootView
    }

    @Subscribe
    fun onManualUpdateFinished(event: CoverCacheBase) {
        // Passing the held element always takes updateElement's equal branch, so this only
        // refreshes the existing holder.
        updateElement(element)
    }

    override fun onPause() {
        super.onPause()

        // Paired with register in onResume, so events arrive only while the fragment is resumed.
        // Otto rejects unregistering an object that is not registered, so the two calls must stay
        // balanced.
        bus.unregister(this)
    }

    override fun onResume() {
        super.onResume()

        bus.register(this)
    }

    @Subscribe
    fun onSKUsUpdated(event: PurchaseProvider) {
        val product = findAvailableProduct(element)
        if (product == null) {
            Timber.w("Unable to determine price for element: could not find product.")
        } else {
            // A found product always ends in a NullPointerException here.
            event.purchase
            throw NullPointerException()
        }
    }

    @Subscribe
    fun onShelfParsedUpdate(event: ShelfHolder) {

        // Takes the same refresh path as onManualUpdateFinished.
        updateElement(element)
    }

    /**
     * If the reported element equals the held one, the holder gets any changes and a refresh.
     * Otherwise the element is adopted only when none is held yet, and a different element is
     * ignored.
     */
    fun updateElement(element: Element?) {

        if (this.element == element) {
            // Both wrappers come from elements that compare equal, so applyUpdate runs only when
            // ShelfChangeSet still finds differences between them.
            val changeSet = ShelfChangeSet(ElementWrapper(this.element), ElementWrapper(element))
            if (changeSet.hasChanges()) {
                viewHolder?.applyUpdate(changeSet)
            }
            // The kiosk detail holder is refreshed explicitly.
            if (viewHolder is ShelfEditionViewHolderKioskDetail)
                (viewHolder as ShelfEditionViewHolderKioskDetail).refresh()

        } else {

            if (this.element == null) {
                this.element = element
                // If onCreateView ran without an element, viewHolder is null and this bind does
                // nothing; the adopted element appears only in a view created later.
                viewHolder?.bind(shelf, ElementWrapper(element), imageRepository)
            }
        }
    }

    private fun toMegaBytes(inByte: BigDecimal): BigDecimal {
        // Keeps ten decimal places with half-up rounding, so the one-decimal formatting in
        // downloadProgress rounds from a precise quotient.
        return inByte.divide(EditionViewHolder.MEGABYTE, 10, BigDecimal.ROUND_HALF_UP)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val SHELF_ID_KEY = "shelfId"
        val ELEMENT_ID_KEY = "elementId"
        private const val ELEMENT_PRICE_KEY = "elementPrice"

        /**
         * True only for an ElementCatalog whose product list is non-null and non-empty; every
         * other element type yields false.
         */
        private fun hasProducts(element: Element?): Boolean {
            if (element is ElementCatalog) {
                val products = element.products
                return products != null && products.size > 0
            }
            return false
        }

        fun newInstance(shelfId: String,
                        elementId: String,
                        elementPrice: String?,
                        listener: ShelfItemsListener): ShelfElementDetailFragment {
            // The listener is kept as a field rather than in the bundle, so it lasts only as long
            // as this instance.
            return ShelfElementDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(SHELF_ID_KEY, shelfId)
                    putString(ELEMENT_ID_KEY, elementId)
                    putString(ELEMENT_PRICE_KEY, elementPrice)
                }
                this.listener = listener
            }
        }

        /**
         * Returns the first single-retail product of a catalog element, or null when there are no
         * products or none is single-retail.
         */
        private fun findAvailableProduct(element: Element?): Product? =
                if (hasProducts(element)) {
                    (element as ElementCatalog).products?.firstOrNull { it.isSingleRetail }
                } else {
                    null
                }
    }
}
