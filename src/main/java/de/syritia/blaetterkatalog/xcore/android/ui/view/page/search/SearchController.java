/*
 * Drives the in-catalog search UI: it shows and hides the search panel, manages focus and the soft
 * keyboard, starts queries and turns their results into result or error fragments. The controller
 * is built with a context, settings and translator. Most methods then rely on init (data bundle,
 * online flag, query processor) and setSearchUiProvider having been called. executeSearch shows a
 * progress fragment, stores the query in settings, may log an analytics event, and passes the
 * query to the SearchQueryProcessor. The outcome comes back through handleSearchResult, which
 * swaps in a list or error fragment. That result is cached so startSearchInput can show it again
 * when the panel reopens.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsEvent;
import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsTracker;
import de.syritia.blaetterkatalog.android.codebase.app.util.DeviceUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPage;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPageArray;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import timber.log.Timber;

public class SearchController {

    /**
     * The code here only checks this for null, as a sign that init has run; its contents are never
     * read.
     */
    private XCoreDataBundle xCoreDataBundle;
    private SearchQueryProcessor searchQueryProcessor;
    private SearchUiProvider searchUiProvider;

    /**
     * When true, a search needs a network connection; otherwise executeSearch runs without
     * checking.
     */
    private boolean isCatalogOnline;
    /**
     * startSearchInput sets this flag and only closeSearch clears it; isSearchActive reports it.
     */
    private boolean searchIsActive;
    private final Context context;
    private final XCoreAppSettings xCoreAppSettings;
    private final XCoreTranslator xCoreTranslator;

    /**
     * The last result received. startSearchInput replays it, and closeSearch and clear drop it.
     */
    private SearchResult searchResult;

    public SearchController(final Context context,
                            final XCoreAppSettings appSettings,
                            final XCoreTranslator xCoreTranslator) {
        this.context = context;
        this.xCoreAppSettings = appSettings;
        this.xCoreTranslator = xCoreTranslator;
    }

    public void init(final XCoreDataBundle xCoreDataBundle,
                     final boolean isCatalogOnline,
                     final SearchQueryProcessor searchQueryProcessor) {
        this.xCoreDataBundle = xCoreDataBundle;
        this.isCatalogOnline = isCatalogOnline;
        this.searchQueryProcessor = searchQueryProcessor;
    }

    public void setSearchUiProvider(final SearchUiProvider searchUiProvider) {
        this.searchUiProvider = searchUiProvider;
    }

    /**
     * Hides the page label, makes the panel visible and then focuses the query field; this needs
     * setSearchUiProvider to have been called first.
     */
    public void showSearch() {
        searchUiProvider.hidePageLabel();
        if (searchUiProvider.provideComponentView() != null) {
            searchUiProvider.provideComponentView().setVisibility(View.VISIBLE);
        }
        startSearchInput();
    }

    /**
     * Restores the page label even for the side panel, whose view stays visible.
     */
    public void hideSearch() {
        if (searchUiProvider != null) {
            searchUiProvider.showPageLabel();

            // the side panel is not hidden
            if(!(searchUiProvider instanceof SearchSidePanelFragment) && searchUiProvider.provideComponentView() != null) {
                searchUiProvider.provideComponentView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the query field into search mode and opens the soft keyboard. SHOW_FORCED asks the
     * input method to stay open until the user closes it.
     */
    private void setFocus() {
        if(searchUiProvider != null) {
            final EditText searchView = searchUiProvider.provideQueryInputField();
            if(searchView != null) {
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                // setFocusableInTouchMode(true) also makes the view focusable again, which undoes
                // removeFocus.
                searchView.setFocusableInTouchMode(true);
                searchView.requestFocus();
                // Later focus events select the whole previous query, so new typing replaces it.
                searchView.setSelectAllOnFocus(true);
                if(context != null) {
                    final InputMethodManager imm =
                            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm != null) {
                        imm.showSoftInput(searchView, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        }
    }

    /**
     * Leaves the text and keyboard alone and only makes the field non-focusable; setFocus is what
     * restores focusability.
     */
    public void removeFocus() {
        if(searchUiProvider != null) {
            final EditText searchView = searchUiProvider.provideQueryInputField();
            if(searchView != null) {
                searchView.setFocusable(false);
            }
        }
    }

    /**
     * Full teardown in this order: drop focus, cancel a running query, empty the field, hide the
     * panel and keyboard, forget the cached result, remove the fragment in the container, and mark
     * search inactive.
     */
    public void closeSearch() {
        removeFocus();
        cancelSearch();
        if(searchUiProvider != null) {
            final EditText searchView = searchUiProvider.provideQueryInputField();
            if(searchView != null) {
                searchView.setText("");
                if (searchUiProvider.provideComponentView() != null) {
                    searchUiProvider.provideComponentView().setVisibility(View.GONE);
                    KeyboardUtils.hideKeyboard(context, searchUiProvider.provideComponentView().getRootView());
                }
            }
        }
        searchResult = null;
        hideSearchResults();
        searchIsActive = false;
    }

    /**
     * Resets for a new query while the panel stays open. It clears the text, removes the tagged
     * fragments at once, forgets the stored initial query and refocuses the field.
     */
    public void clear() {

        if(searchUiProvider != null) {
            if(searchUiProvider.provideQueryInputField() != null) {
                searchUiProvider.provideQueryInputField().setText("");
            }
        }

        final FragmentTransaction transaction = removeChildFragments();
        if(transaction != null) {
            // commitNow applies the removals synchronously, so hideSearchResults below no longer
            // finds these fragments in the container.
            transaction.commitNow();
        }
        // The stored initial query is reset only after init has supplied a data bundle.
        if(xCoreDataBundle != null) {
            xCoreAppSettings.setInitialSearchQuery("");
        }
        searchResult = null;
        setFocus();
        hideSearchResults();
        cancelSearch();
    }

    public void handleSearchResult(final SearchResult searchResult) {
        // The result is stored before any checks, so an empty or failed result is also what
        // startSearchInput replays later.
        this.searchResult = searchResult;

        // A null result and a result without pages both lead to the error fragment; only a
        // non-null result has its code logged.
        if (searchResult == null || searchResult.getResultPages() == null) {
            if(searchResult != null) {
                Timber.w("handle search error code %d", searchResult.getResultCode());
            }
            showEmptySearchResults();
        } else {
            Timber.d("search result code %d", searchResult.getResultCode());
            final SearchResultPageArray searchResultPageArray = searchResult.getResultPages();
            final ArrayList<SearchResultListItem> hitList = new ArrayList<>(searchResultPageArray.size());
            // This is the sum of hits across kept pages, not the page count. For example, pages
            // with 3 and 2 hits give itemCount 5 and two list items.
            int itemCount = 0;
            final ArrayList<SearchResultPage> searchResultPages = searchResultPageArray.getSearchResultPageArrayList();
            for (final SearchResultPage resultPage : searchResultPages) {
                // Null pages and pages without page data are skipped and add nothing to itemCount.
                if(resultPage == null || resultPage.getPage() == null) {
                    continue;
                }
                itemCount += resultPage.getHitsPerPage();
                final SearchResultListItem hitItem = new SearchResultListItem(resultPage.getPage().getPageIndex(),
                        resultPage.getPage().getPageName(),
                        resultPage.getPage().getThumbUrl(),
                        resultPage.getHitsPerPage(),
                        resultPage.getHtmlText());
                hitList.add(hitItem);
            }
            viewSearchResults(hitList, itemCount);
        }
    }

    /**
     * Replaces whatever is in the provider's container with the error fragment, tagged so
     * removeChildFragments can find it.
     */
    private void showEmptySearchResults() {
        final SearchResultErrorFragment searchResultErrorFragment = new SearchResultErrorFragment();
        final FragmentTransaction transaction = searchUiProvider.provideFragmentManager().beginTransaction();
        transaction.replace(searchUiProvider.provideFragmentContainerResId(), searchResultErrorFragment, "searchResultErrorFragment");
        transaction.commit();
    }

    private void viewSearchResults(final ArrayList<SearchResultListItem> hitList,
                                   final int itemCount) {
        // The headline above the list is the catalog name from settings, not the query.
        final SearchResultFragment searchResultFragment = SearchResultFragment.createInstance(xCoreAppSettings.getCatalogName(), itemCount, hitList);
        final FragmentTransaction transaction = searchUiProvider.provideFragmentManager().beginTransaction();
        transaction.replace(searchUiProvider.provideFragmentContainerResId(), searchResultFragment, "searchResultFragment");
        transaction.commit();
    }

    /**
     * Removes whatever fragment is in the container, whatever its tag. Only when one is found does
     * it also hide the panel and the keyboard.
     */
    public void hideSearchResults() {
        final Fragment searchProgressFragment = searchUiProvider.provideFragmentManager()
                .findFragmentById(searchUiProvider.provideFragmentContainerResId());
        if (searchProgressFragment != null) {
            final FragmentTransaction transaction = searchUiProvider.provideFragmentManager().beginTransaction();
            transaction.remove(searchProgressFragment);
            transaction.commit();
            hideSearch();
            if(getActivity() != null) {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        }
    }

    private void cancelSearch() {
        if(searchQueryProcessor != null) {
            searchQueryProcessor.cancelSearch();
        }
    }

    /**
     * Builds a transaction that removes the error, progress and result fragments found by tag, but
     * does not commit it; callers commit it or add more steps. It returns null when there is no
     * provider or fragment manager.
     */
    private FragmentTransaction removeChildFragments() {
        FragmentTransaction transaction = null;
        if(searchUiProvider != null && searchUiProvider.provideFragmentManager() != null) {
            final FragmentManager fm = searchUiProvider.provideFragmentManager();
            transaction = fm.beginTransaction();

            Fragment searchResultErrorFragment =
                    fm.findFragmentByTag("searchResultErrorFragment");
            if (searchResultErrorFragment != null) {
                transaction.remove(searchResultErrorFragment);
            }

            Fragment searchProgressFragment =
                    fm.findFragmentByTag("searchProgressFragment");
            if (searchProgressFragment != null) {
                transaction.remove(searchProgressFragment);
            }

            Fragment searchResultFragment =
                    fm.findFragmentByTag("searchResultFragment");
            if (searchResultFragment != null) {
                transaction.remove(searchResultFragment);
            }
        }
        return transaction;
    }

    /**
     * Reopening the panel with a cached result rebuilds its fragment, so the old hits show again
     * without a new query.
     */
    public void startSearchInput() {
        searchIsActive = true;
        setFocus();
        if(searchResult != null) {
            handleSearchResult(searchResult);
        }
    }

    public void executeSearch(final String query) {
        // An online catalog without network stops here with a short toast (0 is
        // Toast.LENGTH_SHORT), before anything in the UI changes.
        if(isCatalogOnline && !NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, xCoreTranslator.translate("download_error_no_internet"), 0).show();
            return;
        }

        if(searchUiProvider != null) {
            if (searchUiProvider.provideQueryInputField() != null) {
                // The field shows the URL-decoded query; for example, "red+shoes" appears as "red
                // shoes".
                searchUiProvider.provideQueryInputField().setText(decodeQuery(query));
            }
            final FragmentManager fm = searchUiProvider.provideFragmentManager();
            // On tablets, the progress fragment replaces the tagged fragments in the provider's
            // container within one transaction. On phones, it goes into R.id.content_container
            // instead.
            if (DeviceUtils.isTablet(context)) {
                final FragmentTransaction transaction = removeChildFragments();
                if(transaction != null) {
                    transaction.replace(
                            searchUiProvider.provideFragmentContainerResId(),
                            new de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchProgressFragment(),
                            "searchProgressFragment");
                    transaction.commit();
                }
            } else {
                final FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content_container,
                        new SearchProgressFragment(),
                        "searchProgressFragment");
                transaction.commit();
            }

            // Without a processor or a data bundle from init, only the progress fragment is shown
            // and no query is sent.
            if(searchQueryProcessor != null && xCoreDataBundle != null) {
                xCoreAppSettings.setInitialSearchQuery(query);

                // An analytics event is logged only when an activity can be resolved and tracking
                // is enabled in settings.
                if(getActivity() != null && xCoreAppSettings.isFirebaseTrackingEnabled()) {
                    final AnalyticsTracker analyticsTracker = new AnalyticsTracker(
                            getActivity(),
                            AnalyticsEvent.BKEvent);
                    analyticsTracker.addStringParam("eventName", "bksearch");
                    analyticsTracker.addStringParam("groupId", xCoreAppSettings.getFirstActiveGroupId());
                    analyticsTracker.addStringParam("editionId", xCoreAppSettings.getCatalogIdentifier());
                    analyticsTracker.addStringParam("editionName", xCoreAppSettings.getCatalogName());
                    analyticsTracker.addStringParam("date", "");
                    analyticsTracker.addStringParam("query", query);
                    analyticsTracker.trackEvent();
                }

                // The processor gets the raw query, the configured search URL with its query
                // parameter rewritten, and the append-query setting.
                searchQueryProcessor.doSearch(query, editQueryInSearchUrl(query), xCoreAppSettings.isAppendSearchQuery());
            }
        }
    }

    // replaces the value of the query parameter in the configured search URL
    private String editQueryInSearchUrl(final String searchTerm) {
        // The match stops at the next "&" or at the end of the URL, so the query parameter is
        // replaced wherever it stands.
        return getSearchURL() != null
                ? getSearchURL().replaceAll("query=[^&]*", "query=" + searchTerm)
                : null;
    }

    /**
     * The URL is read from settings on each call, so a changed setting applies to the next search.
     */
    private String getSearchURL() {
        return xCoreAppSettings.getSearchURL();
    }

    /**
     * A null term becomes an empty string. The term is trimmed and then form-encoded, so "  red
     * shoes " becomes "red+shoes". If encoding fails, the trimmed term is returned as it is.
     */
    public String sanitizeSearchTermForGETRequest(final String searchTerm) {
        String term = searchTerm != null ? searchTerm: "";
        // 1. Entferne führende und endständige Whitespaces
        term = term.trim();
        // 2. Kodiere den Suchbegriff für die URL (UTF-8)
        try {
            term = URLEncoder.encode(term, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.w("Can't encode search term.");
        }
        return term;
    };

    /**
     * Input that StringUtils.isEmpty reports as empty, and an unsupported encoding, both give an
     * empty string.
     */
    private String decodeQuery(final String query) {
        if(StringUtils.isEmpty(query)) {
            return "";
        }
        try {
            return URLDecoder.decode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.w("Can't encode search term.");
        }
        return "";
    }

    public boolean isSearchActive() {
        return searchIsActive;
    }

    /**
     * Returns the context itself if it is an activity, else the current activity tracked by
     * BaseApplication, else null. Keyboard hiding and analytics are skipped when this is null.
     */
    private Activity getActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof BaseApplication) {
            return ((BaseApplication) context).getCurrentActivity();
        }
        return null;
    }
}
