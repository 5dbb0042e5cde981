package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import de.syritia.blaetterkatalog.xcore.android.R;

/**
 * Dialog that shows the add-to-cart page for a URL in a WebView, with a cancel button that
 * dismisses it. The URL is set with setAdd2CartUrl before showing and kept across recreation via
 * the saved state.
 */
public final class Add2CartDetailWindow extends AppCompatDialogFragment {
    public static final String ADD2CART_DETAIL_WINDOW = "ADD2CART_DETAIL_WINDOW";
    private static final String ADD2CART_URL = "ADD2CART_URL";
    public static final Companion Companion = new Companion();

    private String add2CartUrl;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only a bundle that holds the key may overwrite the URL, so a URL set before the first
        // onCreate survives when there is no saved state.
        boolean containsKey = bundle == null ? false : bundle.containsKey(ADD2CART_URL);
        if (containsKey) {
            this.add2CartUrl = bundle == null ? null : bundle.getString(ADD2CART_URL);
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.add_2_cart_detail_dialog, viewGroup, false);
        View webViewChild = view.findViewById(R.id.add_2_cart_detail_webview);
        WebView webView = (WebView) webViewChild;
        View cancelChild = view.findViewById(R.id.add_2_cart_detail_button_cancel);
        TextView textView = (TextView) cancelChild;
        String url = this.add2CartUrl;
        // With no URL set, an empty string is loaded instead of passing null to loadUrl.
        webView.loadUrl(url == null ? String.valueOf("") : url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        textView.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window size can only be set once the dialog and its window exist, which is checked
        // here on every resume.
        if (getDialog() != null) {
            Dialog dialog = getDialog();
            if (dialog.getWindow() != null) {
                // The dialog covers 90% of the screen in both directions
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
                Dialog dialog2 = getDialog();
                Window window = dialog2.getWindow();
                window.setLayout(width, height);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written even when null, so a recreated dialog reads back exactly what was set.
        bundle.putString(ADD2CART_URL, this.add2CartUrl);
    }

    public final void setAdd2CartUrl(String add2CartUrl) {
        this.add2CartUrl = add2CartUrl;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
