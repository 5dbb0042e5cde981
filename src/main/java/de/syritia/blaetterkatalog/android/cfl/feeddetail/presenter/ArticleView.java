package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import de.syritia.blaetterkatalog.android.cfl.domain.content.model.ContentBlock;
import de.syritia.blaetterkatalog.android.cfl.ui.view.FeedItem;

/**
 * Renders article content, either as paged content blocks or as one feed item, and exposes the
 * text needed to share or reload it.
 */
public interface ArticleView {
    void showPage(ContentBlock block, int index);
    void showFeedItem(FeedItem feedItem);
    String getTitle();
    String getUrl();
    String getDescription();
    String getContent();
    void reload();
}
