/*
 * Gson model of one article, read only through its getters; id and the jobs list stay null when
 * the JSON lacks those keys, and the jobs keep the JSON's order.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One article as loaded from its JSON: the list of jobs (headline, texts, pictures, ...) it is
 * built from, in reading order.
 */
public class Article {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("jobs")
    private ArrayList<ArticleJob> articleJobs;

    public String getId() {
        return id;
    }

    public ArrayList<ArticleJob> getArticleJobs() {
        return articleJobs;
    }
}
