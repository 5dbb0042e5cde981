/*
 * Turns callbacks from the catalog engine (initialization, init errors, page changes, links,
 * galleries, videos, search results, table of contents, annotations, add-to-cart) into actions on
 * the shared XCoreAndroidUi. Those actions include enabling menu entries, showing fragments and
 * dialogs, starting intents and storing annotations. The class writes the UI's fields directly
 * (pageList, currentPage, currentPageIndex, isInitialized, settingsController,
 * sidePanelController), so that object is the state it shares with the rest of the UI. handleInit
 * stores the page list that executePageChange later reads, and it starts the summary loading task
 * whose result comes back through onSuccess or onError. Most link, gallery and video handlers also
 * report a "MapClick" analytics event through trackMapEvent when Firebase tracking is enabled.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsEvent;
import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsTracker;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryDialogFragment;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryPagerFragment;
import de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem;
import de.syritia.blaetterkatalog.android.codebase.app.util.AsyncTaskExecutor;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SummaryArticle;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SummaryLoadingTask;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreAnnotationHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreArticleLinkHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCustomLinkClickBehaviourHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreGotoLinkHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreImageGalleryHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreInitErrorHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreInitHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreJump2PageHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCorePageHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCorePopupVideoHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreSearchFinishedHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreTocLoadedHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreYouTubeHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreZoomChangedHandler;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPictureArray;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;
import de.syritia.blaetterkatalog.xcore.binding.PopupVideo;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.StringArray;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements every engine handler interface plus the summary loading callback, so one instance can
 * serve as the single receiver for all of them.
 */
