/*
 * Shows one search result: a header line with the hit count, the page count and an optional
 * headline, above a RecyclerView in which a SearchResultAdapter builds one row per page. The data
 * travel in the fragment arguments that createInstance sets, so they survive when the fragment
 * manager recreates the fragment, and onCreateView reads them back. The injected listener may be
 * null; when set, it receives the item of a tapped row.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.util.ArrayList;

/**
 * The pages found by a search, with the catalog's name and the number of hits above them; a tap
 * on a page reports it to the listener.
 */
public class SearchResultFragment extends DaggerFragment {

    /**
     * Receives the item of the tapped result row.
     */
    public interface OnSearchResultSelectedListener {
        void onSearchResultSelected(SearchResultListItem searchResultListItem);
    }

    /**
     * Keys of the argument bundle; createInstance and onCreateView must use the same ones.
     */
    private static final String ARG_HEADLINE = "headline";
    private static final String ARG_HITS = "hits";
    private static final String ARG_RESULTS = "results";

    OnSearchResultSelectedListener listener;
    XCoreTranslator xCoreTranslator;

    /**
     * Use this in place of the constructor so that the arguments are set; the result list is
     * stored as parcelables, which SearchResultListItem implements.
     */
    public static SearchResultFragment createInstance(String headline, int hits, ArrayList<SearchResultListItem> results) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HEADLINE, headline);
        args.putInt(ARG_HITS, hits);
        args.putParcelableArrayList(ARG_RESULTS, results);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments or a missing list fall back to empty values, so the view then shows 0
        // hits on 0 pages instead of failing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ArrayList<SearchResultListItem> results = args.getParcelableArrayList(ARG_RESULTS);
        if (results == null) {
            results = new ArrayList<>();
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        // For 7 hits on 3 result items with the headline "Spring", this reads as "7", the hits-on
        // text, "3", the pages text, then " – Spring". The page count is the list size, not a
        // separate argument, and the dash part is left out when there is no headline.
        header.setText(args.getInt(ARG_HITS) + " " + xCoreTranslator.translate("search_panel_substring_hits_on") + " "
                + results.size() + " " + xCoreTranslator.translate("search_panel_substring_pages")
                + (args.getString(ARG_HEADLINE) != null ? " – " + args.getString(ARG_HEADLINE) : ""));
        layout.addView(header);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's callback reads the listener field at tap time, so a listener assigned
        // after the view was built is still used.
        list.setAdapter(new SearchResultAdapter(results, new SearchResultAdapter.ResultListener() {
            @Override
            public void onSelect(SearchResultListItem selectedItem) {
                if (listener != null) {
                    listener.onSearchResultSelected(selectedItem);
                }
            }
        }, xCoreTranslator));
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
