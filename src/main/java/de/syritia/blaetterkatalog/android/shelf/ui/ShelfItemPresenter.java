/*
 * Turns taps and drags on shelf items into actions. onItemsUpdated routes by purchase state and
 * download status to a purchase preview dialog, a download start, a download cancel or a delete
 * confirmation. onItemMoved and onItemsAdded instead open a cloned element with the favorite flag
 * set or cleared and post an ElementRef or ElementCache on the bus. Downloads go through
 * downloadManager and confirmed deletes through deleter. Every dialog, toast and network check
 * uses the injected context and translated strings.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadView;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementCache;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementRef;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseDialogView;

public abstract class ShelfItemPresenter implements ShelfItemsListener {

    private final CatalogService shelfService;
    private final Translator localizer;
    private final Context context;
    private final Bus bus;
    private final PurchaseContract purchaseHelper;
    /**
     * Package-visible, so code in this package can reach them. downloadManager starts and cancels
     * downloads, and deleter removes a downloaded item after the user confirms.
     */
    final DownloadPresenter downloadManager;
    final DownloadView deleter;

    public ShelfItemPresenter(CatalogService shelfService, DownloadPresenter downloadManager,
                              DownloadView deleter, Translator localizer, Context context, Bus bus,
                              PurchaseContract purchaseHelper) {
        this.shelfService = shelfService;
        this.downloadManager = downloadManager;
        this.deleter = deleter;
        this.localizer = localizer;
        this.context = context;
        this.bus = bus;
        this.purchaseHelper = purchaseHelper;
    }

    /**
     * Needs a non-null, unlocked element that is either purchased or has a non-empty preview URL.
     * For example, an unpurchased element with a null preview URL gives false, while the same
     * element with a preview URL gives true unless it is locked.
     */
    protected static boolean canDownload(Element element) {
        return element != null && (element.isPurchased() || hasText(element.getPreviewUrl()))
                && !element.isLocked();
    }

    /**
     * Only an unpurchased catalog can report children. Purchased catalogs and every other element
     * type give false, as does a null or empty product list.
     */
    protected static boolean hasChildren(Element el) {
        if ((el instanceof ElementCatalog) && !el.isPurchased()) {
            ElementCatalog childCatalog = (ElementCatalog) el;
            return childCatalog.getProducts() != null && childCatalog.getProducts().size() > 0;
        }
        return false;
    }

    private static boolean hasText(String str) {
        return str != null && !str.isEmpty();
    }

    private void cancelDownload(Element element) {
        downloadManager.deleteItem(element);
    }

    private void startDownload(final Element element) {
        // When offline, only a toast is shown and no request reaches downloadManager. When online,
        // each start gets a fresh DownloadResultHandler.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, localizer.translate(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            downloadManager.requestItemState(element, new DownloadResultHandler(context, localizer, bus));
        }
    }

    private void confirmDelete(final Element element) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.trashcan);
        // The yes button hands the element to deleter.refreshItem. The no button has no listener,
        // so it only closes the dialog.
        builder.setPositiveButton(localizer.translate(R.string.common_button_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleter.refreshItem(element);
                    }
                });
        builder.setNegativeButton(localizer.translate(R.string.common_button_no), null);

        // Title and message follow the element type. CATALOG and any unlisted type share the
        // generic document texts.
        switch (element.getElementType()) {
            case PDF:
                builder.setTitle(localizer.translate(R.string.common_alertview_title_delete_pdf));
                builder.setMessage(localizer.translate(R.string.common_alertview_message_delete_pdf));
                break;
            case VIDEO:
                builder.setTitle(localizer.translate(R.string.common_alertview_title_delete_video));
                builder.setMessage(localizer.translate(R.string.common_alertview_message_delete_video));
                break;
            case CATALOG:
                builder.setTitle(localizer.translate(R.string.common_alertview_title_delete_document));
                builder.setMessage(localizer.translate(R.string.common_alertview_message_delete_document));
                break;
            case OFFICE:
                builder.setTitle(localizer.translate(R.string.common_alertview_title_delete_office));
                builder.setMessage(localizer.translate(R.string.common_alertview_message_delete_office));
                break;
            default:
                builder.setTitle(localizer.translate(R.string.common_alertview_title_delete_document));
                builder.setMessage(localizer.translate(R.string.common_alertview_message_delete_document));
                break;
        }
        builder.show();
    }

    protected void showPreview(final ElementCatalog catalog) {
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final PurchaseDialogView view = new PurchaseDialogView(context, purchaseHelper);
        dialog.setContentView(view);
        // The purchase view is filled only in onShow, once the dialog is showing, and it receives
        // the dialog itself.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                view.showPurchaseDialog(catalog, dialog);
            }
        });

        dialog.show();
    }

    @Override
    public void onItemsChanged(Element element) {
        // A change is handled exactly like a removal.
        onItemsRemoved(element);
    }

    @Override
    public void onItemMoved(Element dragged) {
        // The favorite flag is set on the object returned by clone(), not on the dragged
        // reference, before that object is opened and posted as an ElementRef.
        Element element = dragged.clone();
        element.setFavorite(true);
        shelfService.openElement(element, null, false);
        bus.post(new ElementRef(element));
    }

    @Override
    public void onItemsUpdated(Element element) {
        // Unpurchased catalogs always open the purchase preview and skip the download-status
        // handling below.
        if (!element.isPurchased() && (element instanceof ElementCatalog)) {
            showPreview((ElementCatalog) element);
            return;
        }
        // DOWNLOADED re-downloads only when an update exists and otherwise asks before deleting.
        // Statuses not listed fall through with no action.
        switch (element.getDownloadStatus()) {
            case ONLINE:
                startDownload(element);
                break;
            case DOWNLOADING:
            case REQUESTED:
                cancelDownload(element);
                break;
            case DOWNLOADED:
                if (element.isUpdateAvailable()) {
                    startDownload(element);
                } else {
                    confirmDelete(element);
                }
                break;
        }
    }

    @Override
    public void onItemsAdded(Element element) {
        // Mirrors onItemMoved, except that the clone gets favorite cleared and is posted as an
        // ElementCache instead of an ElementRef.
        element = element.clone();
        element.setFavorite(false);
        shelfService.openElement(element, null, false);
        bus.post(new ElementCache(element));
    }
}
