/*
 * Supplies the objects the catalog UI is wired with: config extenders, fragment injector entries,
 * selection listeners, the event bus, storage directories and cart handlers. Each static method
 * builds one value from its parameters. The cart handler method is called through
 * XCoreAndroidUiModule_CartHandlerFactory, which adds a non-null check. The listeners share the
 * XCoreAndroidUi passed in and route list selections back to it, first closing the list fragment
 * when it sits in xcore_fragment_container. Storage is found in two steps:
 * provideExternalStoragePlace picks a base directory, then provideCatalogStoragePlace creates
 * data/catalogs under it.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import android.content.Context;
import android.os.Environment;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.bookmark.Bookmark;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandlerImpl;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogConfig;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDelegateListenerCleanHook;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingsFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.Page;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class XCoreAndroidUiModule {

    /**
     * Maps the XCoreDelegateListenerCleanHook implementation onto the XCoreDelegateListenerHook
     * type; the binding is declared by the signature alone and has no body.
     */
    abstract XCoreDelegateListenerHook xCoreDelegateListenerCleanHook(XCoreDelegateListenerCleanHook dataSource);

    /**
     * Returns a new HashSet holding the passed dataExtender plus an anonymous extender. The
     * anonymous extender copies app settings and extension handler values into the CatalogConfig.
     * A HashSet has no defined iteration order, so neither extender may rely on the other having
     * run first.
     */
    static Set<XCoreCatalogConfigExtender> xCoreDefaultCatalogConfigExtender(XCoreDefaultCatalogConfigExtender dataExtender,
            final XCoreAppSettings xCoreAppSettings, final XCoreDataBundle xCoreDataBundle) {
        Set<XCoreCatalogConfigExtender> extenders = new HashSet<>();
        extenders.add(dataExtender);
        extenders.add(new XCoreCatalogConfigExtender() {
            @Override
            public CatalogConfig extend(CatalogConfig config) {
                // An empty TOC filename keeps whatever the config already holds; getTocFilename
                // must not return null, since isEmpty is called on it directly.
                if (!xCoreAppSettings.getTocFilename().isEmpty()) {
                    config.getApplicationConfig().setTocFilename(xCoreAppSettings.getTocFilename());
                }
                // Without an extension handler, neither the page marker values nor the highlight
                // URL are touched.
                if (xCoreDataBundle.getXCoreConfigExtensionHandler() != null) {
                    Map<String, String> additionalPageMarkerValues = xCoreDataBundle.getXCoreConfigExtensionHandler()
                            .getAdditionalPageMarkerValues();
                    // A null or empty map is skipped; otherwise each entry is passed on as key and
                    // value, e.g. {"a":"1","b":"2"} leads to two setAdditionalPageXmlMarkerValue
                    // calls.
                    if (additionalPageMarkerValues != null && !additionalPageMarkerValues.isEmpty()) {
                        for (Map.Entry<String, String> entry : additionalPageMarkerValues.entrySet()) {
                            config.getApplicationConfig()
                                    .setAdditionalPageXmlMarkerValue(entry.getKey(), entry.getValue());
                        }
                    }
                    String extendedSearchHighlightUrl = xCoreDataBundle.getXCoreConfigExtensionHandler()
                            .getExtendedSearchHighlightUrl();
                    // Only null is skipped here, so an empty string still overwrites the
                    // configured URL, unlike the TOC filename check above.
                    if (extendedSearchHighlightUrl != null) {
                        config.getApplicationConfig().setSearchHighlightUrl(extendedSearchHighlightUrl);
                    }
                }
                // The same config instance that came in is modified and returned.
                return config;
            }
        });
        return extenders;
    }

    /**
     * Each abstract contribute method pairs with an XCoreAndroidUiModule_Contribute class of
     * matching name, whose subcomponent injects that fragment type.
     */
    abstract TocFragment contributeTocFragment();

    abstract OverviewFragment contributeOverviewFragment();

    abstract SearchResultFragment contributeSearchResultFragment();

    abstract SearchSidePanelFragment contributeSearchSidePanelFragment();

    /**
     * Spelled contribut; the paired class XCoreAndroidUiModule_ContributSearchResultErrorFragment
     * carries the same spelling, so a rename has to change both.
     */
    abstract SearchResultErrorFragment contributSearchResultErrorFragment();

    abstract BookmarkListFragment contributeBookmarkListFragment();

    abstract CartFragment contributeCartFragment();

    abstract AnnotationsFragment contributeAnnotationsFragment();

    abstract ShareFragment contributeShareFragment();

    abstract Add2CartListFragment contributeAdd2CartListFragment();

    abstract CatalogSettingsFragment contributeCatalogSettingsFragment();

    abstract CatalogSettingContainerFragment contributeCatalogSettingsContainerFragment();

    abstract AdditionalContentFragment contributeAdditionalContentFragment();

    /**
     * Returns a fixed string, so every point that asks for this name receives the same value.
     */
    static String provideBookmarkPreferencesName() {
        return "prefs_bm_storage";
    }

    static String provideBookmarkPreferencesId() {
        return "BkSharedPreferences";
    }

    /**
     * Each call builds a new MainThreadBus, so posters and subscribers only share events if they
     * are handed the same instance.
     */
    static Bus provideBus() {
        return new MainThreadBus();
    }

    /**
     * Returns a listener that moves the UI to the selected result's pageIndex; with a null UI,
     * selections do nothing.
     */
    static SearchResultFragment.OnSearchResultSelectedListener provideSearchResultSelectedListener(final XCoreAndroidUi xCoreAndroidUi) {
        return new SearchResultFragment.OnSearchResultSelectedListener() {
            @Override
            public void onSearchResultSelected(SearchResultListItem searchResultListItem) {
                if (xCoreAndroidUi != null) {
                    xCoreAndroidUi.showPageWithIndex(searchResultListItem.pageIndex);
                }
            }
        };
    }

    /**
     * Returns a listener that closes the bookmark list if it is the fragment shown, then opens the
     * bookmark.
     */
    static BookmarkListFragment.OnBookmarkItemSelectedListener provideBookmarkItemSelectedListener(final XCoreAndroidUi xCoreAndroidUi) {
        return new BookmarkListFragment.OnBookmarkItemSelectedListener() {

            @Override
            public void onBookmarkItemSelected(Bookmark bookmark) {
                if (xCoreAndroidUi != null) {
                    // Back is only pressed when the bookmark list itself occupies
                    // xcore_fragment_container, so selecting from a list shown elsewhere does not
                    // pop an unrelated screen.
                    if (xCoreAndroidUi.getChildFragmentManager().findFragmentById(R.id.xcore_fragment_container) instanceof BookmarkListFragment) {
                        xCoreAndroidUi.onBackPressed();
                    }
                    // Runs after the list is closed and receives the page id, page index and
                    // bookmark id.
                    xCoreAndroidUi.handleBookmark(bookmark.pageId, bookmark.pageIndex, bookmark.bookmarkId);
                }
            }
        };
    }

    /**
     * Returns a listener with two callbacks: one moves to an annotation and selects it, the other
     * only opens its page.
     */
    static AnnotationsFragment.OnAnnotationItemSelectedListener provideAnnotationsItemSelectedListener(final XCoreAndroidUi xCoreAndroidUi) {
        return new AnnotationsFragment.OnAnnotationItemSelectedListener() {

            // Selects the annotation in the core when its page is currently shown, and otherwise
            // passes it to setSelectedAnnotation. In both cases it then hands the page id to
            // handleAnnotation.
            @Override
            public void onAnnotationItemMoved(AnnotationListItem annotation) {
                if (xCoreAndroidUi != null) {
                    if (xCoreAndroidUi.getChildFragmentManager().findFragmentById(R.id.xcore_fragment_container) instanceof AnnotationsFragment) {
                        xCoreAndroidUi.onBackPressed();
                    }
                    // The indices hold one entry for a single page and two for a spread. Any other
                    // size selects nothing and stores nothing, but handleAnnotation still runs.
                    IntArray idx = xCoreAndroidUi.getCurrentPageIndices();
                    if (idx.size() == 1) {
                        Page page = xCoreAndroidUi.findPageByIndex(idx.get(0));
                        // Example: if shown index 4 resolves to page id "p5" and the annotation is
                        // on "p5", the core selects it at once; if the annotation is on "p7", it
                        // goes to setSelectedAnnotation instead.
                        if (page != null && page.getPageId().equals(annotation.getPageId())) {
                            xCoreAndroidUi.getXCore().selectAnnotation(annotation.getPageId(), annotation.getId());
                        } else {
                            xCoreAndroidUi.setSelectedAnnotation(annotation);
                        }
                    } else if (idx.size() == 2) {
                        Page pageL = xCoreAndroidUi.findPageByIndex(idx.get(0));
                        Page pageR = xCoreAndroidUi.findPageByIndex(idx.get(1));
                        // A match on either half of the spread is enough; a null page on one side
                        // is skipped rather than dereferenced.
                        if ((pageL != null && pageL.getPageId().equals(annotation.getPageId())) || (pageR != null && pageR.getPageId().equals(annotation.getPageId()))) {
                            xCoreAndroidUi.getXCore().selectAnnotation(annotation.getPageId(), annotation.getId());
                        } else {
                            xCoreAndroidUi.setSelectedAnnotation(annotation);
                        }
                    }
                    // Called for every index count, including after the direct selection in the
                    // core.
                    xCoreAndroidUi.handleAnnotation(annotation.getPageId());
                }
            }

            // Closes the annotations list if it is on top, then opens the annotation's page
            // without selecting the annotation itself.
            @Override
            public void onAnnotationItemSelected(AnnotationListItem annotation) {
                if (xCoreAndroidUi!= null) {
                    if (xCoreAndroidUi.getChildFragmentManager().findFragmentById(R.id.xcore_fragment_container) instanceof AnnotationsFragment) {
                        xCoreAndroidUi.onBackPressed();
                    }
                    xCoreAndroidUi.handleAnnotation(annotation.getPageId());
                }
            }
        };
    }

    /**
     * Returns a listener that passes the chosen entry string to the cart handler, with null and
     * false as the other two arguments; a null handler drops the selection.
     */
    static Add2CartListFragment.OnAdd2CartListItemSelectedListener provideAdd2CartListItemSelectedListener(final CartHandler cartHandler) {
        return new Add2CartListFragment.OnAdd2CartListItemSelectedListener() {

            @Override
            public void onAdd2CartListItemSelected(String entry) {
                if (cartHandler != null) {
                    cartHandler.handleAdd2Cart(entry, null, false);
                }
            }
        };
    }

    /**
     * Resolves a base directory. It uses the app-specific external files directory if that exists
     * or can be created, and otherwise a path under the external storage root. Returns null when
     * context is null or when a canonical path throws.
     */
    static File provideExternalStoragePlace(Context context) {
        if (context != null) {
            try {
                File result = context.getExternalFilesDir(null);
                // mkdirs runs only when the directory is missing; if it fails, the external
                // storage root fallback is used.
                if (result != null && (result.isDirectory() || result.mkdirs())) {
                    return result;
                } else {
                    result = Environment.getExternalStorageDirectory();

                    // The legacy candidate replaces every "/0" in the canonical root path with
                    // "/legacy", e.g. /storage/emulated/0 becomes /storage/emulated/legacy, then
                    // appends the package's Android/data files path.
                    if (result != null) {
                        // in the legacy place or:
                        File oldExternalStorage = new File(result.getCanonicalPath().replace("/0", "/legacy") + "/Android/data/" + context.getPackageName() + "/files/");
                        // The legacy path is chosen only if it already exists as a directory; this
                        // method never creates it.
                        if (oldExternalStorage.exists() && oldExternalStorage.isDirectory()) {
                            return oldExternalStorage;
                        } else {
                            // in the new place
                            if (result.isDirectory()) {
                                // This path is returned without checking that it exists or
                                // creating it, unlike the directory in the first branch.
                                return new File(result.getCanonicalPath() + "/Android/data/" + context.getPackageName() + "/files/");
                            }
                        }
                    }
                    // Reached when the root is null or not a directory, so the bare root, possibly
                    // null, is returned instead of an app-specific path.
                    return result;
                }
            } catch (IOException e) {
                // getCanonicalPath can throw; the error is logged and the method falls through to
                // return null.
                timber.log.Timber.e(e, "Can't resolve external storage Directory.");
            }
        }
        return null;
    }

    /**
     * Creates data/catalogs under the given base if it is missing and returns null if it can be
     * neither found nor created. With a null base, File resolves the child path against the
     * current directory.
     */
    static File provideCatalogStoragePlace(File result) {
        File catalogDir = new File(result, "data/catalogs");

        if (catalogDir.isDirectory() || catalogDir.mkdirs()) {
            return catalogDir;
        }

        return null;
    }

    /**
     * Builds a new CartHandlerImpl on every call; the factory class checks the result for null.
     */
    static CartHandler cartHandler(Context context, XCoreAppSettings settings, XCoreTranslator translator) {
        return new CartHandlerImpl(context, settings, translator);
    }

    /**
     * Uses the handler the data bundle supplies and falls back to Add2CartHandler.DEFAULT when the
     * bundle has none; the bundle itself must not be null.
     */
    static Add2CartHandler provideAdd2CartHandler(XCoreDataBundle xCoreDataBundle) {
        if (xCoreDataBundle.getXCoreAdd2CartHandler() != null) {
            return xCoreDataBundle.getXCoreAdd2CartHandler();
        }
        return Add2CartHandler.DEFAULT;
    }
}
