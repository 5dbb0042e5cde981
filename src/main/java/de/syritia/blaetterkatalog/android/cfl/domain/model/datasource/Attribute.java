/*
 * Data holder pairing a text with a feed type. FeedDetailActivity fills one for each pager page
 * with an article key and that article's type, and the two callbacks do nothing unless a subclass
 * overrides them.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.datasource;

/**
 * Plain holder of text and type; the section and flag callbacks do nothing here.
 */
public class Attribute {

    private String text;
    private DataSourceType type;

    public String getText() {
        return text;
    }

    public DataSourceType getType() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(DataSourceType type) {
        this.type = type;
    }

    /**
     * Empty so subclasses can react to the current section only when they need to.
     */
    public void onSection(Section currentSection) {
        // VOID Implementation
    }

    /**
     * Also empty, so a subclass may override it to receive a flag value.
     */
    public void onFlag(boolean aBoolean) {
        // VOID Implementation
    }
}