public class XCoreDefaultHandler implements XCoreCartHandler,
        XCoreCustomLinkClickBehaviourHandler,
        XCoreGotoLinkHandler,
        XCoreInitErrorHandler,
        XCoreInitHandler,
        XCoreJump2PageHandler,
        XCoreImageGalleryHandler,
        XCorePopupVideoHandler,
        XCorePageHandler,
        XCoreSearchFinishedHandler,
        XCoreTocLoadedHandler,
        XCoreZoomChangedHandler,
        XCoreArticleLinkHandler,
        XCoreYouTubeHandler,
        XCoreAnnotationHandler,
        SummaryLoadingTask.SummaryLoadedCallback {

    public static final int XCORE_REGULARLY_FINISHED = 42;

    /**
     * Result-Code, mit dem die {@link CatalogActivity} nach der Login-Anfrage beendet wird.
     */
    public static final int LOGINMODE_RESULT_CODE = 222;

    /**
     * Result-Code, mit dem die {@link CatalogActivity} nach der Kauf-Anfrage beendet wird.
     */
    public static final int PREVIEW_RESULT_CODE = 111;

    /**
     * Der {@link XCoreAndroidUi}, um die UI-Elemente zu steuern.
     */
    final XCoreAndroidUi xCoreUi;

    /**
     * Der {@link CartHandler}
     */
    private final CartHandler cartHandler;

    /**
     * Der {@link BlaetterkatalogCallback}, der über Initialisierungsfehler informiert wird.
     */
    private final BlaetterkatalogCallback blaetterkatalogCallback;

    /**
     * Stores, looks up and deletes annotations, each keyed by the catalog identifier and the
     * external id of a page.
     */
    private final AnnotationManager manager;

    /**
     * Der {@link XCoreTranslator}, um die UI-Elemente zu lokalisieren.
     */
    private final XCoreTranslator xCoreTranslator;

    /**
     * Die {@link XCoreAppSettings} der App.
     */
    private XCoreAppSettings xCoreAppSettings;

    /**
     * Used instead of cartHandler whenever it is set and the cart is not set up for in-app
     * handling; see handleAdd2Cart.
     */
    private Add2CartHandler add2CartHandler;

    /**
     * Used as the dialog tag on tablets and as both the fragment tag and the back-stack entry name
     * on phones.
     */
    private static final String IMAGE_GALLERY = "IMAGE_GALLERY";

    /**
     * Erzeugt einen neuen {@link XCoreDefaultHandler}.
     *  @param xCoreUi         Das {@link XCoreAndroidUi} zum steuern der UI-Elemente
     * @param xCoreTranslator Der {@link XCoreTranslator} zum Lokalisieren der UI-Elemente
     */
    public XCoreDefaultHandler(XCoreAndroidUi xCoreUi,
                               BlaetterkatalogCallback blaetterkatalogCallback, AnnotationManager manager, XCoreTranslator xCoreTranslator, XCoreAppSettings xCoreAppSettings, CartHandler cartHandler, Add2CartHandler add2CartHandler) {
        // blaetterkatalogCallback, cartHandler and add2CartHandler may be null because each is
        // checked before use; the settings, translator and annotation manager are used without
        // checks.
        this.xCoreUi = xCoreUi;
        this.blaetterkatalogCallback = blaetterkatalogCallback;
        this.manager = manager;
        this.xCoreTranslator = xCoreTranslator;
        this.xCoreAppSettings = xCoreAppSettings;
        this.cartHandler = cartHandler;
        this.add2CartHandler = add2CartHandler;
    }

    /**
     * Brings the UI's current-page state in line with the displayed pages, notifies page listeners
     * and, on the last page of an online preview catalog, asks the user to log in or buy. The side
     * panel is closed only when closeSidePanel is false: handlePageChanged passes false and closes
     * it, while handleInit passes true and leaves it open.
     */
    private void executePageChange(IntArray pageIndices, boolean closeSidePanel) {
        if (xCoreUi == null) {
            return;
        }

        if (!closeSidePanel) {
            xCoreUi.closeSidePanel();
        }

        // pageList is filled by handleInit, so page changes resolve pages only after
        // initialization.
        PageArray pages = xCoreUi.pageList;

        /**
         * Wenn die aktuelle Seite nicht in den neuen Indizes
         * enthalten ist, wird die erste Seite der Liste als
         * aktuelle Seite genommen.
         */
        boolean indexIsAvailable = false;
        // The current index is kept if it is one of the displayed pages, otherwise it becomes the
        // first one. Example: with indices [4, 5] and current index 5 nothing changes; with
        // current index 2 it becomes 4. pageIndices must hold at least one entry.
        for (int i = 0; i < pageIndices.size(); i++) {
            if (pageIndices.get(i) == xCoreUi.currentPageIndex) {
                indexIsAvailable = true;
                break;
            }
        }

        if (!indexIsAvailable) {
            xCoreUi.currentPageIndex = pageIndices.get(0);
        }

        // currentPage always follows the first displayed index, even when currentPageIndex was
        // kept on another one: for [4, 5] with index 5 kept, currentPage is still page 4.
        xCoreUi.currentPage = pages.get(pageIndices.get(0));

        // Listeners get the complete list of displayed indices, not just the current one.
        for (PageChangeListener listener : xCoreUi.pageChangeListeners) {
            listener.onDisplayedPagesChanged(pageIndices);
        }

        /**
         * Blätterkatalog am Ende angekommen.
         */
        if (pageIndicesContainLastPage(pageIndices) && !xCoreAppSettings.isCatalogOffline() && xCoreAppSettings.isPreviewEnabled()) {
            // Reached when the last page is shown, the catalog is not offline and preview mode is
            // on. Login takes precedence over purchase, and the dialog appears again each time a
            // page change reaches the end.
            if (xCoreAppSettings.isLoginEnabled()) {
                showLoginRequestDialog();
            } else {
                showPurchaseRequestDialog();
            }
        }
    }

    /**
     * Only ever enables the menu entry; a null or empty URL leaves its state as it was.
     */
    private void handleAdditionalContentEnabledState() {
        String additionalContentUrl = xCoreUi.getXCore().getAdditionalContentUrl();
        if (additionalContentUrl != null && !additionalContentUrl.isEmpty()) {
            xCoreUi.catalogMenuController.setAdditionalContentEnabled(true);
        }
    }

    /**
     * Starts the summary download with a two-element array of JSON URL and plain URL. A missing
     * JSON URL is passed as null next to the plain URL. When both are null no task starts, and the
     * article view stays disabled because only onSuccess enables it.
     */
    private void handleArticleviewEnabledState() {
        String summaryUrlJson = xCoreUi.getXCore().getArticleSummaryUrlJson();
        String summaryUrl = xCoreUi.getXCore().getArticleSummaryUrl();
        if (summaryUrlJson == null) {
            if (summaryUrl != null) {
                AsyncTaskExecutor.executeCompat(new SummaryLoadingTask(this), new String[]{null, summaryUrl});
            }
        } else {
            AsyncTaskExecutor.executeCompat(new SummaryLoadingTask(this), new String[]{summaryUrlJson, summaryUrl});
        }
    }

    @Override
    public void handleCustomLinkClickBehaviour(String linkUrl, StringMap urlParameters,
                                               Context context) {

    }

    /**
     * Adds an article to a cart, either in-app via cartHandler or through add2CartHandler, then
     * records the click.
     */
    @Override
    public void handleAdd2Cart(final String articleNumber, final StringMap add2CartEvents,
                               boolean showErrorDialog) {

        // Because && binds tighter than ||, the in-app branch is taken when add2CartHandler is
        // null, or when the cart is enabled and not set to open the browser. Example: handler set,
        // cart enabled, open-browser on leads to the add2CartHandler branch. If cartHandler is
        // also null, the article number is only logged.
        if(add2CartHandler == null || xCoreAppSettings.isCartEnabled() && !xCoreAppSettings.isCartOpenBrowser()){
            if(cartHandler != null) {
                cartHandler.handleAdd2Cart(articleNumber, add2CartEvents, showErrorDialog);
            }else{
                Timber.i("clicked artno: %s", articleNumber);
            }
        }else{
            // The handler is given the article number, target and context first, and every event
            // key/value pair next; handleAdd2Cart(showErrorDialog) runs last, once all data is in
            // place.
            add2CartHandler.setArticleNumber(articleNumber);
            add2CartHandler.setAdd2CartTarget(xCoreAppSettings.getAdd2CartTarget());
            add2CartHandler.setInvokingContext(xCoreUi.getContext());

            StringArray keys = add2CartEvents.getKeys();

            for (int i = 0; i < keys.size(); i++) {

                String key = keys.get(i);
                String value = add2CartEvents.get(key);

                add2CartHandler.addEventData(key, value);
            }

            add2CartHandler.handleAdd2Cart(showErrorDialog);
        }

        // Tracking runs on every branch, including the one that only logs. The map target is the
        // literal "artno", not the article number itself.
        trackMapEvent("product", "artno", xCoreAppSettings.getCatalogIdentifier(),
                xCoreAppSettings.getCatalogName());
    }

    @Override
    public void handleArticleLink(String articleUrl, String bundleUrlJson, String param2,
                                  String param3) {
        // Only the article URL is used; the bundle JSON and the two other parameters are ignored.
        xCoreUi.openArticleLink(articleUrl);
    }

    @Override
    public void handleGotoLink(String url, String target, Context context) {
        // With no UI nothing happens, not even tracking; the target is only logged and does not
        // affect how the link opens.
        if(xCoreUi != null) {
            Timber.i("onGotoLink %s : %s", target, url);
            trackMapEvent("web", "link", xCoreAppSettings.getCatalogIdentifier(),
                    xCoreAppSettings.getCatalogName());
            xCoreUi.openLink(url);
        }
    }

    /**
     * Wandelt einen relativen Multimedia-Pfad in eine vollständige URI um.
     * Offline wird zuerst nach einer lokalen Datei gesucht.
     *
     * @param uri Der Pfad bzw. die URI der Multimedia-Datei
     * @return Die vollständige URI oder {@code null}, wenn {@code uri} {@code null} ist
     */
    private String sanitizeMultimediaURI(String uri) {
        if (uri == null) {
            return null;
        }

        // URIs that are already absolute are returned unchanged, with no offline lookup.
        if (uri.startsWith("http://")
                || uri.startsWith("https://")
                || uri.startsWith("file://")) {
            return uri;
        }

        // Drops everything up to and including the first ']'. Example: "[x]clip.mp4" gives
        // "clip.mp4"; with no ']' indexOf returns -1, so the start is 0 and the whole string is
        // kept.
        String fileName = uri.substring(uri.indexOf("]") + 1);
        String catalogBaseUrl = xCoreUi.getCatalogUrl();

        if (xCoreAppSettings.isCatalogOffline()) {
            // Offline catalogs treat the catalog URL as a local directory path and look for the
            // file beneath it.
            final String offlineUri = xCoreUi.getCatalogUrl() + "/blaetterkatalog/blaetterkatalog";
            // Names that already contain "mm/" or "multimedia" are appended as they are; others
            // get "/mm/" put in front. Example: "clip.mp4" becomes offlineUri + "/mm/clip.mp4".
            String localFileUri = (fileName.contains("mm/") || fileName.contains("multimedia")) ?
                    offlineUri + fileName : offlineUri + "/mm/" + fileName;

            File imageFile = new File(localFileUri);
            // If the local file is missing, the online rules below apply even for an offline
            // catalog.
            if (imageFile.exists()) {
                return "file://" + imageFile.getAbsolutePath();
            }
        }

        if (xCoreAppSettings.isBkboModeEnabled()) {
            String protocol = xCoreUi.getCatalogUrl().contains("https://") ? "https://" : "http://";
            int startString = xCoreUi.getCatalogUrl().indexOf(protocol);
            int endString = xCoreUi.getCatalogUrl().indexOf("getappcatalogdata");
            catalogBaseUrl = xCoreUi.getCatalogUrl().substring(startString, endString);
            return catalogBaseUrl + uri;
        }

        // Default online case: catalog URL plus "/mm/" plus the name after any ']' prefix.
        return catalogBaseUrl + "/mm/" + fileName;
    }

    @Override
    public void handleImageGallery(ImageGalleryPictureArray pictures,
                                   int primaryIndex,
                                   int secondaryIndex,
                                   String target,
                                   Context context) {
        // A null or empty gallery returns early, so nothing is shown or tracked.
        if (pictures == null || pictures.size() <= 0) {
            return;
        }

        ArrayList<GalleryImageItem> panoramas = new ArrayList<GalleryImageItem>();
        boolean showDescriptions = false;
        for (int i = 0; i < pictures.size(); i++) {
            ImageGalleryPicture pic = pictures.get(i);
            // Each picture's path is rewritten to a full URI before the picture reaches the
            // gallery fragment.
            pic.setPath(sanitizeMultimediaURI(pic.getPath()));
            // Descriptions are switched on for the whole gallery as soon as any picture has a
            // non-empty one.
            showDescriptions = showDescriptions || (pic.getDescription() != null && !pic.getDescription().isEmpty());
            panoramas.add(pic);
        }

        // Tablets show the gallery as a dialog with aspect ratio 1. Phones replace the main
        // fragment container and add a back-stack entry, so Back pops the gallery off again.
        if (xCoreUi.getResources().getBoolean(R.bool.isTablet)) {
            ImageGalleryDialogFragment imageGalleryDialogFragment = new ImageGalleryDialogFragment();
            imageGalleryDialogFragment.setPictures(panoramas);
            imageGalleryDialogFragment.setDescriptionAvailable(showDescriptions);
            imageGalleryDialogFragment.setAspectRatio(1D);
            imageGalleryDialogFragment.show(xCoreUi.getFragmentManager(), IMAGE_GALLERY);
        } else {
            ImageGalleryPagerFragment imageGalleryFragment2 = new ImageGalleryPagerFragment();
            imageGalleryFragment2.setPictures(panoramas);
            imageGalleryFragment2.setDescriptionAvailable(showDescriptions);
            FragmentTransaction transaction = xCoreUi.getFragmentManager().beginTransaction();
            transaction.replace(R.id.xcore_fragment_container, imageGalleryFragment2, IMAGE_GALLERY);
            transaction.addToBackStack(IMAGE_GALLERY);
            transaction.commit();
        }

        trackMapEvent("gallery", "image_id", xCoreAppSettings.getCatalogIdentifier(),
                xCoreAppSettings.getCatalogName());
        Timber.d("Handling popupImageGallery with %d pictures", pictures.size());
    }

    @Override
    public void handleInit(PageArray pages, Context context) {

        // The side panel controller exists only on tablets and only once the fragment's view is
        // available.
        if (xCoreUi.isTablet && xCoreUi.getView() != null) {
            xCoreUi.sidePanelController = new SidePanelController(xCoreUi.getView().findViewById(R
                    .id.right_side_menu), xCoreUi.getChildFragmentManager());
        }

        // These entries are enabled on every init. Additional content and article view depend on
        // engine URLs checked just below, and the table of contents is enabled later in
        // handleTocLoaded.
        xCoreUi.catalogMenuController.setOverviewEnabled(true);
        xCoreUi.catalogMenuController.setBookmarksEnabled(true);
        xCoreUi.catalogMenuController.setAnnotationsEnabled(true);
        xCoreUi.catalogMenuController.setSettingsEnabled(true);
        xCoreUi.catalogMenuController.setSearchEnabled(true);
        xCoreUi.catalogMenuController.setShareEnabled(true);
        xCoreUi.catalogMenuController.setShoppingCartEnabled(true);

        handleAdditionalContentEnabledState();
        handleArticleviewEnabledState();

        xCoreUi.showPageLabel();
        // isInitialized and pageList are set before listeners run and before executePageChange,
        // which reads pageList.
        xCoreUi.isInitialized = true;
        xCoreUi.pageList = pages;
        xCoreUi.settingsController = new CatalogSettingsController(xCoreUi.getContext(), xCoreUi
                .getSurfaceView().getXCore(),
                xCoreUi.displayConfiguration);

        for (PageChangeListener listener : xCoreUi.pageChangeListeners) {
            listener.onPageListChanged(pages);
        }

        // A pending startup command is consumed only after the page list is known.
        if (xCoreUi.startupCommand != null) {
            xCoreUi.consumeStartupCommand();
        }

        xCoreUi.disableLoadingOverlay();

        xCoreUi.handleInitialSearch();

        // Syncs the UI with the page the engine reports as current, wrapped as a one-element index
        // array. It passes true, so the side panel stays open.
        Page p = xCoreUi.findPageByName(xCoreUi.getXCore().getCurrentPageName());
        if (p != null) {
            final IntArray indices = new IntArray(1);
            indices.set(0, p.getPageIndex());
            executePageChange(indices, true);
        }
    }

    @Override
    public void handleInitError(String errInitErr, Context context) {
        String errorMessage;
        // The toast is shown for every error string, including unrecognized ones.
        errorMessage = xCoreUi.xCoreTranslator.translate("common_message_could_not_open_issue");
        Toast.makeText(xCoreUi.getContext(), errorMessage, Toast.LENGTH_SHORT).show();

        // Maps engine error codes to negative exit codes: XCINIT-1 to -1, XCINIT-2 to -4, XCINIT-3
        // to -5, XCINIT-4 to -3 and XCINIT-5 to -2. Any other string leaves 0, so the callback is
        // not informed and the activity keeps running.
        int exitCode = 0;
        boolean finishActivity = false;
        if ("XCINIT-2".equals(errInitErr)) {
            exitCode = -4;
            finishActivity = true;
        } else if ("XCINIT-1".equals(errInitErr)) {
            exitCode = -1;
            finishActivity = true;
        } else if ("XCINIT-4".equals(errInitErr)) {
            exitCode = -3;
            finishActivity = true;
        } else if ("XCINIT-5".equals(errInitErr)) {
            exitCode = -2;
            finishActivity = true;
        } else if ("XCINIT-3".equals(errInitErr)) {
            exitCode = -5;
            finishActivity = true;
        }

        if (blaetterkatalogCallback != null && exitCode < 0) {
            blaetterkatalogCallback.onError(exitCode);
        }

        // The activity is finished with the exit code only when it is a CatalogActivity; the
        // callback above is informed either way.
        if (finishActivity && xCoreUi.getActivity() instanceof CatalogActivity) {
            ((CatalogActivity) xCoreUi.getActivity()).finishWithResult(exitCode, null);
        }
    }

    @Override
    public void handleJump2Page(int page, Context context) {
        if (xCoreUi != null) {
            // Only negative indices are rejected here; upper bounds are left to showPageWithIndex.
            if (page < 0) {
                xCoreUi.showIllegalPageMessage();
            } else {
                xCoreUi.showPageWithIndex(page);
            }
        }
    }

    @Override
    public void onPageCurlEvent(int error) {

    }

    @Override
    public void handlePageChanged(IntArray pageIndices, Context context) {
        // Passing false makes executePageChange close the side panel on every page change from the
        // engine.
        executePageChange(pageIndices, false);
    }

    @Override
    public void handlePopupVideo(PopupVideo video, Context context) {
        try {
            // Resolves the video path with the same rules as gallery images; a null video URI
            // yields null and no intent.
            String cleanedUri = sanitizeMultimediaURI(video.getVideoURI());

            Timber.d("Trying to start video-intent from uri: %s", cleanedUri);

            if (cleanedUri != null) {
                final Intent intentVideo = new Intent("android.intent.action.VIEW");
                intentVideo.setDataAndType(Uri.parse(cleanedUri), "video/mp4");

                // Checks first whether any app handles video/mp4 for this URI, so a missing player
                // leads to a localized alert instead of a failed start.
                PackageManager packageManager = context.getPackageManager();
                List<ResolveInfo> list = packageManager.queryIntentActivities(intentVideo, PackageManager
                        .MATCH_DEFAULT_ONLY);

                if (list.size() > 0) {
                    xCoreUi.getActivity().startActivity(intentVideo);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder
                            (xCoreUi.getActivity());
                    builder.setTitle(xCoreTranslator.translate("common_alertview_title_issue_open_impossible"));
                    builder.setMessage(xCoreTranslator.translate("common_alertview_message_file_open_appnotfound"));
                    builder.create().show();
                }
            }

            // Runs even when the URI was null. It is skipped only when startActivity throws, since
            // the catch sits after it.
            trackMapEvent("video", "video_id", xCoreAppSettings.getCatalogIdentifier(),
                    xCoreAppSettings.getCatalogName());
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "Unable to start video-intent from popup_video link: '%s'.", e.getMessage());
        }
    }

    @Override
    public void handleSearchFinished(final SearchResult result, final Context context) {
        // Results that arrive while no search controller exists are dropped.
        if (xCoreUi.searchController != null) {
            xCoreUi.searchController.handleSearchResult(result);
        }
    }

    @Override
    public void handleTocLoaded(TocElement tocElement, Context context) {
        PageArray pages = xCoreUi.pageList;

        if (pages == null) {
            pages = null;
        }

        // pageList is passed on as it is and may still be null if the table of contents arrives
        // before init. The menu entry follows whatever availability the provider reports.
        xCoreUi.tocProvider.init(tocElement, pages, xCoreUi.getContext());
        xCoreUi.catalogMenuController.setTocEnabled(xCoreUi.tocProvider.isTocAvailable());

        xCoreUi.handleInitialToc();
    }

    @Override
    public void handleZoomChanged(boolean isZoomedIn, Context context) {
    }

    @Override
    public void handleYouTube(String url) {
        Uri uri = Uri.parse("https://www.youtube.com/watch").buildUpon().appendQueryParameter("v",
                url).build();
        try {
            xCoreUi.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "Unable to start youtube-intent from videoUrl link: '%s'.", e
                    .getMessage());
        }

        // Tracked even when no app could open the link, because the exception is caught above.
        trackMapEvent("youtube", "video_id", xCoreAppSettings.getCatalogIdentifier(),
                xCoreAppSettings.getCatalogName());
    }

    @Override
    public void onAnnotationStrokeStart() {

    }

    @Override
    public void onAnnotationStrokeFinished() {
        // After each stroke the undo/redo buttons are refreshed from the engine's current state.
        boolean annotationUndoPossible = xCoreUi.getXCore()
                .isAnnotationUndoPossible();
        boolean annotationRedoPossible = xCoreUi.getXCore()
                .isAnnotationRedoPossible();
        xCoreUi.catalogMenuController.updateAnnotationBarButtonItems(annotationUndoPossible, annotationRedoPossible);
    }

    @Override
    public void onAnnotationTap(int annotationType, String externalId, String strokeJson, int xCoord, int yCoord) {
        // A failed page lookup is logged and leaves the title null, and the tap is still passed
        // on.
        String pageTitle = null;
        try {
            Page page = xCoreUi.findPageById(externalId);
            if (page != null) {
                pageTitle = page.getPageName();
            }
        } catch (Exception e) {
            Timber.d(e);
        }
        xCoreUi.catalogMenuController.didTapOnAnnotationWithType(annotationType, strokeJson, externalId, pageTitle, xCoord, yCoord);
    }

    @Override
    public void onAnnotationSave(int annotationType, String externalId, String strokeJson, String stampType, int width, int height, boolean openContentDialog) {
        String pageTitle = null;
        try {
            Page page = xCoreUi.findPageById(externalId);
            if (page != null) {
                pageTitle = page.getPageName();
            }
        } catch (Exception e) {
            Timber.d(e);
        }
        AnnotationListItem annotationListItem = new AnnotationListItem(annotationType, strokeJson, externalId, pageTitle, stampType, width, height);
        // Saved under the catalog identifier and the page's external id. Type 2 with
        // openContentDialog then opens the annotation dialog; every other case resets the
        // annotation bar.
        manager.saveAnnotation(annotationListItem, xCoreAppSettings.getCatalogIdentifier(), externalId);
        if (annotationType == 2 && openContentDialog) {
            xCoreUi.showAnnotationDialog(annotationListItem, false, true);
        } else {
            xCoreUi.catalogMenuController.resetAnnotationBarItems();
        }
    }

    @Override
    public void onAnnotationMove(String annotationIdentifier, String previousExternalId, int annotationType, String externalId, String strokeJson, String stampType, int width, int height, boolean isDeleteable) {
        String pageTitle = null;
        try {
            Page page = xCoreUi.findPageById(externalId);
            if (page != null) {
                pageTitle = page.getPageName();
            }
        } catch (Exception e) {
            Timber.d(e);
        }
        // A move deletes the stored item found under the previous page id and saves a new item
        // under the new page. If no stored item is found, nothing is written.
        AnnotationListItem annotationListItem = manager.getAnnotationForDocumentExternalId(xCoreAppSettings.getCatalogIdentifier(), previousExternalId, annotationIdentifier);
        if (annotationListItem != null) {
            manager.deleteAnnotation(annotationListItem, xCoreAppSettings.getCatalogIdentifier(), false);
            AnnotationListItem toStore = new AnnotationListItem(annotationType, strokeJson, externalId, pageTitle, stampType, width, height);
            manager.saveAnnotation(toStore, xCoreAppSettings.getCatalogIdentifier(), externalId);
        }
    }

    /**
     * Only the last entry of pageIndices is compared. Example: with 10 pages, [8, 9] gives 9 >= 9,
     * which is true; [7, 8] is false. A null or empty list on either side gives false.
     */
    private boolean pageIndicesContainLastPage(IntArray pageIndices) {
        return xCoreUi.pageList != null && xCoreUi.pageList.size() != 0 &&
                pageIndices != null && pageIndices.size() != 0 &&
                pageIndices.get(pageIndices.size() - 1) >= xCoreUi.pageList.size() - 1;
    }

    @Override
    public void onError(Exception e) {
        // Summary loading failures are only logged, so the article view stays disabled.
        Timber.e("Error loading summary-url: '%s'.", e.getMessage());
    }

    @Override
    public void onSuccess(ArrayList<SummaryArticle> summaryArticleList) {
        // Stores the loaded articles on the UI before enabling the menu entry that shows them.
        xCoreUi.setSummaryArticleList(summaryArticleList);
        xCoreUi.catalogMenuController.setArticleviewEnabled(true);
    }

    /**
     * Builds a new tracker for each event and sends the map type, target, first active group id
     * and edition data. Nothing is sent when Firebase tracking is off.
     */
    private void trackMapEvent(String mapType,
                               String mapTarget,
                               String trackingId,
                               String description) {
        if(xCoreAppSettings.isFirebaseTrackingEnabled()) {
            AnalyticsTracker tracker = new AnalyticsTracker(xCoreUi.getActivity(), AnalyticsEvent
                    .BKEvent);
            tracker.addStringParam("eventName", "MapClick");
            tracker.addStringParam("mapType", mapType);
            tracker.addStringParam("mapTarget", mapTarget);
            tracker.addStringParam("groupId", xCoreAppSettings.getFirstActiveGroupId());
            tracker.addStringParam("editionId", trackingId);
            tracker.addStringParam("editionName", description);
            tracker.addStringParam("date", "");
            tracker.trackEvent();
        }
    }

    /**
     * Confirming finishes a CatalogActivity with LOGINMODE_RESULT_CODE; closing only dismisses the
     * dialog, and the user stays on the page.
     */
    private void showLoginRequestDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(xCoreUi
                .getActivity());
        builder.setTitle(xCoreTranslator.translate("login_request_alert_title"));
        builder.setMessage(xCoreTranslator.translate("login_request_alert_message"));
        builder.setPositiveButton(xCoreTranslator.translate("login_request_alert_affirmative_button"), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (xCoreUi.getActivity() instanceof CatalogActivity) {
                            ((CatalogActivity) xCoreUi.getActivity()).finishWithResult
                                    (LOGINMODE_RESULT_CODE, null);
                        }
                    }
                });

        builder.setNegativeButton(xCoreTranslator.translate("common_button_close"), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as the login dialog, but confirming finishes a CatalogActivity with
     * PREVIEW_RESULT_CODE.
     */
    private void showPurchaseRequestDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(xCoreUi
                .getActivity());
        builder.setTitle(xCoreTranslator.translate("subscription_dialog_navigation_item_title"));
        builder.setMessage(xCoreTranslator.translate("subscription_dialog_teaser_message"));
        builder.setPositiveButton(xCoreTranslator.translate("common_kiosk_button_buy"), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (xCoreUi.getActivity() instanceof CatalogActivity) {
                    ((CatalogActivity) xCoreUi.getActivity()).finishWithResult
                            (PREVIEW_RESULT_CODE, null);
                }
            }
        });

        builder.setNegativeButton(xCoreTranslator.translate("common_button_close"), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}
