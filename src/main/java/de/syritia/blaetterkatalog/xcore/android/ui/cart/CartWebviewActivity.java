/*
 * Shows the cart as a web page in a WebView, using the URL passed in the intent extra "cartUri". A
 * background layer and a progress spinner cover the page until loading finishes, and they come
 * back on each navigation the WebView reports. The action bar's up arrow acts like the back
 * button.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import de.syritia.blaetterkatalog.xcore.android.R;

public class CartWebviewActivity extends AppCompatActivity {
    private RelativeLayout background;
    private ProgressBar progress;
    private WebView webView;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void doLollipopStyling() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color_background));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // ORs the bit into the current flags so the flags already set on the decor view are
            // kept.
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility() | 8192;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        doLollipopStyling();

        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            // An empty title leaves only the up arrow in the action bar.
            supportActionBar.setTitle("");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The layout has to be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.cart_webview);
        // Returns null if the extra is missing.
        String cartUrl = getIntent().getStringExtra("cartUri");

        this.background = findViewById(R.id.cart_background);
        this.progress = findViewById(R.id.cart_progress);
        this.webView = findViewById(R.id.cart_web_view);
        // JavaScript and DOM storage are enabled for the page's own scripts.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.requestFocus();
        this.webView.setVerticalScrollBarEnabled(true);
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // Once a page has finished loading, the overlay and spinner are hidden.
                CartWebviewActivity.this.background.setVisibility(View.GONE);
                CartWebviewActivity.this.progress.setVisibility(View.GONE);
            }

            // Android calls this overload only on API 24 and above. It brings the overlay back for
            // the new page, and the super result of false lets the WebView load the URL itself.
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                CartWebviewActivity.this.background.setVisibility(View.VISIBLE);
                CartWebviewActivity.this.progress.setVisibility(View.VISIBLE);

                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        });
        this.webView.loadUrl(cartUrl);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow is handled as a back press instead of parent navigation.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
