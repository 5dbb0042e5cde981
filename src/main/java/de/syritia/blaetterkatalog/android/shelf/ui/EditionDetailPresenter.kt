/*
 * Drives one shelf element's detail view. bind looks the element up, writes its title, favorite,
 * button and download state to the view, and registers on the Otto bus so download events for the
 * same identifier update the view. Clicks are passed to ShelfElementOpener, which opens,
 * downloads, buys, deletes or cancels depending on the element's state. Covers load through
 * CoverImageRepository on an io thread and are set on the main thread, fading in on the first
 * load. The view and element are set by bind and cleared by unbind, and every other call reads
 * them, so bind must come first.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.graphics.Bitmap
import android.view.View
import android.view.animation.AlphaAnimation
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfElementOpener
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadCanceledEvent
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadCompletedEvent
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadFailedEvent
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadProgressEvent
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadSuccessEvent
import de.syritia.blaetterkatalog.android.shelf.ui.element.CoverDrawableProvider
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.math.BigDecimal
import java.util.Locale

class EditionDetailPresenter(
    private val bus: Bus,
    private val shelfService: CatalogService,
    private val purchaseService: PurchaseContract?,
    private val elementInteractor: ShelfElementOpener,
    private val localizer: Localizer,
    private val imageRepository: CoverImageRepository
) {

    companion object {
        /**
         * Bytes per megabyte in binary units: 1024 * 1024 = 1048576.
         */
        private val megabyte = BigDecimal(1024).multiply(BigDecimal(1024))
    }

    private val disposables = CompositeDisposable()

    /**
     * Set in bind and cleared in unbind; every view call goes through a safe call, so events
     * arriving without a view are dropped.
     */
    private var view: ShelfView? = null
    /**
     * Null before bind, after unbind, or when the identifier matches no element; every bus handler
     * compares event identifiers against this element's identifier.
     */
    private var shelfElement: Element? = null

    /**
     * Created on each bind and shared by every cover load of this presenter, which is why unbind
     * cancels and resets it.
     */
    private var fadeAnimation: AlphaAnimation? = null

    /**
     * Purchase is offered only for an unpurchased catalog element with at least one product and a
     * purchase service.
     */
    private fun canPurchase(): Boolean {
        // The casts run only after the is-check has passed, because && stops at the first false
        // operand.
        return shelfElement is ElementCatalog
                && !(shelfElement as ElementCatalog).isPurchased
                && !(shelfElement as ElementCatalog).products.isNullOrEmpty()
                && purchaseService != null
    }

    private fun needsDownload(): Boolean {
        // An element needs opening or downloading when it is purchased or has a non-blank preview
        // URL, and only if it is not locked.
        return shelfElement != null && (shelfElement!!.isPurchased ||
                !shelfElement!!.previewUrl.isNullOrBlank()) &&
                !shelfElement!!.isLocked
    }

    fun updateCover() {
        // Does nothing before bind or when no element was found for the identifier.
        shelfElement?.let {
            loadCover(it)
        }
    }

    fun onItemClick() {
        when {
            // Opening takes precedence over purchasing. If neither condition holds, the click does
            // nothing.
            needsDownload() -> elementInteractor.openElement(shelfElement)
            canPurchase() -> elementInteractor.openPreviewPurchaseDialog(shelfElement as ElementCatalog)
        }
    }

    /**
     * Each control state maps to one opener call. DOWNLOAD and UPDATE_AVAILABLE both start a
     * download, and PURCHASE does nothing once canPurchase no longer holds, for example when the
     * element is already purchased.
     */
    fun onStatusClick(status: EditionDownloadControl.DownloadStatus) {
        when {
            status === EditionDownloadControl.DownloadStatus.DOWNLOAD ->
                elementInteractor.downloadElement(shelfElement)
            status === EditionDownloadControl.DownloadStatus.PURCHASE ->
                if (canPurchase()) {
                    elementInteractor.openPreviewPurchaseDialog(shelfElement as ElementCatalog)
                }
            status === EditionDownloadControl.DownloadStatus.DELETE ->
                elementInteractor.confirmDelete(shelfElement)
            status === EditionDownloadControl.DownloadStatus.PROGRESS ->
                elementInteractor.cancelDownload(shelfElement)
            status === EditionDownloadControl.DownloadStatus.UPDATE_AVAILABLE ->
                elementInteractor.downloadElement(shelfElement)
            else ->
                Timber.i(
                    "Unhandled EditionDownloadControl.Status '%s'",
                    status.name
                )
        }
    }

    fun onInfoClick() {
        // Unlike onItemClick, this opens the element without checking needsDownload or whether the
        // element is locked.
        shelfElement?.let {
            elementInteractor.openElement(it)
        }
    }

    fun onProgressClick() {
        // Unlike onInfoClick, passes the element on without a null check.
        elementInteractor.cancelDownload(shelfElement)
    }

    /**
     * The identifier picks the element this presenter shows; loadElement describes what a null or
     * blank identifier does.
     */
    fun bind(view: ShelfView, identifier: String?) {
        // Registers before loading so progress events for this element are received. Otto throws
        // if unbind unregisters an object that was never registered, so bind and unbind must be
        // paired.
        bus.register(this)

        this.view = view
        // The view has to be assigned before this call, because loadElement writes the title,
        // favorite and button state straight into it.
        loadElement(identifier)

        // Sets up the fade-in animation for the loaded image
        fadeAnimation = AlphaAnimation(0.0f, 1.0f)
        // 300 ms fade from fully transparent to opaque. fillAfter keeps the view opaque once the
        // animation ends.
        fadeAnimation!!.duration = 300
        fadeAnimation!!.fillAfter = true
    }

    fun unbind() {
        this.bus.unregister(this)
        this.view = null
        // Clearing the element makes the identifier checks in the bus handlers stop matching this
        // item.
        shelfElement = null

        // A disposed CompositeDisposable also disposes anything added to it later, so this
        // presenter instance is not meant to be bound again.
        disposables.dispose()

        if (fadeAnimation != null) {
            fadeAnimation!!.cancel()
            fadeAnimation!!.reset()
        }
    }

    @Subscribe
    fun onDownloadCancel(event: DownloadCanceledEvent) {
        val identifier = event.element.identifier

        // Download events are posted on the bus to every registered presenter, so each handler
        // acts only when the event's identifier matches this item's element.
        if (identifier == shelfElement?.identifier) {
            view?.hideLoading()
        }
    }

    @Subscribe
    fun onDownloadCompleted(event: DownloadCompletedEvent) {
        val identifier = event.element.identifier

        // A completed download always shows the shelf state, whatever status the event's element
        // has, unlike onDownloadFinishedEvent.
        if (identifier == shelfElement?.identifier) {
            view?.showShelf()
        }
    }

    @Subscribe
    fun onDownloadFailed(event: DownloadFailedEvent) {
        val identifier = event.element.identifier

        if (identifier == shelfElement?.identifier) {
            view?.hideLoading()
        }
    }

    @Subscribe
    fun onDownloadFinishedEvent(event: DownloadSuccessEvent) {
        val identifier = event.element.identifier

        if (identifier == shelfElement?.identifier) {
            // While the archive is still extracting, the shelf state is cleared; it is shown only
            // once the element is in another state.
            if (event.element.downloadStatus == DownloadStatus.EXTRACTING) {
                view?.clearShelf()
            } else {
                view?.showShelf()
            }
        }
    }

    @Subscribe
    fun onDownloadProgress(event: DownloadProgressEvent) {
        val identifier = event.element.identifier

        if (identifier == shelfElement?.identifier) {
            val progressTxtBase = localizer.translator.translate(R.string.shelf_download_progress)
            // Uses the device locale, so the decimal separator follows the user's settings, for
            // example "5,5" under a German locale.
            val bytesIn = String.format(Locale.getDefault(), "%1$.1f", toMegabytes(BigDecimal(event.downloadedSize)))
            val bytesTotal = String.format(Locale.getDefault(), "%1$.1f", toMegabytes(BigDecimal(event.totalSize)))
            // The translated base string takes two arguments: downloaded megabytes first, then
            // total megabytes.
            val progressText = String.format(progressTxtBase, bytesIn, bytesTotal)

            // Example: 5767168 of 10485760 bytes under an English locale gives "5.5" and "10.0" in
            // the text, passed together with the event's own progress value.
            view?.setDownloadProgress(progressText, event.progress)
        }
    }

    /**
     * true goes through refreshElement and false through updateElement. The view's setLoading then
     * gets the returned element's isFavorite, or false when the call returns null.
     */
    fun setFavorite(isFavorite: Boolean) {
        if (shelfElement != null) {
            val stateChange = if (isFavorite) {
                elementInteractor.refreshElement(shelfElement!!)
            } else {
                elementInteractor.updateElement(shelfElement!!)
            }
            view?.setLoading(stateChange?.isFavorite ?: false)
        }
    }

    private fun loadCover(element: Element) {
        // The image view is captured when the load starts, so a bitmap arriving later still goes
        // to that view even if the presenter has been unbound since then.
        val imageView = view?.imageView

        val provider = CoverDrawableProvider()

        // visibleCount is read when the call starts and is null if no view is bound. Results are
        // observed on the main thread, where the image view may be changed.
        imageRepository.loadCover(element, view?.visibleCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Bitmap> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(bitmap: Bitmap) {
                        // Only fade-in the image if there wasn't one before
                        val fadeIn = imageView?.drawable == null

                        imageView?.setImageBitmap(bitmap)

                        if (fadeIn) {
                            // Both branches make the view visible, but only a view that had no
                            // drawable before starts the fade; a later bitmap replaces the image
                            // without animating.
                            imageView?.visibility = View.VISIBLE
                            imageView?.startAnimation(fadeAnimation)
                        } else {
                            imageView?.visibility = View.VISIBLE
                        }
                    }

                    override fun onError(e: Throwable) {
                        // If loading fails, a drawable from the provider stands in for the cover.
                        if (null != imageView) {
                            imageView.setImageDrawable(
                                provider.getCoverDrawable(element, imageView.context)
                            )
                        }
                    }

                    override fun onComplete() {}
                })
    }

    private fun loadElement(identifier: String?) {
        shelfElement = when {
            // A null or blank identifier falls back to the service's current element.
            identifier.isNullOrBlank() -> shelfService.currentElement
            else -> shelfService.findElementByIdentifier(identifier)
        }
        // Nothing is written when no view is bound or no element was found, so the view keeps
        // whatever it showed before.
        view?.let { view ->
            shelfElement?.let { element ->
                // Favorite Status
                view.setLoading(element.isFavorite)

                // Title
                view.showError(element.name)

                // A preview URL takes precedence over the purchase state when choosing the button
                // label.
                when {
                    !element.previewUrl.isNullOrBlank() ->
                        view.setItemChecked(
                            localizer.translator.translate(R.string.common_kiosk_button_preview), true
                        )
                    // Example: an unpurchased catalog element with products and no preview URL
                    // reaches the else branch and gets the read label unchecked; every other
                    // element gets its label checked.
                    !canPurchase() ->
                        view.setItemChecked(
                            localizer.translator.translate(R.string.common_kiosk_button_read), true
                        )
                    else ->
                        view.setItemChecked(
                            localizer.translator.translate(R.string.common_kiosk_button_read), false
                        )
                }

                // Download Status
                when {
                    // The branches are checked in order and only the first match applies, so
                    // offline availability outranks purchase display.
                    element.isOfflineAvailable -> view.showShelf()
                    canPurchase() -> {
                        val productId = (element as ElementCatalog).let {
                            // Index 0 exists here because canPurchase requires a non-empty product
                            // list. A blank price falls back to the translated "buy" label.
                            if (!it.products[0].shortInfo.isNullOrBlank()) {
                                it.products[0].shortInfo
                            } else {
                                localizer.translator.translate(R.string.common_kiosk_button_buy)
                            }
                        }
                        view.showTitle(productId)
                    }
                    !canPurchase() -> view.showEmptyState()
                    element.isUpdateAvailable -> view.refresh()
                    isDownloading(element) ->
                        view.setDownloadProgress(
                            localizer.translator.translate(R.string.shelf_btn_progress_loading),
                            0f
                        )
                }
            }
        }
    }

    private fun toMegabytes(decimal: BigDecimal): BigDecimal {
        // Keeps ten decimal places with half-up rounding so the one-decimal formatting later does
        // the visible rounding. For example, 5767168 bytes gives 5.5000000000, shown as "5.5".
        return decimal.divide(megabyte, 10, BigDecimal.ROUND_HALF_UP)
    }

    private fun isDownloading(element: Element): Boolean {
        return element.downloadStatus == DownloadStatus.DOWNLOADING
    }

}
