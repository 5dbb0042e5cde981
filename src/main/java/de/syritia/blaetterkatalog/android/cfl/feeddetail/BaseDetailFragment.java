/*
 * Abstract base for the article pager's pages. It gives empty or null defaults for the parts of
 * ArticleView and TypographyListener that only a native page can fill, and leaves resetView to
 * every subclass.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.graphics.Typeface;

import dagger.android.support.DaggerFragment;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.ArticleView;
import de.syritia.blaetterkatalog.android.cfl.ui.view.TypographyListener;

/**
 * One page of the article pager: shows an article (as the presenter's {@link ArticleView}) and
 * follows the text settings popup (as its {@link TypographyListener}).
 * The native page ({@link FeedDetailFragment}) handles every member; the web page
 * ({@link WebFeedDetailFragment}) shows the article's own web page with its own title, fonts and
 * colours, so it keeps the defaults below for those.
 */
public abstract class BaseDetailFragment extends DaggerFragment implements ArticleView, TypographyListener {

    /** Stops reading aloud and closes the settings popup, e.g. when the pager leaves this page. */
    public abstract void resetView();

    /** Called when the page is dropped; nothing to release by default. */
    public void releaseResources() {
    }

    /** Called to load the page again after a failure; nothing to do by default. */
    public void onRetry() {
    }

    /**
     * These three getters give null from this default, so whatever reads a page's title,
     * description or first image must cope with null from a page that does not override them.
     */
    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public String getDescriptionText() {
        return null;
    }

    @Override
    public String getFirstImageUrl() {
        return null;
    }

    /**
     * Font and colour changes are ignored here, since a page that keeps this default renders with
     * its own styling.
     */
    @Override
    public void applyTypeface(Typeface typeface) {
    }

    @Override
    public void applyTextAndBackgroundColors(int textColor, int backgroundColor) {
    }
}
