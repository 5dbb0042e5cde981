/*
 * Holds a headline and a body text as a mutable pair of strings with no validation. Both stay null
 * until their setters are called, and toString quotes each value.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

public class GroupText {

    private String headline;
    private String text;

    public String getHeadline() {
        return headline;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "GroupText{" +
                "headline='" + headline + '\'' +
                ", text='" + text + '\'' +
                '}';
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setText(String text) {
        this.text = text;
    }
}
