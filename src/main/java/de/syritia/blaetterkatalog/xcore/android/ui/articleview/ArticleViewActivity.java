/*
 * Opens the article reader. onCreate builds the dependency graph from the intent's data bundle and
 * injects this activity, then picks the summary article that matches the intent's article URL and
 * hands its JSON and data URLs to a new fragment. The chosen summary article stays in a field so
 * that getPage can report its page, while group, edition id and edition name come from the
 * injected app settings. Fragments injected through the dispatcher get their dependencies from
 * this activity's graph.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.ArticleViewComponent;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.DaggerArticleViewComponent;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The article (reader) view of a catalog: shows the article of a tapped article link, or the first
 * article of the catalog's summary, in an {@link ArticleViewFragment}. It builds its own
 * {@link DaggerArticleViewComponent} from the viewer's data bundle.
 */
public class ArticleViewActivity extends AppCompatActivity implements HasSupportFragmentInjector {

    @Inject
    XCoreAppSettings xCoreAppSettings;

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector;

    private SummaryArticle summaryArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate because restored fragments are attached inside
        // super.onCreate and need the fragment injector to be set already.
        XCoreDataBundle dataBundle = getIntent().getParcelableExtra(XCoreAndroidUi.EXTRA_DATA_BUNDLE);
        ArticleViewComponent.Builder builder = DaggerArticleViewComponent.builder();
        builder.context(getApplicationContext()).xCoreDataBundle(dataBundle);
        builder.create(this).inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_view_activity);

        String articleUrl = getIntent().getStringExtra(XCoreAndroidUi.EXTRA_ARTICLE_URL);
        ArrayList<SummaryArticle> summaryArticles = getIntent().getParcelableArrayListExtra(XCoreAndroidUi.EXTRA_SUMMARY_ARTICLES);
        // Runs on every creation, including after recreation, so getPage also works for a restored
        // activity.
        summaryArticle = findSummaryArticle(summaryArticles, articleUrl);

        // Only on first creation; after recreation the fragment manager brings back the fragment
        // on its own.
        if (savedInstanceState == null) {
            ArticleViewFragment fragment = new ArticleViewFragment();
            // The link URL is the fallback; a matched summary article's JSON URL takes its place.
            String jsonUrl = articleUrl;
            if (summaryArticle != null) {
                if (summaryArticle.getDataUrl() != null) {
                    fragment.setDataUrl(summaryArticle.getDataUrl());
                }
                if (summaryArticle.getJsonUrl() != null) {
                    jsonUrl = summaryArticle.getJsonUrl();
                }
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.article_pager_frame_layout, fragment)
                    .commit();
            // With neither a link nor a summary article there is no URL, and the fragment is given
            // nothing to load.
            if (jsonUrl != null) {
                fragment.initializeArticleFromJson(jsonUrl);
            }
        }
    }

    /** The summary article the link points at (by URL, JSON URL or id), else the first one. */
    private static SummaryArticle findSummaryArticle(ArrayList<SummaryArticle> articles, String url) {
        if (articles == null || articles.isEmpty()) {
            return null;
        }
        // A URL that matches no article gives null, not the first article; e.g. "a.json" against
        // articles with JSON URLs "b.json" and "c.json" returns null, while a null URL returns the
        // first.
        if (url != null) {
            for (SummaryArticle article : articles) {
                if (url.equals(article.getUrl()) || url.equals(article.getJsonUrl()) || url.equals(article.getId())) {
                    return article;
                }
            }
            return null;
        }
        return articles.get(0);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentDispatchingAndroidInjector;
    }

    public String getGroupId() {
        return xCoreAppSettings.getFirstActiveGroupId();
    }

    public String getEditionId() {
        return xCoreAppSettings.getCatalogIdentifier();
    }

    public String getEditionName() {
        return xCoreAppSettings.getCatalogName();
    }

    /** The catalog page of the shown article, 0 when unknown. */
    public int getPage() {
        if (summaryArticle != null && summaryArticle.getPage() != null) {
            try {
                // trim lets " 12 " parse as 12; text such as "12-13" or an empty string yields 0.
                return Integer.parseInt(summaryArticle.getPage().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
