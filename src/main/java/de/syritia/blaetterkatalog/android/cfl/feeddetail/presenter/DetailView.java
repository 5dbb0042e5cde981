/*
 * Detail screen operations: show or clear an article chosen by id and source type, load images,
 * bind an article view, and report a share intent through a callback.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.ui.view.IntentCallback;

public interface DetailView {

    void clearContent();

    void loadImage(String url, ImageView imageView);

    void showArticle(String id, DataSourceType type);

    void bindView(ArticleView view);

    void shareArticle(IntentCallback callback);
}
