/*
 * Turns a shelf element into the right viewer or action, and backs the shelf's download, delete,
 * refresh and preview-purchase controls. openElement is the entry point: it first handles elements
 * that must be downloaded before opening and locked offline elements, then dispatches on
 * ElementType to a per-type opener. Most openers re-fetch the element from the CatalogService by
 * identifier, record an analytics event, and choose between downloaded files under storageDir and
 * the element's remote URL depending on connectivity and offline availability. User-facing text
 * comes from the Localizer, and failures are reported through toasts or alert dialogs rather than
 * exceptions, except for an unknown element type.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsEvent;
import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsTracker;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.app.exception.CatalogIntentException;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.MimeTypes;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery.ImagegalleryCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery.ImagegalleryElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery.ImagegalleryRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.params.ShelfParams;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.shelf.ui.DownloadResultHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadView;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementCache;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementRef;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseDialogView;
import de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog;

import security.client.android.core.auth.session.service.SecurityService;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AndroidDialogsKt;
import org.jetbrains.anko.AnkoContext;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper for opening elements on the shelf.
 *
 */
public class ShelfElementOpener {
    private final Localizer localizer;
    private final Bus bus;
    /**
     * Starts downloads via requestItemState and is also what cancelDownload calls deleteItem on.
     */
    private final DownloadPresenter downloader;
    /**
     * Receives the refreshItem call when the user confirms a delete in confirmDelete.
     */
    private final DownloadView downloadRemover;
    private final CatalogService shelfService;
    private final ShelfActivity shelfActivity;
    private final Settings settings;
    private final ElementTitleResolver elementHelper;
    /**
     * Root folder holding one subfolder per downloaded element, named by the element's safe
     * identifier; the catalog, video, PDF and office openers all build their paths from it.
     */
    private final File storageDir;
    /**
     * Parent of the "gallery_tmp" folder whose path is handed to the image gallery activity.
     */
    private final File extStorageDir;
    private final boolean kioskEnabled;
    private final SecurityService securityService;
    private final boolean bkboModeEnabled;
    private final PurchaseContract purchaseInfo;
    private final String bookmarkPreferencesId;
    private final String bookmarkPreferencesName;

    /**
     * Only stores its arguments; storagePlace and extStoragePlace become storageDir and
     * extStorageDir, and the two booleans and bookmark strings are forwarded unchanged to the
     * catalog viewer in openCatalog.
     */
    public ShelfElementOpener(
            Localizer localizer,
            Bus bus,
            DownloadPresenter downloader,
            DownloadView downloadRemover,
            CatalogService shelfService,
            ShelfActivity shelfActivity,
            Settings settings,
            ElementTitleResolver elementHelper,
            File storagePlace,
            File extStoragePlace,
            boolean kioskEnabled,
            SecurityService securityService,
            boolean bkboModeEnabled,
            PurchaseContract purchaseInfo,
            String bookmarkPreferencesId,
            String bookmarkPreferencesName
    ) {
        this.localizer = localizer;
        this.bus = bus;
        this.downloader = downloader;
        this.downloadRemover = downloadRemover;
        this.shelfService = shelfService;
        this.shelfActivity = shelfActivity;
        this.settings = settings;
        this.elementHelper = elementHelper;
        this.storageDir = storagePlace;
        this.extStorageDir = extStoragePlace;
        this.kioskEnabled = kioskEnabled;
        this.securityService = securityService;
        this.bkboModeEnabled = bkboModeEnabled;
        this.purchaseInfo = purchaseInfo;
        this.bookmarkPreferencesId = bookmarkPreferencesId;
        this.bookmarkPreferencesName = bookmarkPreferencesName;
    }

    /**
     * Returns the service's resolved copy, or null for null input, and announces the copy on the
     * bus as an ElementCache only when it is not a favorite; favorites are returned without any
     * bus event.
     */
    public final Element refreshElement(Element element) {
        Element result = element != null ? shelfService.resolveElementCopy(element) : null;
        if (result != null && !result.isFavorite()) {
            bus.post(new ElementCache(result));
        }
        return result;
    }

