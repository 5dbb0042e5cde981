/*
 * Shows a list of search hits in a single fragment container and returns the chosen page to the
 * caller. A caller builds the launch intent with createStartIntent, which packs the headline, hit
 * count and hit list as extras. onCreate reads these back and attaches a SearchResultFragment only
 * if none exists yet. When that fragment reports a selection through the listener interface, the
 * activity finishes with RESULT_OK and the item's page index under RESULT_KEY_PAGE_INDEX. The up
 * button finishes with RESULT_CANCELED instead.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.syritia.blaetterkatalog.xcore.android.R;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements SearchResultFragment.OnSearchResultSelectedListener {

    /**
     * Extra key under which the result intent carries the selected page index; callers read it
     * from the data that comes with RESULT_OK.
     */
    public static final String RESULT_KEY_PAGE_INDEX = "resultKeyPageIndex";

    /**
     * Only createStartIntent writes these keys and only onCreate reads them, so the two must stay
     * in step.
     */
    private static final String KEY_HEADLINE        = "keyHeadline";
    private static final String KEY_SEARCH_HITS     = "keySearchHits";
    private static final String KEY_SEARCH_RESULTS  = "keySearchResults";


    public SearchActivity() {}

    public static Intent createStartIntent(Context context,
                                           String headline,
                                           int searchHits,
                                           ArrayList<SearchResultListItem> searchHitList) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(KEY_HEADLINE, headline);
        intent.putExtra(KEY_SEARCH_HITS, searchHits);
        intent.putParcelableArrayListExtra(KEY_SEARCH_RESULTS, searchHitList);
        return intent;
    }

    /**
     * The tag lookup keeps the fragment the FragmentManager restored when the activity is
     * recreated, for example after rotation, so a second copy is not stacked on top of it.
     */
    private void attachFragmentIfNotExists(String headline, int searchHits, ArrayList<SearchResultListItem> searchHitList) {
        Fragment resultFragment = getSupportFragmentManager().findFragmentByTag("resultFragment");

        if (resultFragment == null) {
            resultFragment = SearchResultFragment.createInstance(headline, searchHits, searchHitList);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, resultFragment, "resultFragment");
            ft.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_fragment_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        final String headLine = getIntent().getStringExtra(KEY_HEADLINE);
        // catalogSize holds the hit count passed under KEY_SEARCH_HITS, and it falls back to 0
        // when the extra is missing.
        final int catalogSize = getIntent().getIntExtra(KEY_SEARCH_HITS, 0);

        // This is null if the activity was started without these extras; it is passed on to the
        // fragment unchanged.
        ArrayList<SearchResultListItem> searchHits = getIntent().getParcelableArrayListExtra(KEY_SEARCH_RESULTS);

        attachFragmentIfNotExists(headLine, catalogSize, searchHits);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. It counts as a cancel, so the
        // caller gets no page index.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSearchResultSelected(SearchResultListItem selectedItem) {
        Intent resultIntent = new Intent();
        // The result intent carries only the page index; the caller gets it once finish hands
        // control back.
        resultIntent.putExtra(RESULT_KEY_PAGE_INDEX, selectedItem.pageIndex);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
