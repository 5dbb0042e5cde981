/*
 * Shows one WebContent in an AppWebview: a URL for type 0 or 2, or raw HTML for type 3.
 * newInstance stores the content in the arguments, which onCreate reads back before onCreateView
 * loads it. It also sets the shared script that is injected into the page's head after each
 * finished page load. Links to http or https pages open in an external app, and mailto links
 * become a send intent with recipient, subject and body. All other URLs load inside the view.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.web.model.WebContent;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import timber.log.Timber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlFragment extends Fragment {

    /**
     * Stays null when no arguments were set, and then nothing is loaded.
     */
    private WebContent content;
    /**
     * Replaced on each onCreateView, and destroyed and cleared in onDestroy.
     */
    private AppWebview webView;
    static final Pattern mailtoPattern = Pattern.compile("^mailto:(.*?)(?:\\?|$)(?:(.*?)=(.*?)(?:&|$))?(?:(.*?)=(.*?)$)?");
    /**
     * Static, so every instance shares it. Each non-null newInstance call replaces it for all
     * fragments. An empty value turns injection off.
     */
    private static String injectedScript = "";

    /**
     * The "content" key must match the one read in onCreate.
     */
    private static Bundle createArguments(WebContent content) {
        final Bundle args = new Bundle(1);
        args.putParcelable("content", content);
        return args;
    }

    /**
     * JavaScript must be enabled for injectScript to run.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs on every finished page, including pages reached by navigation inside
                    // the view.
                    injectScript();
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    // Returning true stops the WebView from loading the page itself.
                    if (StringUtils.isNotEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                        Intent externalBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(externalBrowserIntent);
                        return true;
                    } else if (StringUtils.isNotEmpty(url) && mailtoPattern.matcher(url).matches()) {
                        // matches() already used up the first matcher, so a fresh one is needed
                        // for find().
                        Matcher matcher = mailtoPattern.matcher(url);
                        String recipient = "";
                        String subject = "";
                        String body = "";
                        // The pattern is anchored to the start, so this loop runs once for a
                        // matching URL.
                        while (matcher.find()) {
                            // Subject and body may appear in either pair and in either order, so
                            // both pairs are checked for each key.
                            recipient = matcher.group(1);

                            //checks for subject and body in mailto link
                            if (StringUtils.isNotEmpty(matcher.group(2)) && matcher.group(2).equals("subject")) {
                                subject = matcher.group(3);
                            } else if (StringUtils.isNotEmpty(matcher.group(4)) && matcher.group(4).equals("subject")) {
                                subject = matcher.group(5);
                            }
                            if (StringUtils.isNotEmpty(matcher.group(2)) && matcher.group(2).equals("body")) {
                                body = matcher.group(3);
                            } else if (StringUtils.isNotEmpty(matcher.group(4)) && matcher.group(4).equals("body")) {
                                body = matcher.group(5);
                            }
                        }

                        //Create mail intent if mailto link was valid
                        if (StringUtils.isNotEmpty(recipient)) {
                            Intent mailIntent = new Intent(Intent.ACTION_SEND);
                            mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
                            mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject == null ? "" : subject);
                            mailIntent.putExtra(Intent.EXTRA_TEXT, body == null ? "" : body);
                            // This MIME type is commonly used to offer e-mail apps for the send
                            // intent.
                            mailIntent.setType("message/rfc822");
                            try {
                                // When no installed app handles the intent, the failure is only
                                // logged.
                                startActivity(mailIntent);
                            } catch (ActivityNotFoundException e) {
                                Timber.w(e, "No activity found to handle mail intent");
                            }
                        }

                        // mailto links are always consumed, even when no recipient was found.
                        return true;
                    }
                    // Any other scheme is left for the WebView to handle.
                    return false;
                }
            });
        }
    }

    void injectScript() {
        if (!StringUtils.isEmpty(injectedScript)) {
            // The script is spliced into a double-quoted JavaScript string, so it must already be
            // escaped for that context.
            String jsFunction = "(function() {var parent = document.getElementsByTagName('head').item(0);var script = document.createElement('script');script.type = 'text/javascript';script.innerHTML = \"" + injectedScript + "\";parent.appendChild(script);return \"success\";})()";

            // evaluateJavascript exists from KitKat onward and reports the result to a callback.
            // Older versions run the code as a javascript: URL and get no result back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(jsFunction, new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String s) {
                        if (!s.equals("success")) {
                            Timber.w("An error injecting the javascript into the webview occured.");
                        } else {
                            Timber.i("Received value '%s' as callback", s);
                        }
                    }
                });
            } else {
                try {
                    String jsFunctionForLoadUrl = "javascript:" + jsFunction;
                    webView.loadUrl(jsFunctionForLoadUrl);
                } catch (Exception e) {
                    Timber.e(e, "Failed to inject javascript with loadUrl");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, content stays null and the view remains blank.
        if (getArguments() != null) {
            content = getArguments().getParcelable("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Releases the WebView from any earlier view creation before it is replaced.
        if (webView != null) {
            webView.destroy();
        }
        View v = inflater.inflate(R.layout.webview_fragment, container, false);
        webView = v.findViewById(R.id.webview);
        // The clients are set before loading, so the first page already gets link handling and
        // script injection.
        setupWebView();
        if (content != null) {
            // Content of any other type loads nothing.
            switch (content.getType()) {
                case 0:
                case 2:
                    webView.loadUrl(content.getUrl());
                    break;
                case 3:
                    webView.setContent(content.getHtml());
                    break;
            }
        }
        return v;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on onCreateView having set webView.
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    /**
     * constructor
     *
     * @param content content
     * @return HtmlFragment
     */
    public static HtmlFragment newInstance(final String content, String inject) {
        // A null content returns null and leaves the shared script unchanged.
        if (content != null) {
            HtmlFragment fragment = new HtmlFragment();
            // Keeping the content in the arguments lets onCreate restore it when the fragment is
            // recreated.
            fragment.setArguments(createArguments(WebContent.fromString(content)));
            injectedScript = inject;
            return fragment;
        }
        return null;
    }
}
