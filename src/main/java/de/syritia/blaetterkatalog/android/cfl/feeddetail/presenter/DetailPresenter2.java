package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.content.Context;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Article;

/**
 * Lifecycle contract for a detail screen: initialize, attach a view, detach it, then destroy.
 */
public interface DetailPresenter2 {
    void initialize(Context context);

    void attachView(DetailView2 view);

    void showImage(Article article, ImageView imageView);

    void destroy();

    int getLayoutResource();

    void detachView();
}
