package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.AppWebview;

import timber.log.Timber;

/**
 * Fragment that shows an ad page in a web view.
 * <p>
 * The layout is looked up by name ("ad_fragment") in the app's package.
 * It is expected to contain an AppWebview with the id ad_fragment_webview
 * and optionally a container with the id ad_fragment_container.
 */
public class AdFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Key shared by the fragment arguments and the saved instance state, so onCreate reads the url
     * back from either with the same name.
     */
    private static final String ARG_PARAM_URL = "adfragment_arg_url";

    private String url;

    private int layoutResId;
    private ViewGroup container;

    private int containerId;
    private int webViewId;

    private AppWebview webView;
    private View view;

    private int orientation;

    /**
     * Factory method to create a new AdFragment.
     *
     * @param url The url to load the AppWebView with.
     *
     * @return An instance of AdFragment.
     */
    public static AdFragment newInstance(String url) {

        AdFragment fragment = new AdFragment();
        // Set directly as well as in the arguments so getUrl() has a value before onCreate runs;
        // onCreate then overwrites it from the saved state or the arguments.
        fragment.url = url;

        Bundle args = new Bundle();
        args.putString(ARG_PARAM_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @return The Url currently shown in the WebView.
     */
    public String getUrl() {
        return url;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // webView stays null when the layout or the ad_fragment_webview id was not found, so
        // nothing is loaded in that case; a null or empty url is also skipped.
        if (webView != null) {
            if (url != null && !url.isEmpty()) {
                webView.loadUrl(url);
            }
        }

        // Stores the starting orientation so onConfigurationChanged can tell a rotation from other
        // configuration changes.
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only if the screen was rotated, not on all config-changes:
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;

            if (view != null) {
                // Register listener here to do the measurement:
                view.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Restores url from savedInstanceState or the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so the url kept by onSaveInstanceState survives
        // recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_PARAM_URL)) {
            url = savedInstanceState.getString(ARG_PARAM_URL);
        }
        else {
            if (getArguments() != null && getArguments().containsKey(ARG_PARAM_URL)) {
                url = getArguments().getString(ARG_PARAM_URL);
            }
        }

        // Look up the layout and view ids by name in the app's package:
        String packageName = getActivity().getApplication().getPackageName();

        // getIdentifier returns 0 when the name is not found, which is why the ids are later
        // checked with > 0.
        layoutResId = getResources().getIdentifier("ad_fragment", "layout", packageName);
        containerId = getResources().getIdentifier("ad_fragment_container", "id", packageName);
        webViewId = getResources().getIdentifier("ad_fragment_webview", "id", packageName);
    }

    /**
     * Initializes the view (which is made accessible).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the matching layout resource:
        if (layoutResId > 0) {
            // With attachToRoot false the inflated root is returned, and the parent container is
            // only used for layout parameters.
            view = inflater.inflate(layoutResId, container, false);
        }

        // view stays null when the layout name did not resolve, and all later steps check for
        // that.
        if (view == null) {
            Timber.e("Could not find view by id.");
        }
        else {
            // Assign the ID of the container for later use
            if (containerId > 0 && view.findViewById(containerId) instanceof ViewGroup) {
                this.container = (ViewGroup) view.findViewById(containerId);
            }
            if (webViewId > 0 && view.findViewById(webViewId) instanceof AppWebview) {
                this.webView = (AppWebview) view.findViewById(webViewId);
            }
        }
        return view;
    }

    /**
     * Listener, called when the Layout has completed its measurement and set the height of the InlineAd's WebView
     * for the default value for ratio( width/height ).
     */
    @Override
    public void onGlobalLayout() {
        if(webView != null) {
            Timber.d("onGlobalLayout()");

            // Set height to measured width / default ratio
            webView.getLayoutParams().height = (int) (webView.getMeasuredWidth() / 4.8 + 0.5);
            // Changing the layout params alone does not trigger a new layout pass.
            webView.requestLayout();

            if(container != null) {
                container.requestLayout();
            }
        }

        // Unregister the listener
        if (view != null) {
            // Removed after one pass because the requestLayout calls above would otherwise cause
            // this listener to run again on every layout.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Save current url.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the value is in the bundle that onCreate reads on recreation.
        outState.putString(ARG_PARAM_URL, url);
        super.onSaveInstanceState(outState);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Register view to listen for layout changes. Listener must be unregistered manually. See onGlobalLayout()
        if (this.view != null) {
            // Registered on this.view (the field set in onCreateView), which is the same view
            // passed in as the parameter here.
            this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The page stays invisible until progress reaches 100, so partially loaded
                    // content is not shown.
                    if (newProgress == 100) {
                        // Show the page once it has been loaded completely:
                        view.setVisibility(View.VISIBLE);
                    } else {
                        // Hide the page while it is loading:
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            });

            // Handle link clicks inside the ad instead of opening them in the web view.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // getScheme() and getAuthority() may return null for some urls; the calls
                    // below would then throw.
                    Uri uri = Uri.parse(url);

                    // In-app links carry the product identifier in the authority, e.g. purchase:<identifier>

                    if (uri.getScheme().equals("inapp")) {
                        // Only the authority is inspected; in "purchase:<identifier>" the
                        // identifier is the part after the first colon.
                        if (uri.getAuthority().contains("purchase")) {
                            String product;
                            if (uri.getAuthority().contains(":")) {
                                // Only logged here; every inapp link ends by closing the ad,
                                // whatever its authority.
                                product = uri.getAuthority().split(":")[1];
                                Timber.i("Opening purchase for identifier: '%s'.", product);
                            } else {
                                Timber.i("Opening subscription link");
                            }
                        }
                        closeAd(true);
                        return true;
                    }
                    else if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                        // Open link in browser
                        Timber.i("Opening http link.");
                        // http and https links are handed to an external activity instead of being
                        // loaded in the ad.
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myIntent);

                        closeAd(true);
                        return true;
                    }

                    Timber.w("Unhandled webview-url: '%s'.", url);
                    // Loads the url explicitly and returns false, so the web view also handles it
                    // itself.
                    view.loadUrl(url);
                    return false;
                }
            });

            // Enable javascript
            webView.getSettings().setJavaScriptEnabled(true);

            // Disable scrollbars
            webView.setVerticalScrollBarEnabled(false);

            // Disable wideViewPort, so that normal WebView behavior for the html-concent is preserved (no scale down)
            webView.getSettings().setUseWideViewPort(false);
        }
    }

    // Closes the ad:




    /**
     * Close the current Ad.
     *
     * @param popBackstack True if the backstack should be popped,
     *                     false to remove this fragment instead.
     */
    public void closeAd(boolean popBackstack) {
        // Handle the link by closing this fragment:
        if(getActivity() != null) {
            if(popBackstack) {
                // popBackstack true pops the activity's fragment back stack; false removes only
                // this fragment in a new transaction.
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(this);
                fragmentTransaction.commit();
            }
        }
    }

}
