/*
 * Fragment that runs one catalog in the engine and builds the viewer around it. onAttach injects
 * the fields from a Dagger component made for this instance and its data bundle, and onCreateView
 * puts the engine (XCore, inside an XCoreSurfaceView) into the layout. onViewCreated wires the
 * menu controller, the page listener, search, the cart and an XCoreDefaultHandler into the
 * delegate listener, and only then opens the catalog. Menu choices arrive in
 * onCatalogMenuItemSelected and open side panels or activities. pageList, currentPage and the
 * startup, initial-search and initial-contents methods are not set or called in this class.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import de.syritia.blaetterkatalog.android.codebase.app.bookmark.BookmarkPreferences;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCore;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreSurfaceView;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.internal.di.DaggerXCoreComponent;
import de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory;
import de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule_ProvideBookmarkPreferencesIdFactory;
import de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule_ProvideBookmarkPreferencesNameFactory;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SummaryArticle;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartWebviewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListProvider;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchQueryProcessor;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchUiProvider;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The catalog viewer: shows the engine's pages, the page label, the menu with its side panels
 * (contents, overview, bookmarks, annotations, search, share, cart, settings, additional
 * content) and hands the engine's events to an {@link XCoreDefaultHandler}. It builds its own
 * Dagger graph ({@link DaggerXCoreComponent}) and injects its child fragments.
 */
