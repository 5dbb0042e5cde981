package de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import dagger.android.support.DaggerAppCompatActivity;
import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.article.settings.FontSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.domain.b.f.Attribute2;
import de.syritia.blaetterkatalog.android.cfl.domain.b.f.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.BaseDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.ui.view.ItemCollection;
import de.syritia.blaetterkatalog.android.overview.adapter.ItemPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the article that the overview or the master list opened (extras
 * {@code EXTRA_FEEDDETAIL_ENTRYID} and {@code EXTRA_FEEDDETAIL_SOURCETYPE}) in a pager of detail
 * pages, and holds the text settings popup of its pages.
 */
public class FeedDetailActivity extends DaggerAppCompatActivity implements ItemCollection {

    public static final String EXTRA_FEEDDETAIL_ENTRYID = "EXTRA_FEEDDETAIL_ENTRYID";
    public static final String EXTRA_FEEDDETAIL_SOURCETYPE = "EXTRA_FEEDDETAIL_SOURCETYPE";

    /** The SharedPreferences file of the text settings (font, size step, colours). */
    private static final String SETTINGS_PREFERENCES = "FeedDetailSettings";

    private final List<Attribute2> items = new ArrayList<>();
    private ItemPagerAdapter pagerAdapter;
    private FontSettingsPopup settingsPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail_pager);

        Attribute2 item = new Attribute2();
        item.setText(getIntent().getStringExtra(EXTRA_FEEDDETAIL_ENTRYID));
        item.setType((DataSourceType) getIntent().getSerializableExtra(EXTRA_FEEDDETAIL_SOURCETYPE));
        items.add(item);

        // The native page layout (false); the web-page layout is the compact one.
        pagerAdapter = new ItemPagerAdapter(getSupportFragmentManager(), this, false);
        ViewPager pager = findViewById(R.id.feed_detail_pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages that are left stop reading aloud and close the popup.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    BaseDetailFragment page = pagerAdapter.getFragmentAtPosition(i);
                    if (i != position && page != null) {
                        page.resetView();
                    }
                }
            }
        });
    }

    /**
     * The text settings popup of this activity's pages, with its content and stored settings loaded.
     */
    public FontSettingsPopup getSettingsPopup() {
        if (settingsPopup == null) {
            settingsPopup = new FontSettingsPopup(this);
            settingsPopup.showSettingsDialog(SETTINGS_PREFERENCES);
        }
        return settingsPopup;
    }

    @Override
    protected void onDestroy() {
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
    public Attribute2 getItem(int i) {
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }
}