    /**
     * Counterpart of refreshElement with the opposite filter: the refreshed element is posted as
     * an ElementRef only when it is a favorite, so subscribers of each event type see only one
     * group.
     */
    public final Element updateElement(Element element) {
        Element result = element != null ? shelfService.refreshElement(element) : null;
        if (result != null && result.isFavorite()) {
            bus.post(new ElementRef(result));
        }
        return result;
    }

    /**
     * Null is ignored; without a connection only a short toast appears and no download state is
     * requested.
     */
    public final void downloadElement(final Element element) {
        if (element == null) {
            return;
        }
        if (NetworkUtils.isOnline(shelfActivity)) {
            // The DownloadResultHandler is given the activity, translator and bus so it can report
            // the download outcome itself.
            downloader.requestItemState(element, new DownloadResultHandler(shelfActivity, localizer.getTranslator(), bus));
        } else {
            Toast.makeText(shelfActivity, localizer.getTranslator().translate(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the gallery description from the element's catalog URL asynchronously; the callback
     * decides whether the gallery activity opens or an error toast is shown.
     */
    private void openImageGallery(Element element) {
        ImagegalleryCallback callback = new ImagegalleryCallback() {
            @Override
            public void onSuccess(List<? extends ImagegalleryElement> imageGalleryElements) {
                // Entries without a usable image path are dropped, so for example three entries
                // where one has a blank path open a gallery of two.
                List<ImagegalleryElement> availableImageElements = new ArrayList<>();
                for (ImagegalleryElement element : imageGalleryElements) {
                    if (hasImage(element)) {
                        availableImageElements.add(element);
                    }
                }

                // If every entry was filtered out, including when the list was empty, the gallery
                // is not opened.
                if (availableImageElements.isEmpty()) {
                    String message = getLocalizer().getTranslator().translate(R.string.image_gallery_error_message_could_not_load_image);
                    Toast
                            .makeText(getShelfActivity(), message, Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // Copied into an ArrayList because putParcelableArrayListExtra takes that concrete
                // type.
                ArrayList<ImagegalleryElement> availableImageElementsList = new ArrayList<>(availableImageElements);

                Intent intent = new Intent(getShelfActivity(), ImageGalleryActivity.class);

                // The temporary folder must exist before the gallery starts; if it cannot be
                // created the user gets the same image error and nothing opens.
                File galleryImageDir = new File(getExtStorageDir(), "gallery_tmp");
                if (!galleryImageDir.isDirectory()) {
                    if (!galleryImageDir.mkdirs()) {
                        Timber.e("Could not create gallery tmp folder.");

                        String message = getLocalizer().getTranslator().translate(R.string.image_gallery_error_message_could_not_load_image);
                        Toast
                                .makeText(getShelfActivity(), message, Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                }

                // The gallery activity reads the folder path and the entries back through these
                // exact key strings, so they must match its side.
                intent.putExtra("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR", galleryImageDir.getAbsolutePath());
                intent.putParcelableArrayListExtra("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS", availableImageElementsList);
                getShelfActivity().startActivityForResult(intent, 1);
            }

            @Override
            public void onFailure() {
                // Fires when the gallery description itself could not be loaded, as opposed to the
                // per-image error shown in onSuccess.
                String message = getLocalizer().getTranslator().translate(R.string.image_gallery_error_message_could_not_load_json);
                Toast
                        .makeText(getShelfActivity(), message, Toast.LENGTH_LONG)
                        .show();
            }
        };

        // A null element sends a null URL to the request rather than returning early.
        new ImagegalleryRequest(element != null ? element.getCatUrl() : null, callback)
                .execute();
    }

    /**
     * Treats null, empty and whitespace-only paths alike as having no image.
     */
    private boolean hasImage(ImagegalleryElement element) {
        String image = element.getImagePath();
        return !(image == null || StringsKt.isBlank(image));
    }

    /**
     * True only when the "loginmode.enabled" setting is true (default false) and the current
     * session user is not logged in; the result is passed to the catalog viewer as
     * "login_enabled".
     */
    protected final boolean isLoginModeEnabled() {
        return (settings.getBoolean("loginmode.enabled", "false") &&
                !securityService.getSession().getUser().isLoggedIn());
    }

    /**
     * Order matters: the download prompt for not-yet-downloaded elements whose type has bit 4
     * comes first, locked downloaded elements are then ignored silently, and only after that is
     * the type dispatched.
     */
    public final void openElement(final Element element) {
        if (element == null) {
            return;
        }
        // Instead of opening, the user is asked whether to download; Yes starts the same download
        // as downloadElement, No only closes the dialog.
        if (!element.isOfflineAvailable() && element.getElementType().hasBit4()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(shelfActivity);
            builder.setTitle(localizer.getTranslator().translate(R.string.common_alertview_title_issue_open_impossible));
            builder.setMessage(localizer.getTranslator().translate(R.string.common_alertview_message_offlineonly));
            builder.setPositiveButton(localizer.getTranslator().translate(R.string.common_button_yes), (dialogInterface, which) -> {
                if (NetworkUtils.isOnline(getShelfActivity())) {
                    getDownloader().requestItemState(element, new DownloadResultHandler(getShelfActivity(), getLocalizer().getTranslator(), getBus()));
                } else {
                    String message = getLocalizer().getTranslator().translate(R.string.download_error_no_internet);
                    Toast
                            .makeText(getShelfActivity(), message, Toast.LENGTH_SHORT)
                            .show();
                }
            });
            builder.setNegativeButton(localizer.getTranslator().translate(R.string.common_button_no), null);
            builder.create().show();
            return;
        }

        // Locked elements that are available offline produce no feedback at all.
        if (element.isOfflineAvailable() && element.isLocked()) {
            return;
        }

        // A null type and any type without a case below both end in the same
        // IllegalStateException, so adding an ElementType requires a new case here.
        ElementType type = element.getElementType();
        if (type == null) {
            throw new IllegalStateException("Trying to open an element whose type is undefined.");
        }
        switch (type) {
            case CATALOG:
                openCatalog(element);
                return;
            case OFFICE:
                openOffice(element);
                return;
            case VIDEO:
                openVideo(element);
                return;
            case PDF:
                openPdf(element);
                return;
            case WEBSITE:
                openWebsite(element);
                return;
            case IMAGEGALLERY:
                openImageGallery(element);
                return;
            default:
                break;
        }
        throw new IllegalStateException("Trying to open an element whose type is undefined.");
    }

    /**
     * Public, unlike the other openers, and it does not check for a null element before reading
     * its identifier.
     */
    public void openCatalog(Element catalog) {
        // Works on the service's copy so the offline flag, version, search URL and last opened
        // page are current; if no copy is found nothing happens.
        Element catalogCopy = shelfService.findElementByIdentifier(catalog.getIdentifier());
        if (null != catalogCopy) {
            trackElementView(catalogCopy);
            // Offline-available catalogs open without a connection; otherwise a long no-internet
            // toast is shown.
            if (NetworkUtils.isOnline(shelfActivity) || catalogCopy.isOfflineAvailable()) {
                // For a downloaded catalog this is storageDir plus the safe identifier of its
                // catalog URL; for an online catalog it stays null and the display title is passed
                // to the builder in the same argument position instead.
                String directory = (catalogCopy.isOfflineAvailable()
                        ? new File(storageDir, catalogCopy.getSafeIdentifier(catalogCopy.getCatUrl())).getAbsolutePath()
                        : null
                );

                // The withSettings calls are chained so each adds its map to the viewer's
                // settings; page.range.max.pages falls back to "20" and the legacy highlight flag
                // to "false" when unset.
                try {
                    Intent catalogIntent = new Blaetterkatalog
                            .Builder(
                            shelfActivity,
                            catalogCopy.getIdentifier(),
                            (directory != null ? directory : elementHelper.getDisplayTitle(catalog))
                    )
                            .withCatalogName(catalogCopy.getName())
                            .withCatalogVersion(catalogCopy.getVersion())
                            .withSearchURL(catalogCopy.getSearchUrl())
                            .withPageId(catalogCopy.getLastOpenedPageId())
                            .withCallback(new ShelfCallback(shelfActivity, localizer, shelfService))
                            .withInitialToc(settings.getBoolean("toc.initial", "false"))
                            .withTranslations(ShelfParams.instance.localizedStrings(localizer))
                            .withSettings(MapsKt.mapOf(
                                    new Pair<>("preview_enabled", String.valueOf(elementHelper.isTitleShown(catalog))),
                                    new Pair<>("login_enabled", String.valueOf(isLoginModeEnabled())),
                                    new Pair<>("kiosk_enabled", String.valueOf(kioskEnabled)),
                                    new Pair<>("bkbo_mode_enabled", String.valueOf(bkboModeEnabled)),
                                    new Pair<>("toc_filename", ShelfParams.instance.tocSetting(localizer, settings)),
                                    new Pair<>("page.range.max.pages", settings.getProperty("page.range.max.pages", "20")),
                                    new Pair<>("legacy.search.highlight.url.enabled", settings.getProperty("legacy.search.highlight.url.enabled", "false"))
                            )).withSettings(ShelfParams.instance.catalogParams(localizer))
                            .withSettings(ShelfParams.instance.settingsParams(settings))
                            .withBookmarksPersistenceInfo(bookmarkPreferencesId, bookmarkPreferencesName)
                            .buildIntent();

                    // The opened catalog's identifier is stored in shared preferences under this
                    // key before the viewer starts, so it is available while the catalog is shown.
                    settings.store("CATALOG_PREVIEW_PURCHASE", catalogCopy.getIdentifier(), Settings.StorageType.SHARED_PREFS);
                    // The catalog viewer is started for a result so the shelf activity receives
                    // its outcome under this request code.
                    shelfActivity.startActivityForResult(catalogIntent, 43);
                } catch (CatalogIntentException e) {
                    // A builder failure is only logged; the user gets no message and the activity
                    // is not started.
                    Timber.w("Error creating catalog-intent: '%s'.", e.getMessage());
                }
            } else {
                String message = localizer.getTranslator().translate(R.string.download_error_no_internet);
                Toast
                        .makeText(shelfActivity, message, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Same lookup, tracking and connectivity rules as the other openers; a downloaded video is
     * read from "video.mp4" inside the element's folder.
     */
    private void openVideo(Element video) {
        Element videoCopy = shelfService.findElementByIdentifier(video.getIdentifier());
        if (null != videoCopy) {
            trackElementView(videoCopy);
            if (NetworkUtils.isOnline(shelfActivity) || videoCopy.isOfflineAvailable()) {
                Uri sourceUri;
                if (videoCopy.isOfflineAvailable()) {
                    sourceUri = FileProvider.getUriForFile(
                            shelfActivity,
                            shelfActivity.getPackageName() + ".fileprovider",
                            new File(storageDir, videoCopy.getSafeIdentifier(videoCopy.getCatUrl()) + "/video.mp4")
                    );
                } else {
                    // The online URL comes from the element passed in, not from the service copy.
                    sourceUri = Uri.parse(video.getCatUrl());
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, sourceUri);
                // The MIME type is set explicitly because neither a content URI nor a remote URL
                // reliably reveals it to other apps.
                intent.setDataAndType(sourceUri, "video/mp4");
                if (videoCopy.isOfflineAvailable()) {
                    // Read permission is needed only for the FileProvider URI; a remote URL needs
                    // no grant.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // NO_HISTORY keeps the external viewer off the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // Goes through launchIntent so a missing video player produces a dialog instead of
                // an ActivityNotFoundException.
                launchIntent(intent);
            } else {
                String message = localizer.getTranslator().translate(R.string.download_error_no_internet);
                Toast
                        .makeText(shelfActivity, message, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Mirrors openVideo, with "document.pdf" as the local file and "application/pdf" as the type.
     */
    private void openPdf(Element document) {
        Element documentCopy = shelfService.findElementByIdentifier(document.getIdentifier());
        if (null != documentCopy) {
            trackElementView(documentCopy);
            if (NetworkUtils.isOnline(shelfActivity) || documentCopy.isOfflineAvailable()) {
                Uri sourceUri;
                if (documentCopy.isOfflineAvailable()) {
                    sourceUri = FileProvider.getUriForFile(
                            shelfActivity,
                            shelfActivity.getPackageName() + ".fileprovider",
                            new File(storageDir, documentCopy.getSafeIdentifier(documentCopy.getCatUrl()) + "/document.pdf")
                    );
                } else {
                    sourceUri = Uri.parse(document.getCatUrl());
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, sourceUri);
                intent.setDataAndType(sourceUri, "application/pdf");
                if (documentCopy.isOfflineAvailable()) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                launchIntent(intent);
            } else {
                String message = localizer.getTranslator().translate(R.string.download_error_no_internet);
                Toast
                        .makeText(shelfActivity, message, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Unlike video and PDF there is no remote branch: the intent always points at the local file,
     * even when the element is only reachable online.
     */
    private void openOffice(Element document) {
        Element documentCopy = shelfService.findElementByIdentifier(document.getIdentifier());
        if (null != documentCopy) {
            trackElementView(documentCopy);
            if (NetworkUtils.isOnline(shelfActivity) || documentCopy.isOfflineAvailable()) {
                // File extension of the url; the whole url if it has no dot
                String ext = StringsKt.substringAfterLast(documentCopy.getCatUrl(), '.', documentCopy.getCatUrl());

                // The file name reuses the URL's extension, so for example a catalog URL ending in
                // "report.docx" gives "document.docx" in the element's folder, and MimeTypes maps
                // that same "docx" to the intent's type.
                Uri sourceUri = FileProvider.getUriForFile(
                        shelfActivity,
                        shelfActivity.getPackageName() + ".fileprovider",
                        new File(storageDir, documentCopy.getSafeIdentifier(documentCopy.getCatUrl()) + "/document." + ext)
                );

                Intent intent = new Intent(Intent.ACTION_VIEW, sourceUri);
                intent.setDataAndType(sourceUri, MimeTypes.getMimeType(ext));
                // Granted unconditionally because the URI here is always a FileProvider content
                // URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                launchIntent(intent);
            } else {
                String message = localizer.getTranslator().translate(R.string.download_error_no_internet);
                Toast
                        .makeText(shelfActivity, message, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * The only opener that tolerates a null element, and it opens the URL with the system's
     * default handler rather than launchIntent.
     */
    private void openWebsite(Element weblink) {
        Element weblinkCopy = shelfService.findElementByIdentifier(weblink != null ? weblink.getIdentifier() : null);
        if (null != weblinkCopy && weblink != null) {
            trackElementView(weblinkCopy);
            if (NetworkUtils.isOnline(shelfActivity) || weblinkCopy.isOfflineAvailable()) {
                // A null or empty URL opens nothing, after the view has already been tracked.
                if (weblink.getCatUrl() != null && !weblink.getCatUrl().isEmpty()) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink.getCatUrl()));
                    // Started directly, so unlike launchIntent there is no check that any app can
                    // handle the link.
                    ContextCompat.startActivity(shelfActivity, i, null);
                }
            } else {
                String message = localizer.getTranslator().translate(R.string.download_error_no_internet);
                Toast
                        .makeText(shelfActivity, message, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Picks a type-specific title and message, then shows a yes/no alert; a null element shows
     * nothing.
     */
    public final void confirmDelete(final Element element) {
        Pair<String, String> titleAndMessage;
        if (element != null) {
            if (element.getElementType() == ElementType.VIDEO) {
                titleAndMessage = new Pair<>(
                        localizer.getTranslator().translate(R.string.common_alertview_title_delete_video),
                        localizer.getTranslator().translate(R.string.common_alertview_message_delete_video)
                );
            } else if (element.getElementType() == ElementType.PDF) {
                titleAndMessage = new Pair<>(
                        localizer.getTranslator().translate(R.string.common_alertview_title_delete_pdf),
                        localizer.getTranslator().translate(R.string.common_alertview_message_delete_pdf)
                );
            } else if (element.getElementType() == ElementType.OFFICE) {
                titleAndMessage = new Pair<>(
                        localizer.getTranslator().translate(R.string.common_alertview_title_delete_office),
                        localizer.getTranslator().translate(R.string.common_alertview_message_delete_office)
                );
            } else if (element.getElementType() == ElementType.CATALOG) {
                titleAndMessage = new Pair<>(
                        localizer.getTranslator().translate(R.string.common_alertview_title_delete_document),
                        localizer.getTranslator().translate(R.string.common_alertview_message_delete_document)
                );
            } else {
                // Any other type, including website and image gallery, gets the same generic
                // document texts as a catalog.
                titleAndMessage = new Pair<>(
                        localizer.getTranslator().translate(R.string.common_alertview_title_delete_document),
                        localizer.getTranslator().translate(R.string.common_alertview_message_delete_document)
                );
            }

            String title = titleAndMessage.getFirst();
            String message = titleAndMessage.getSecond();

            // Built through Anko; the message comes before the title in this alert call.
            AndroidDialogsKt
                    .alert(
                            AnkoContext.Companion.create(shelfActivity, false).getCtx(),
                            message,
                            title,
                            new Function1<AlertBuilder<? extends DialogInterface>, Unit>() {
                                @Override
                                public Unit invoke(AlertBuilder<? extends DialogInterface> alertBuilder) {
                                    alertBuilder.setIconResource(R.drawable.trashcan);
                                    alertBuilder.positiveButton(
                                            localizer.getTranslator().translate(R.string.common_button_yes),
                                            new Function1<DialogInterface, Unit>() {
                                                @Override
                                                public Unit invoke(DialogInterface dialogInterface) {
                                                    // Yes hands the element to the download view's
                                                    // refreshItem; the dialog closes by itself
                                                    // afterwards.
                                                    downloadRemover.refreshItem(element);
                                                    return Unit.INSTANCE;
                                                }
                                            }
                                    );
                                    alertBuilder.negativeButton(
                                            localizer.getTranslator().translate(R.string.common_button_no),
                                            new Function1<DialogInterface, Unit>() {
                                                @Override
                                                public Unit invoke(DialogInterface dialogInterface) {
                                                    // No does nothing beyond letting the dialog close.
                                                    return Unit.INSTANCE;
                                                }
                                            }
                                    );
                                    return Unit.INSTANCE;
                                }
                            }
                    ).show();
        }
    }

    /**
     * Delegates to the downloader's deleteItem; null is ignored.
     */
    public final void cancelDownload(final Element element) {
        if (element != null) {
            downloader.deleteItem(element);
        }
    }

    /**
     * Builds one BKEvent per opened element; the label joins the full language code and the
     * element name with a hyphen, and the action reads "offline item displayed" or "online item
     * displayed".
     */
    protected final void trackElementView(Element element) {
        if (null != element) {
            AnalyticsTracker tracker = new AnalyticsTracker(shelfActivity, AnalyticsEvent.BKEvent);
            tracker.addStringParam("category", "Catalog");
            tracker.addStringParam("label", localizer.getFullLanguageCode() + "-" + element.getName());
            tracker.addStringParam("action", (element.isOfflineAvailable() ? "offline" : "online") + " item displayed");
            // The event is sent only if the settings allow tracking.
            tracker.trackEventIfEnabled(settings);
        }
    }

    /**
     * Checks for a default-category activity before starting, so a device without a matching
     * viewer shows an "app not found" alert with an OK button instead of crashing.
     */
    private void launchIntent(Intent intent) {
        int flags = PackageManager.MATCH_DEFAULT_ONLY;
        if (shelfActivity.getPackageManager().queryIntentActivities(intent, flags).size() > 0) {
            shelfActivity.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(shelfActivity);
            builder.setTitle(localizer.getTranslator().translate(R.string.common_alertview_title_issue_open_impossible));
            builder.setMessage(localizer.getTranslator().translate(R.string.common_alertview_message_file_open_appnotfound));
            builder.setPositiveButton(localizer.getTranslator().translate(R.string.common_button_ok), null);
            builder.create().show();
        }
    }

    /**
     * These getters expose the shared collaborators to the anonymous callbacks above and to
     * subclasses; they return the same instances stored by the constructor.
     */
    protected final DownloadPresenter getDownloader() {
        return downloader;
    }

    protected final DownloadView getDownloadRemover() {
        return downloadRemover;
    }

    protected final ShelfActivity getShelfActivity() {
        return shelfActivity;
    }

    protected final Localizer getLocalizer() {
        return localizer;
    }

    protected final File getExtStorageDir() {
        return extStorageDir;
    }

    protected final Bus getBus() {
        return bus;
    }

    /**
     * The dialog is created and given its content view before show; the view's showPurchaseDialog
     * runs only in the show listener, after the dialog is visible, and receives the dialog so it
     * can work with it.
     */
    public final void openPreviewPurchaseDialog(final ElementCatalog element) {
        final Dialog dialog = new Dialog(shelfActivity);
        // Touching outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(1);
        final PurchaseDialogView view = new PurchaseDialogView(shelfActivity, purchaseInfo);
        dialog.setContentView(view);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                view.showPurchaseDialog(element, dialog);
            }
        });
        dialog.show();
    }
}