public class XCoreAndroidUi extends Fragment implements HasSupportFragmentInjector,
        CatalogMenuController.OnCatalogMenuItemSelectedListener, SearchUiProvider, CartFragment.OnCartSentListener {

    /**
     * Arguments key for the data bundle, which the fragment reads back in onAttach.
     */
    private static final String ARG_DATA_BUNDLE = "XCORE_DATA_BUNDLE";

    /** Extras of the article view's Intent: the article's URL and the catalog's article list. */
    public static final String EXTRA_ARTICLE_URL = "XCORE_ARTICLE_URL";
    public static final String EXTRA_SUMMARY_ARTICLES = "XCORE_SUMMARY_ARTICLES";
    /**
     * This is the same key as Blaetterkatalog.EXTRA_DATA_BUNDLE, used here for the article view's
     * Intent.
     */
    public static final String EXTRA_DATA_BUNDLE = "XCORE_DATA_BUNDLE";

    /**
     * These fields are filled by inject() in onAttach and are null before it.
     */
    XCoreTranslator xCoreTranslator;
    XCoreAppSettings xCoreAppSettings;
    XCoreDelegateListener xCoreDelegateListener;
    Set<XCoreCatalogConfigExtender> xCoreCatalogConfigExtenders;
    Set<XCoreDelegateListenerHook> xCoreDelegateListenerHooks;
    Bus bus;
    BookmarkPreferences bookmarkProvider;
    Add2CartListProvider add2CartListProvider;
    CatalogDisplayConfiguration displayConfiguration;
    CartHandler cartHandler;
    SearchController searchController;
    AnnotationManager manager;
    DispatchingAndroidInjector<Activity> catalogActivityInjector;
    DispatchingAndroidInjector<Fragment> catalogFragmentInjector;

    /**
     * These are not assigned in this class; until they are, the lookups below find no page and the
     * page label stays as it is.
     */
    PageArray pageList;
    int currentPageIndex;
    Page currentPage;
    /**
     * Listeners told about shown pages and page lists; the viewer adds its own in onViewCreated.
     */
    final List<PageChangeListener> pageChangeListeners = new ArrayList<>();
    boolean isTablet;
    boolean isInitialized;
    /**
     * This is not set in this class; while it is null, panels go into the child fragment container
     * with a back stack instead.
     */
    SidePanelController sidePanelController;
    CatalogSettingsController settingsController;
    CatalogMenuController catalogMenuController;
    /**
     * Final and created with the fragment, so holders of it never see it replaced; it stays empty
     * until its init() is called.
     */
    final TocProvider tocProvider = new TocProvider();
    /** The id of the page to show once the catalog is open; null when consumed. */
    String startupCommand;

    /**
     * Comes from the arguments or is an empty bundle, so it is never null after onAttach.
     */
    private XCoreDataBundle xCoreDataBundle;
    private XCoreSurfaceView surfaceView;
    private TextView pageLabel;
    private View loadingOverlay;
    private AnnotationListItem selectedAnnotation;
    private ArrayList<SummaryArticle> summaryArticleList;

    /**
     * The bundle goes into the arguments, which Android keeps, so a fragment recreated after a
     * configuration change or process death finds it again in onAttach.
     */
    public static XCoreAndroidUi createInstance(XCoreDataBundle xCoreDataBundle) {
        XCoreAndroidUi ui = new XCoreAndroidUi();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DATA_BUNDLE, xCoreDataBundle);
        ui.setArguments(args);
        return ui;
    }

    @Override
    public void onAttach(Context context) {
        xCoreDataBundle = getArguments() != null ? (XCoreDataBundle) getArguments().getParcelable(ARG_DATA_BUNDLE) : null;
        // Without arguments the fragment still gets a bundle, with a null id and location, so the
        // calls on it below do not fail on null.
        if (xCoreDataBundle == null) {
            xCoreDataBundle = new XCoreDataBundle(null, null);
        }
        // A new component is built on each attach, with this fragment's context and bundle.
        // Injecting before super.onAttach has the fields ready before any child fragment asks for
        // injection.
        DaggerXCoreComponent.builder().context(context).xCoreDataBundle(xCoreDataBundle).create(this).inject(this);
        super.onAttach(context);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        // Child fragments are injected from this fragment's component rather than from the
        // activity's.
        return catalogFragmentInjector;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the framework call onCreateOptionsMenu and onOptionsItemSelected here.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xcore_android_ui, container, false);
        // The engine is created with the delegate listener, which is the same listener that
        // onViewCreated later gives the XCoreDefaultHandler to.
        surfaceView = new XCoreSurfaceView(getContext(), new XCore(getContext(), xCoreDelegateListener));
        ((ViewGroup) view.findViewById(R.id.xcore_surface_container)).addView(surfaceView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageLabel = view.findViewById(R.id.xcore_page_label);
        final EditText searchInput = view.findViewById(R.id.xcore_search_input);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Any editor action, not only search or done, runs the search with the current
                // text, and returning true consumes the action.
                searchController.executeSearch(searchInput.getText().toString());
                return true;
            }
        });
        loadingOverlay = view.findViewById(R.id.xcore_loading_overlay);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This decides later whether search opens as a side panel (on a tablet) or is handed to
        // the search controller.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // The controller is created here, after injection, because it needs the translator and
        // settings; until then the options menu stays empty.
        catalogMenuController = new CatalogMenuController(getActivity(), xCoreTranslator, xCoreAppSettings, this);
        pageChangeListeners.add(new PageChangeListener() {
            @Override
            public void onDisplayedPagesChanged(IntArray pageIndices) {
                updatePageLabel();
                List<String> articleNumbers = new ArrayList<>();
                // Collects the targets of the cart links on every shown page. For example, with
                // pages 4 and 5 shown and one cart link each, the list gets two article numbers,
                // in page order.
                for (int i = 0; i < pageIndices.size(); i++) {
                    for (XCore.Link link : getXCore().getLinks(pageIndices.get(i))) {
                        if ("cart".equals(link.kind)) {
                            articleNumbers.add(link.target);
                        }
                    }
                }
                // This is called on every page change, so the add-to-cart list follows the shown
                // pages.
                add2CartListProvider.setEntries(articleNumbers);
            }

            @Override
            public void onPageListChanged(PageArray pages) {
                updatePageLabel();
            }
        });
        searchController.setSearchUiProvider(this);
        // Online search is allowed only when the catalog is not offline. The processor passes only
        // the query to the engine, and cancelling does nothing here.
        searchController.init(xCoreDataBundle, !xCoreAppSettings.isCatalogOffline(), new SearchQueryProcessor() {
            @Override
            public void doSearch(String query, String url, boolean append) {
                getXCore().search(query);
            }

            @Override
            public void cancelSearch() {
            }
        });
        // The add-to-cart window of a page link is shown over the viewer; the cart is sent to the
        // configured shop target.
        cartHandler.setFragmentManagerProvider(this::getChildFragmentManager);
        cartHandler.setAdd2CartTarget(xCoreAppSettings.getAdd2CartTarget());
        // When the cart handler reports a click on the cart, the same code runs as for the menu's
        // cart item.
        cartHandler.setCartClickedHandler(() -> onCatalogMenuItemSelected(CatalogMenuController.ITEM_CART));
        // The XCoreDefaultHandler is added after the cart handler is set up, because it receives
        // that handler; the Add2CartHandler comes from the module, built with this bundle.
        xCoreDelegateListener.addHandler(new XCoreDefaultHandler(this, xCoreDataBundle.getCallback(), manager,
                xCoreTranslator, xCoreAppSettings, cartHandler,
                XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory.proxyProvideAdd2CartHandler(xCoreDataBundle)));

        // The page id to show first; consumeStartupCommand reads it and clears it.
        startupCommand = xCoreDataBundle.getPageId();
        CatalogConfig config = new CatalogConfig(xCoreDataBundle.getCatalogId(), xCoreDataBundle.getCatalogLocation(),
                xCoreDataBundle.getSearchUrl());
        // the engine keeps the bookmarks in the store that the bookmark list reads
        config.setBookmarksPersistenceInfo(XCoreAndroidUiModule_ProvideBookmarkPreferencesIdFactory.proxyProvideBookmarkPreferencesId(),
                XCoreAndroidUiModule_ProvideBookmarkPreferencesNameFactory.proxyProvideBookmarkPreferencesName());
        // Each extender gets the previous one's result, so later extenders see earlier changes;
        // the set's iteration order decides the sequence.
        for (XCoreCatalogConfigExtender extender : xCoreCatalogConfigExtenders) {
            config = extender.extend(config);
        }
        // The catalog is opened last, so the listener, handler and search are in place before the
        // engine reports anything.
        getXCore().open(config, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The callback is optional. When it is set, it learns the catalog and the page shown at
        // pause, which is null before any page has been shown.
        if (xCoreDataBundle.getCallback() != null) {
            xCoreDataBundle.getCallback().onPause(xCoreDataBundle.getCatalogId(), currentPage);
        }
    }

    @Override
    public void onDestroy() {
        // Hooks see the delegate listener before the engine is closed.
        for (XCoreDelegateListenerHook hook : xCoreDelegateListenerHooks) {
            hook.onDestroy(xCoreDelegateListener);
        }
        // Without a view there is no engine, and getXCore() would fail on the null surface view.
        if (surfaceView != null) {
            getXCore().close();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Before onViewCreated there is no controller, so the menu stays empty.
        if (catalogMenuController != null) {
            catalogMenuController.createMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items that the controller does not own go to the default handling.
        return (catalogMenuController != null && catalogMenuController.onOptionsItemSelected(item))
                || super.onOptionsItemSelected(item);
    }

    @Override
    public void onCatalogMenuItemSelected(int itemId) {
        switch (itemId) {
            case CatalogMenuController.ITEM_TOC:
                showPanel(new TocFragment());
                break;
            case CatalogMenuController.ITEM_OVERVIEW:
                showPanel(new OverviewFragment());
                break;
            case CatalogMenuController.ITEM_BOOKMARKS:
                showPanel(new BookmarkListFragment());
                break;
            case CatalogMenuController.ITEM_ANNOTATIONS:
                showPanel(new AnnotationsFragment());
                break;
            case CatalogMenuController.ITEM_ANNOTATION_UNDO:
            case CatalogMenuController.ITEM_ANNOTATION_REDO:
                // Undo and redo share the refresh below: after either one, the bar's buttons are
                // set from what the engine allows at that moment.
                if (itemId == CatalogMenuController.ITEM_ANNOTATION_UNDO) {
                    getXCore().undoAnnotation();
                } else {
                    getXCore().redoAnnotation();
                }
                catalogMenuController.updateAnnotationBarButtonItems(getXCore().isAnnotationUndoPossible(),
                        getXCore().isAnnotationRedoPossible());
                break;
            case CatalogMenuController.ITEM_SEARCH:
                // Tablets show search in the side panel; phones hand it to the search controller.
                if (isTablet) {
                    showPanel(new SearchSidePanelFragment());
                } else {
                    searchController.showSearch();
                }
                break;
            case CatalogMenuController.ITEM_SHARE:
                showPanel(new ShareFragment());
                break;
            case CatalogMenuController.ITEM_CART:
                // The settings decide whether the cart opens in CartWebviewActivity on the
                // settings' cart URI or as a panel.
                if (xCoreAppSettings.isCartOpenWebview()) {
                    startActivity(new Intent(getActivity(), CartWebviewActivity.class).putExtra("cartUri", xCoreAppSettings.getCartUri()));
                } else {
                    showPanel(CartFragment.Companion.createInstance());
                }
                break;
            case CatalogMenuController.ITEM_SETTINGS:
                showPanel(new CatalogSettingContainerFragment());
                break;
            case CatalogMenuController.ITEM_ADDITIONAL_CONTENT:
                showPanel(new AdditionalContentFragment());
                break;
            case CatalogMenuController.ITEM_ARTICLEVIEW:
                // From the menu, the article view opens without a URL.
                openArticleLink(null);
                break;
            case CatalogMenuController.ITEM_ADD2CART_LIST:
                showPanel(new Add2CartListFragment());
                break;
            default:
                break;
        }
    }

    /** Tablets show the panel on the right; phones put it over the pages, Back closes it. */
    private void showPanel(Fragment fragment) {
        if (sidePanelController != null) {
            sidePanelController.showOrHideFragment(fragment, true);
        } else {
            // Replace plus back stack: Back pops the panel again through onBackPressed, and
            // closeSidePanel pops all such panels at once.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.xcore_fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    public XCore getXCore() {
        // Valid only after onCreateView has created the surface view; before that it fails on
        // null.
        return surfaceView.getXCore();
    }

    public XCoreSurfaceView getSurfaceView() {
        return surfaceView;
    }

    /** The downloaded catalog's folder, or the location the online catalog was opened with. */
    public String getCatalogUrl() {
        return xCoreDataBundle.getCatalogLocation();
    }

    public XCoreDataBundle getXCoreDataBundle() {
        return xCoreDataBundle;
    }

    public TocProvider getTocProvider() {
        return tocProvider;
    }

    public XCoreTranslator getXCoreTranslator() {
        return xCoreTranslator;
    }

    public PageArray getPageList() {
        return pageList;
    }

    public CatalogSettingsController getSettingsController() {
        return settingsController;
    }

    public void showPageWithIndex(int index) {
        // The bounds come from the page list. With 48 pages, indices 0 to 47 are shown, while 48
        // or -1 gives the error toast; without a list, every index gives the toast.
        if (pageList == null || index < 0 || index >= pageList.size()) {
            showIllegalPageMessage();
            return;
        }
        surfaceView.showPage(index);
    }

    public Page findPageByIndex(int index) {
        // Returns null, instead of showing the toast, for an index out of range or when there is
        // no list.
        return pageList != null && index >= 0 && index < pageList.size() ? pageList.get(index) : null;
    }

    public Page findPageById(String pageId) {
        if (pageList == null || pageId == null) {
            return null;
        }
        // A linear scan in which the first page with the id wins.
        for (int i = 0; i < pageList.size(); i++) {
            if (pageId.equals(pageList.get(i).getPageId())) {
                return pageList.get(i);
            }
        }
        return null;
    }

    public Page findPageByName(String pageName) {
        if (pageList == null || pageName == null) {
            return null;
        }
        for (int i = 0; i < pageList.size(); i++) {
            if (pageName.equals(pageList.get(i).getPageName())) {
                return pageList.get(i);
            }
        }
        return null;
    }

    public IntArray getCurrentPageIndices() {
        return getXCore().getCurrentPageIndices();
    }

    /** Jumps to the bookmarked page: by its id, else by its index when the id is unknown. */
    public void handleBookmark(String pageId, int pageIndex, String bookmarkId) {
        // With an unknown id the stored index is used; if that index is out of range too,
        // showPageWithIndex shows the error toast.
        Page page = findPageById(pageId);
        showPageWithIndex(page != null ? page.getPageIndex() : pageIndex);
    }

    /**
     * Shows the page of an annotation; an annotation set as selected for it is then selected in
     * the engine.
     */
    public void handleAnnotation(String pageId) {
        Page page = findPageById(pageId);
        if (page == null) {
            showIllegalPageMessage();
            return;
        }
        showPageWithIndex(page.getPageIndex());
        // The selection is used once, and only for its own page; for another page it stays set for
        // a later call.
        if (selectedAnnotation != null && pageId.equals(selectedAnnotation.getPageId())) {
            getXCore().selectAnnotation(selectedAnnotation.getPageId(), selectedAnnotation.getId());
            selectedAnnotation = null;
        }
    }

    public void setSelectedAnnotation(AnnotationListItem annotation) {
        selectedAnnotation = annotation;
    }

    /** Shows the annotation's page title; the list (annotations panel) is where it is edited. */
    public void showAnnotationDialog(AnnotationListItem annotation, boolean editable, boolean isNew) {
        Page page = findPageById(annotation.getPageId());
        // The dialog shows the page name, or the raw page id when no page has it, with one button
        // that just closes it.
        new AlertDialog.Builder(getActivity())
                .setTitle(xCoreTranslator.translate("annotation_panel_title"))
                .setMessage(page != null ? page.getPageName() : annotation.getPageId())
                .setPositiveButton(xCoreTranslator.translate("annotation_comment_composer_button_done"), null)
                .show();
    }

    /** Closes an open panel or search; false when there was none, so the host may close. */
    public boolean onBackPressed() {
        // Back closes one thing at a time: the side panel first, then one back-stack panel, then
        // the search.
        if (sidePanelController != null && sidePanelController.isPanelOpen()) {
            sidePanelController.closePanel();
            return true;
        }
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        if (searchController != null && searchController.isSearchActive()) {
            searchController.closeSearch();
            return true;
        }
        return false;
    }

    /**
     * Closes an open panel and an open search; each page change does, so a chosen search hit, an
     * overview or contents entry shows its page.
     */
    public void closeSidePanel() {
        // Unlike onBackPressed, this closes everything at once and pops the whole back stack.
        if (searchController != null && searchController.isSearchActive()) {
            searchController.closeSearch();
        }
        if (sidePanelController != null) {
            sidePanelController.closePanel();
        }
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** The cart panel was sent (the shop opens in the browser): the panel closes. */
    @Override
    public void onCartSent() {
        closeSidePanel();
    }

    public void showPageLabel() {
        if (pageLabel != null) {
            pageLabel.setVisibility(View.VISIBLE);
            updatePageLabel();
        }
    }

    @Override
    public void hidePageLabel() {
        if (pageLabel != null) {
            pageLabel.setVisibility(View.GONE);
        }
    }

    private void updatePageLabel() {
        if (pageLabel != null && currentPage != null && pageList != null) {
            // Shows the page's name, not its index, over the page count: a page named "12" in a
            // 48-page catalog reads "12 / 48". Nothing changes while the page or the list is
            // missing.
            pageLabel.setText(currentPage.getPageName() + " / " + pageList.size());
        }
    }

    public void showIllegalPageMessage() {
        Toast.makeText(getContext(), xCoreTranslator.translate("common_message_could_not_open_page"), Toast.LENGTH_SHORT).show();
    }

    /** Shows the page the viewer was opened with. */
    public void consumeStartupCommand() {
        // The command is cleared before the page is shown, so it runs at most once; an id that
        // matches no page is dropped without a message.
        Page page = findPageById(startupCommand);
        startupCommand = null;
        if (page != null) {
            showPageWithIndex(page.getPageIndex());
        }
    }

    public void disableLoadingOverlay() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    /** Runs the search the viewer was opened with (from the global search). */
    public void handleInitialSearch() {
        String query = xCoreAppSettings.getInitialSearchQuery();
        // Opens search as the menu would and then runs the query; an empty or null query does
        // nothing.
        if (query != null && !query.isEmpty()) {
            onCatalogMenuItemSelected(CatalogMenuController.ITEM_SEARCH);
            searchController.executeSearch(query);
        }
    }

    /** Opens the contents when the viewer was asked to start with them. */
    public void handleInitialToc() {
        // Needs both the request in the bundle and contents with entries, so this has to run after
        // the contents are loaded into the TocProvider.
        if (xCoreDataBundle.isInitialToc() && tocProvider.isTocAvailable()) {
            onCatalogMenuItemSelected(CatalogMenuController.ITEM_TOC);
        }
    }

    public void openLink(String url) {
        try {
            // When no app can open the URL, a toast says so instead of the exception reaching the
            // caller.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), xCoreTranslator.translate("common_alertview_message_file_open_appnotfound"), Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the article view on the article (or on the first one when url is null). */
    public void openArticleLink(String url) {
        Intent intent = new Intent(getActivity(), de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity.class);
        // A null URL is put in as well; the article list is added only when it has been set.
        intent.putExtra(EXTRA_ARTICLE_URL, url);
        intent.putExtra(EXTRA_DATA_BUNDLE, xCoreDataBundle);
        if (summaryArticleList != null) {
            intent.putParcelableArrayListExtra(EXTRA_SUMMARY_ARTICLES, summaryArticleList);
        }
        startActivity(intent);
    }

    public void setSummaryArticleList(ArrayList<SummaryArticle> summaryArticleList) {
        this.summaryArticleList = summaryArticleList;
    }

    @Override
    public View provideComponentView() {
        // The search controller gets its bar, input field and container from these; both view
        // lookups give null while the view does not exist.
        return getView() != null ? getView().findViewById(R.id.xcore_search_bar) : null;
    }

    @Override
    public EditText provideQueryInputField() {
        return getView() != null ? (EditText) getView().findViewById(R.id.xcore_search_input) : null;
    }

    @Override
    public FragmentManager provideFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public int provideFragmentContainerResId() {
        // This container id is used in the search controller's fragment manager, which is the
        // child manager returned by provideFragmentManager.
        return R.id.content_container;
    }
}
