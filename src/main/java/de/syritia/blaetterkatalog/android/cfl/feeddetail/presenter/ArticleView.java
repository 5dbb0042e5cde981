/*
 * Contract for an article screen: content blocks arrive one at a time together with the total
 * count, a feed item can be shown, and title, link, first image URL and description can be read
 * back.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.ContentBlock;
import de.syritia.blaetterkatalog.android.cfl.ui.view.FeedItem;

public interface ArticleView {
    void addContentBlock(ContentBlock block, int total);
    void showFeedItem(FeedItem feedItem);
    String getTitleText();
    String getLinkUrl();
    String getFirstImageUrl();
    String getDescriptionText();
    void refreshContent();
}
