/*
 * Applies one fixed set of WebView settings in the constructor, which the one-argument constructor
 * also reaches, and skips them in the layout editor preview. setContent loads an HTML string by
 * encoding it as UTF-8 base64 data.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.nio.charset.Charset;

/**
 * WebView with different initialization
 *
 */
public class AppWebview extends WebView {
    /**
     * constructor
     *
     * @param context context
     */
    public AppWebview(final Context context) {
        // Delegating keeps both constructors on the same setup path.
        this(context, null);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs   attrs
     */
    public AppWebview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // isInEditMode is true in the layout editor preview, where these settings are skipped.
        if (!this.isInEditMode()) {
            this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            this.setScrollbarFadingEnabled(true);
            this.getSettings().setAllowFileAccess(true);
            // setAllowContentAccess only exists from Honeycomb onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.getSettings().setAllowContentAccess(true);
            }
            // Pages are always fetched fresh rather than from the cache.
            this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Together with overview mode, the page is laid out at its viewport width and zoomed
            // out to fit the view.
            this.getSettings().setUseWideViewPort(true);
            this.getSettings().setLoadWithOverviewMode(true);
            this.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    public void setContent(final String content) {
        // content must not be null. Encoding to base64 without line wraps keeps characters such as
        // '#' and '%' from being read as URL syntax. The declared charset keeps non-ASCII text
        // intact.
        final String encoded = Base64.encodeToString(content.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        this.loadData(encoded, "text/html; charset=utf-8", "base64");
    }
}
