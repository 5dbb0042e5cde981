/*
 * Gson model of the summary JSON; the issues list is null when the key is missing, and it keeps
 * the JSON's order.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The article summary of a catalog (summary.json): its issues, each with its articles.
 */
public class Summary {

    @Expose
    @SerializedName("issues")
    private ArrayList<Issue> issues;

    public ArrayList<Issue> getIssues() {
        return issues;
    }
}
