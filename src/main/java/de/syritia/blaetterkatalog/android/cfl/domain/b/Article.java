/*
 * Holds one article: its key and label through Keyed, which also makes two articles equal when
 * their keys match, plus a fixed source type and date, and a title, summary, subtitle and theme
 * tag that can change after construction. Subtitle and theme start out null until their setters
 * are called.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.b;

import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;

import java.util.Date;

public class Article extends Keyed {

    private final DataSourceType type;
    private final Date date;
    private String title;
    private String subtitle;
    private Tag theme;
    private String summary;

    public Article(String label, String title, String key, String summary, DataSourceType type, Date date) {
        super(label, key);
        this.title = title;
        this.summary = summary;
        // Subtitle is not a constructor argument, so it stays null until setSubtitle is called.
        this.subtitle = null;
        this.type = type;
        this.date = date;
    }

    public void setTheme(Tag theme) {
        this.theme = theme;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Date getDate() {
        return this.date;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public Tag getTheme() {
        return theme;
    }

    public DataSourceType getType() {
        return this.type;
    }
}
