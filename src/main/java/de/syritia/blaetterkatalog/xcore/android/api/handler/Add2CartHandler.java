/*
 * Keeps the state of one add-to-cart action (article, target URL, context, event data). In
 * handleAdd2Cart it appends that state to the target as query parameters and opens the result with
 * a VIEW Intent. setArticleNumber clears the event data, so it must come before addEventData.
 */
package de.syritia.blaetterkatalog.xcore.android.api.handler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import timber.log.Timber;

/**
 * Hands an add-to-cart link to the shop outside the app: {@link #DEFAULT} opens the add-to-cart
 * target in the browser with the article number (CartItems=artno|1, as the cart sends it) and the
 * link's event data as query parameters.
 */
public class Add2CartHandler {

    /**
     * There is one shared instance, so its state stays from one article to the next until it is
     * overwritten.
     */
    public static final Add2CartHandler DEFAULT = new Add2CartHandler();

    private String articleNumber;
    private String add2CartTarget;
    private Context invokingContext;
    private final Map<String, String> eventData = new LinkedHashMap<>();

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
        eventData.clear();
    }

    public void setAdd2CartTarget(String add2CartTarget) {
        this.add2CartTarget = add2CartTarget;
    }

    public void setInvokingContext(Context invokingContext) {
        this.invokingContext = invokingContext;
    }

    public void addEventData(String key, String value) {
        eventData.put(key, value);
    }

    public void handleAdd2Cart(boolean showErrorDialog) {
        // HttpUrl.parse gives null for text that is not an http or https URL, so such a target
        // ends in the log line just like a missing one.
        HttpUrl target = add2CartTarget == null ? null : HttpUrl.parse(add2CartTarget);
        if (target == null || invokingContext == null) {
            Timber.w("No add-to-cart target for article %s.", articleNumber);
            return;
        }
        // Article 4711 with event data page=3 gives the target plus CartItems=4711|1&page=3,
        // placed after any query the target already has and encoded by HttpUrl.
        HttpUrl.Builder builder = target.newBuilder().addQueryParameter("CartItems", articleNumber + "|1");
        for (Map.Entry<String, String> entry : eventData.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.build().toString()));
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(invokingContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            invokingContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "No app opens the add-to-cart target.");
        }
    }
}
