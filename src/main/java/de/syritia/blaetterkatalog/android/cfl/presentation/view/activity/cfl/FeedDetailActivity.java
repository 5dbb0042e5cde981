/*
 * Activity hosting a ViewPager of article pages. onCreate reads the chosen entry key and feed type
 * from the intent, then loads the overview list from feedconfig.json on an IO thread. Back on the
 * main thread, showArticles sorts that list, turns every Article into an Attribute page item and
 * attaches the adapter at the chosen index. The adapter reads pages through size and getItem, and
 * selecting a page resets every other existing page. The settings popup is created once and shared
 * by all pages.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import dagger.android.support.DaggerAppCompatActivity;
import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.article.settings.FontSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Article;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Keyed;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Attribute;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedDetailInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.ItemComparator;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.BaseDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.ui.view.ItemCollection;
import de.syritia.blaetterkatalog.android.overview.adapter.ItemPagerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the overview's articles in a pager of detail pages, opened on the one that the overview or
 * the master list chose (extras {@code EXTRA_FEEDDETAIL_ENTRYID} and
 * {@code EXTRA_FEEDDETAIL_SOURCETYPE}), and holds the text settings popup of its pages. Tablets
 * (the shelf's compact mode) show the articles' web pages with the light settings.
 */
public class FeedDetailActivity extends DaggerAppCompatActivity implements ItemCollection {

    public static final String EXTRA_FEEDDETAIL_ENTRYID = "EXTRA_FEEDDETAIL_ENTRYID";
    public static final String EXTRA_FEEDDETAIL_SOURCETYPE = "EXTRA_FEEDDETAIL_SOURCETYPE";

    /** The SharedPreferences file of the text settings (font, size step, colours). */
    private static final String SETTINGS_PREFERENCES = "FeedDetailSettings";

    /**
     * Page items in pager order, filled only by showArticles and read by the adapter through size
     * and getItem.
     */
    private final List<Attribute> items = new ArrayList<>();
    private ItemPagerAdapter pagerAdapter;
    private FontSettingsPopup settingsPopup;
    private ViewPager pager;
    /**
     * Holds the overview load so onDestroy can cancel it before a late result reaches the pager.
     */
    private final CompositeDisposable loading = new CompositeDisposable();

    /** The overview's articles (set by the news feed's component). */
    public FeedDetailInteractor articles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail_pager);

        // The type is used only when the entry is missing from the overview and has to be shown
        // alone.
        final String entryId = getIntent().getStringExtra(EXTRA_FEEDDETAIL_ENTRYID);
        final DataSourceType type = (DataSourceType) getIntent().getSerializableExtra(EXTRA_FEEDDETAIL_SOURCETYPE);

        // The native page layout, or the web-page layout in compact mode.
        pagerAdapter = new ItemPagerAdapter(getSupportFragmentManager(), this, isCompact());
        pager = findViewById(R.id.feed_detail_pager);
        // firstOrError takes the first emitted list and ends the load. A stream that completes
        // without emitting becomes an error, which, like any failure, shows the chosen entry
        // alone.
        loading.add(articles.load("feedconfig.json").firstOrError()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Keyed>>() {
                    @Override
                    public void accept(List<Keyed> overview) {
                        showArticles(overview, entryId, type);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Timber.e(e, "Could not load the overview's articles.");
                        showArticles(Collections.<Keyed>emptyList(), entryId, type);
                    }
                }));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages that are left stop reading aloud and close the popup.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Positions whose fragment does not exist yet give null and are skipped.
                    BaseDetailFragment page = pagerAdapter.getFragmentAtPosition(i);
                    if (i != position && page != null) {
                        page.resetView();
                    }
                }
            }
        });
    }

    /**
     * Pages through the overview's articles in its order, from the chosen one; one not in the
     * overview is shown alone.
     */
    private void showArticles(List<Keyed> overview, String entryId, DataSourceType type) {
        List<Keyed> sorted = new ArrayList<>(overview);
        Collections.sort(sorted, new ItemComparator());
        // Example: sorted [article a, a non-article, article b] with entryId b gives items [a, b]
        // and current 1, since non-articles take no page. If a key appears twice, the last match
        // wins.
        int current = -1;
        for (Keyed keyed : sorted) {
            if (keyed instanceof Article) {
                if (keyed.getKey().equals(entryId)) {
                    current = items.size();
                }
                items.add(item(keyed.getKey(), ((Article) keyed).getType()));
            }
        }
        // A failed load also ends here, because its empty list never matches.
        if (current < 0) {
            items.clear();
            items.add(item(entryId, type));
            current = 0;
        }
        // The adapter is attached only now, so the pager shows nothing until the load has
        // finished. Passing false jumps straight to the chosen page without smooth scrolling.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(current, false);
    }

    private static Attribute item(String key, DataSourceType type) {
        Attribute item = new Attribute();
        item.setText(key);
        item.setType(type);
        return item;
    }

    /** The shelf's compact mode: its tablet layout. */
    private boolean isCompact() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * The text settings popup of this activity's pages, with its content and stored settings loaded:
     * the light one (text size) for the web pages of the compact mode.
     */
    public FontSettingsPopup getSettingsPopup() {
        // Built on first request and reused afterwards, so every page shares one popup. The light
        // or full dialog is chosen by the device layout.
        if (settingsPopup == null) {
            settingsPopup = new FontSettingsPopup(this);
            if (isCompact()) {
                settingsPopup.showLightSettingsDialog(SETTINGS_PREFERENCES);
            } else {
                settingsPopup.showSettingsDialog(SETTINGS_PREFERENCES);
            }
        }
        return settingsPopup;
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops a pending load from calling showArticles; the adapter's fragments
        // are then cleared before the activity goes.
        loading.dispose();
        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
        }
        super.onDestroy();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Attribute getItem(int i) {
        // An index outside the list, such as -1 or size(), gives null rather than an exception.
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }
}
