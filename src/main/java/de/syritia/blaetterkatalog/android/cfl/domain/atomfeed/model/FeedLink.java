/*
 * Plain holder for a URL and a title with no XML mapping; AtomFeed and AtomFeedEntry keep these
 * only in fields that code fills through setters.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model;

/**
 * A titled link of an Atom feed (its own link, its source, an image).
 */
public class FeedLink {

    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
