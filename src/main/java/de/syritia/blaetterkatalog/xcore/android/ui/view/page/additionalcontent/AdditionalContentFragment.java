/*
 * Builds a WebView in code and loads the additional-content address from the enclosing
 * XCoreAndroidUi's engine. The translated panel title becomes the view's accessibility
 * description.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;

/**
 * The catalog's additional content: the web page the engine names for it.
 */
public class AdditionalContentFragment extends DaggerFragment {

    XCoreTranslator xCoreTranslator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        // With a WebViewClient set, pages and followed links load inside this view instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setContentDescription(xCoreTranslator.translate("additional_content_panel_title"));
        // When the parent is anything else, or the engine reports no address, the view stays
        // blank.
        if (getParentFragment() instanceof XCoreAndroidUi) {
            String url = ((XCoreAndroidUi) getParentFragment()).getXCore().getAdditionalContentUrl();
            if (url != null) {
                webView.loadUrl(url);
            }
        }
        return webView;
    }
}
