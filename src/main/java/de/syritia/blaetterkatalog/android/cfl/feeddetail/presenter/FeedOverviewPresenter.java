/*
 * Interface only, with no behaviour. onItemSelected receives the tapped article together with its
 * ImageView, and calculateColumnCount returns a number of overview columns.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.content.Context;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Article;

/**
 * Contract of the overview presenter: attach a view, load the overview (updating the feeds first, or
 * from the stored feeds only), open a selected article, then destroy.
 */
public interface FeedOverviewPresenter {

    void loadOverview(Context context);

    void loadDetailOverview();

    int calculateColumnCount();

    void attachView(FeedOverviewView view);

    void onItemSelected(Article article, ImageView imageView);

    void destroy();
}
