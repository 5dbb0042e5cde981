/*
 * Holds one issue as Gson reads it from the article summary's JSON: the issue's id and its
 * articles, each field bound to the JSON key of the same name.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One issue of the article summary with its articles.
 */
public class Issue {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("articles")
    private ArrayList<SummaryArticle> articles;

    public String getId() {
        return id;
    }

    public ArrayList<SummaryArticle> getArticles() {
        // Returns the stored list itself, not a copy, so a caller's changes alter this issue; it
        // is null when the JSON had no "articles" key.
        return articles;
    }
}
