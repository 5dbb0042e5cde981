/*
 * Fragment page that loads a feed item's link in a WebView, with a toolbar holding a read-aloud
 * toggle and a text settings popup. showFeedItem starts the page load and then a German
 * text-to-speech engine. When the page finishes, JavaScript hands its body text to a bridge built
 * with the hidden text view, which the speak item later reads aloud in chunks. A stored stylesheet
 * is injected after that, and the popup's size changes become WebView text zoom. Content id and
 * feed type come from saved state or arguments in onCreate.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import de.syritia.blaetterkatalog.android.cfl.R;

import de.syritia.blaetterkatalog.android.cfl.article.settings.FontSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.ContentBlock;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailView;
import de.syritia.blaetterkatalog.android.cfl.ui.view.FeedItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows one feed item in a WebView; the page's body text is copied into a hidden TextView so it
 * can be read aloud by text-to-speech.
 */
public class WebFeedDetailFragment extends BaseDetailFragment {

    /**
     * Keys shared by the arguments bundle and the saved state, so restoreState can look in both
     * with the same key.
     */
    private static final String ARG_CONTENT_ID = "FEED_DETAIL_FRAGMENT_CONTENT_ID";
    private static final String ARG_DATASOURCE_TYPE = "FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE";

    /**
     * Item last passed to showFeedItem. Its content string is the URL the WebView loads, and it
     * stays null until then.
     */
    private FeedItem page;

    /**
     * Layer shown behind the open popup and hidden when the popup closes. It is found by id, so it
     * may be null and every use checks it.
     */
    private ViewGroup backgroundProtection;

    private Toolbar toolbar;

    private WebView webView;

    private String contentId;

    private DataSourceType dataSourceType;

    /**
     * Used from onCreate onward, so it must be set before then. The fragment stays registered as
     * its listener until onDestroy.
     */
    FontSettingsPopup popup;

    /**
     * Bound to this fragment and told the shown article on every resume, and told to clear it on
     * pause and on destroy.
     */
    DetailView tracker;

    private TextView contentView;

    private ProgressBar progressBar;

    /**
     * Null until showFeedItem creates it; resetView, onPause and onDestroy check for null before
     * using it.
     */
    TextToSpeech textToSpeech;

    /**
     * Holds "show" until the first page finishes loading, then "hide" from then on. onPageStarted
     * hides the WebView only while it still holds "show".
     */
    String visibilityState = "show";

    /**
     * Only the speak and settings ids are handled; any other item, or a null one, is ignored. The
     * settings item opens or closes the popup together with the background layer, anchored to the
     * view found by the item's id inside this fragment's view. Nothing happens if that view is
     * gone.
     */
    private void clickMenuItem(MenuItem item){
        if(item == null) return;
        if(item.getItemId() == R.id.fdm_speak){
            speakWords(getContentText());
            return;
        }
        if(item.getItemId() == R.id.fdm_settings){
            if(getView() == null) return;
            if (popup.isShowing()) {
                popup.dismiss();
                if(backgroundProtection != null)
                    backgroundProtection.setVisibility(View.GONE);
            } else {
                if(backgroundProtection != null)
                    backgroundProtection.setVisibility(View.VISIBLE);
                popup.showAsDropDown(getView().findViewById(item.getItemId()));
            }
        }
    }

    /**
     * Creates the engine with the activity as context. The callback runs later and reads the
     * field, which by then holds this engine. Any status other than ERROR counts as ready and
     * selects German.
     */
    private void initializeTextToSpeech() {
        textToSpeech = new TextToSpeech(getHostContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The speak menu item is shown only once the engine reports successful init, so
                // tapping it cannot reach an unready engine.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.GERMANY);
                    if(null != getSpeakMenuItem())
                        getSpeakMenuItem().setVisible(true);
                }
            }
        });
    }

    private MenuItem getSpeakMenuItem(){
        // Returns null when the toolbar, its menu or the speak item is absent, so callers must
        // null-check before use.
        return toolbar != null && toolbar.getMenu() != null && toolbar.getMenu().findItem(R.id.fdm_speak) != null ? toolbar.getMenu().findItem(R.id.fdm_speak) : null;
    }

    /**
     * Returns whatever the hidden text view holds when the item is tapped. If nothing has arrived
     * yet, this is an empty string, which splitText returns as a single empty chunk.
     */
    private String getContentText() {
        return contentView.getText().toString();
    }

    /**
     * Recolours every icon of the toolbar menu with the feed detail tint. It does nothing before
     * the toolbar exists or while the fragment has no activity.
     */
    private void tintMenuIcons(){
        // Must be called again after every setIcon, because a newly set icon is untinted.
        if(toolbar != null && toolbar.getMenu() != null && getHostContext() != null) {
            for (int index = 0; index < toolbar.getMenu().size(); index++) {
                Drawable drawable = toolbar.getMenu().getItem(index).getIcon();
                if (drawable != null) {
                    // Mutating the wrapped drawable keeps the tint from leaking into other users
                    // of the same icon resource.
                    final Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
                    DrawableCompat.setTint(wrapped, ContextCompat.getColor(getHostContext(), R.color.feed_detail_menu_tint_color));
                    toolbar.getMenu().getItem(index).setIcon(wrapped);
                }
            }
        }
    }

    /**
     * Reports the content id and type settled by restoreState; either may be null if neither the
     * saved state nor the arguments had it.
     */
    private void trackContent() {
        this.tracker.showArticle(contentId, dataSourceType);
    }

    /**
     * The speak icon marks the state: head_ex while speaking and head_waves when idle. For
     * example, a text of about 320 characters becomes three chunks, sent as one flush followed by
     * two adds.
     */
    private void speakWords(String speech) {
        // The speak item works as a toggle: a second tap while speaking stops playback and
        // restores the idle icon.
        if (textToSpeech.isSpeaking()) {
            if(null != getSpeakMenuItem()) {
                getSpeakMenuItem().setIcon(R.drawable.head_waves);
                tintMenuIcons();
            }
            textToSpeech.stop();
            return;
        }
        if(null != getSpeakMenuItem()) {
            getSpeakMenuItem().setIcon(R.drawable.head_ex);
            tintMenuIcons();
        }
        // the first chunk replaces the queue, all following chunks are appended
        boolean first = true;
        // Text is spoken in chunks of at most 150 characters, each chunk a separate speak call,
        // queued after the first.
        for (String part : splitText(speech, 1 * 150)) {
            int nextOption = first ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD;
            first = false;
            // The four-argument speak overload exists from Lollipop on; older devices use the
            // deprecated three-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                textToSpeech.speak(part, nextOption, null, null);
            } else {
                textToSpeech.speak(part, nextOption, null);
            }
        }
    };

    /**
     * The item's content doubles as the link, and this is null before showFeedItem has run.
     */
    @Override
    public String getLinkUrl() {
        return this.page != null ? this.page.getContent() : null;
    }

    /**
     * Called when the pager moves away from this page. Speech stops, the speak icon returns to
     * idle, and the popup and its background layer close, so a later visit starts quiet.
     */
    @Override
    public void resetView() {
        if (textToSpeech != null)
            textToSpeech.stop();
        if(null != getSpeakMenuItem()) {
            getSpeakMenuItem().setIcon(R.drawable.head_waves);
            tintMenuIcons();
        }
        popup.dismiss();
        if(backgroundProtection != null)
            backgroundProtection.setVisibility(View.GONE);
    }

    /**
     * Returns the activity, which is null while the fragment is detached; tintMenuIcons checks for
     * that.
     */
    public Context getHostContext() {
        return getActivity();
    }

    /**
     * Content id and type are settled here, before any view exists, so onResume can report them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        timber.log.Timber.i("Creating");
        super.onCreate(savedInstanceState);
        // popup is injected before onCreate runs; registering here pairs with removeListener in
        // onDestroy.
        popup.addListener(this);
        restoreState(savedInstanceState);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timber.log.Timber.i("Creating view");
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_feed_detail_webview, container, false);

        if (view != null) {
            setupToolbar(view);
            setupBackgroundProtection(view);
        }
        if (view != null) {
            webView = view.findViewById(R.id.detail_feed_webview);
            contentView = view.findViewById(R.id.content_view);
            progressBar =  view.findViewById(R.id.progress_bar);
        }
        // JavaScript is needed both for the injected stylesheet and for the bridge call that
        // extracts the body text.
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge gets this fragment and the hidden text view. Page scripts reach it as
        // window.TextToSpeechInterface, the name processContent calls.
        webView.addJavascriptInterface(new ContentBridge(this, contentView), "TextToSpeechInterface");
        // Page callbacks drive the spinner and visibility. A page start shows the progress bar; a
        // finish applies the popup's text settings, runs the scripts, hides the bar and reveals
        // the WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                popup.applyTextSettings();
                // After the first finished load the WebView is no longer hidden on later page
                // starts, avoiding flicker on reloads.
                visibilityState = "hide";
                // Scripts can only run once the page is loaded, so injection waits for
                // onPageFinished.
                injectScripts(view);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                // Only the first load keeps the WebView invisible until the styled page is ready.
                if(visibilityState.equals("show") ){
                    webView.setVisibility(View.INVISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }
        });

        return view;
    }

    /**
     * Super runs first; then the popup listener is removed, the speech engine released and the
     * tracker cleared. After shutdown the engine is not used again by this fragment.
     */
    @Override
    public void onDestroy() {
        timber.log.Timber.i("Destroying");
        super.onDestroy();
        popup.removeListener(this);
        if (textToSpeech != null)
            textToSpeech.shutdown();
        tracker.clearContent();
    }

    @Override
    public void onPause() {
        timber.log.Timber.i("Pausing fragment: %s", this);
        super.onPause();
        if(null != getSpeakMenuItem()) {
            getSpeakMenuItem().setIcon(R.drawable.head_waves);
            tintMenuIcons();
        }
        if (textToSpeech != null)
            textToSpeech.stop();
        // Speech stops and tracking is cleared on pause; onResume binds the tracker and reports
        // the article again.
        tracker.clearContent();
    }

    /**
     * The view is bound before the article is reported, the reverse of the clear done in onPause.
     */
    @Override
    public void onResume() {
        timber.log.Timber.i("Resuming fragment: %s", this);
        super.onResume();
        tracker.bindView(this);
        trackContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved state takes precedence over the arguments when restoring in restoreState.
        outState.putString(ARG_CONTENT_ID, this.contentId);
        outState.putSerializable(ARG_DATASOURCE_TYPE, this.dataSourceType);

        super.onSaveInstanceState(outState);
    }

    /**
     * These three are no-ops: the web page renders the whole article itself, so there are no
     * blocks to add and nothing to refresh or retry here.
     */
    @Override
    public void addContentBlock(ContentBlock contentBlock, int offset) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void refreshContent() {

    }

    // Adds the locally stored stylesheet to the loaded page as a <style> element.
    private void injectCss(WebView view) {
        try {
            File filesDirectory = new File(getHostContext().getFilesDir(), "localization");
            File file = new File(filesDirectory, "newsfeed_inject.css");
            InputStream devInputStream = new BufferedInputStream(new FileInputStream(file));
            // available() is taken as the whole file size; the content is base64-encoded so quotes
            // and newlines cannot break the JavaScript string.
            byte[] buffer = new byte[devInputStream.available()];
            devInputStream.read(buffer);
            devInputStream.close();
            view.loadUrl("javascript:(function() {"
                    + "var parent = document.getElementsByTagName('head').item(0);"
                    + "var style = document.createElement('style');"
                    + "style.type = 'text/css';"
                    + "style.innerHTML = window.atob('" + Base64.encodeToString(buffer, Base64.NO_WRAP) + "');"
                    + "parent.appendChild(style)"
                    + "})()");
        } catch (Exception e) {
            // A missing or unreadable stylesheet only logs; the page stays shown without it.
            timber.log.Timber.e("the injection of css failed with message %s", e.getMessage());
        }
    }

    // Hands the page's body text to the JavaScript interface for text-to-speech.
    private void processContent(WebView view) {
        // The body's innerText, its rendered text without markup, is passed as the argument of the
        // bridge's processContent method.
        view.loadUrl("javascript:window.TextToSpeechInterface.processContent(document.getElementsByTagName('body')[0].innerText);");
    }

    /**
     * Stores id and type as fragment arguments; restoreState reads them back in onCreate, also
     * after the fragment is recreated.
     */
    public static WebFeedDetailFragment newInstance(final String contentId, final DataSourceType dataSourceType) {
        WebFeedDetailFragment fragment = new WebFeedDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT_ID, contentId);
        args.putSerializable(ARG_DATASOURCE_TYPE, dataSourceType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both scripts are javascript: URLs loaded one after the other, so the text is read from the
     * page before the stylesheet is appended.
     */
    private void injectScripts(WebView webview) {
        // Text extraction runs before the CSS is added.
        processContent(webview);
        injectCss(webview);
    }

    @Override
    public void increaseTextSize(float textSize, float step) {
        // Zoom is a percentage, 100 + 2 per size step after the change: textSize 10 and step 5 give 100 + 2 * (10 + 5) = 130.
        webView.getSettings().setTextZoom(100 + (int) ((textSize + step) * 2.0f));
    }

    /**
     * This is the reverse step: textSize 10 and step 5 give 100 + 2 * (10 - 5) = 110. textSize 0
     * and step 5 give 90, below normal size.
     */
    @Override
    public void applyTextScale(float textSize, float step) {
        webView.getSettings().setTextZoom(100 + (int) ((textSize - step) * 2.0f));
    }

    /**
     * Back navigation goes to the activity's back handling. The menu is inflated and tinted at
     * once, and every item click reports as handled by returning true.
     */
    private void setupToolbar(final View view) {
        toolbar = (Toolbar) view.findViewById(R.id.detail_feed_toolbar);
        toolbar.setNavigationIcon(R.drawable.button_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.feed_detail_menu_webview);
        tintMenuIcons();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                WebFeedDetailFragment.this.clickMenuItem(menuItem);
                return true;
            }
        });
    }

    @Override
    public void showFeedItem(FeedItem item) {
        page = item;
        // Loading starts before the text-to-speech engine exists, so the speak item stays hidden
        // until init completes.
        webView.loadUrl(getLinkUrl());
        initializeTextToSpeech();
    }

    /**
     * Example: saved state holds an empty content id and FEED_RSS2, and the arguments hold "abc"
     * and FEED_ATOM. The result is "abc" with FEED_RSS2.
     */
    private void restoreState(Bundle savedInstanceState) {
        // The fields are reset first so a saved value wins and the arguments only fill gaps.
        this.contentId = null;
        this.dataSourceType = null;

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ARG_CONTENT_ID)) {
                this.contentId = savedInstanceState.getString(ARG_CONTENT_ID);
            }

            if (savedInstanceState.containsKey(ARG_DATASOURCE_TYPE)) {
                this.dataSourceType = (DataSourceType) savedInstanceState.getSerializable(ARG_DATASOURCE_TYPE);
            }
        }

        if (getArguments() != null) {
            // An empty saved content id also falls back to the argument.
            if (StringUtils.isEmpty(contentId) && getArguments().containsKey(ARG_CONTENT_ID)) {
                this.contentId = getArguments().getString(ARG_CONTENT_ID);
            }

            if (this.dataSourceType == null && getArguments().containsKey(ARG_DATASOURCE_TYPE)) {
                this.dataSourceType = (DataSourceType) getArguments().getSerializable(ARG_DATASOURCE_TYPE);
            }
        }
    }

    /**
     * Tapping the layer closes an open popup and hides the layer itself, matching the closing
     * branch of the settings item.
     */
    private void setupBackgroundProtection(View view) {
        backgroundProtection = view.findViewById(R.id.detail_feed_bgprotection);
        if(backgroundProtection != null) {
            backgroundProtection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    backgroundProtection.setVisibility(View.GONE);
                }
            });
        }
    }

    // Splits the text into chunks of at most maxLength characters, breaking at spaces.
    private static ArrayList<String> splitText(String text, int maxLength) {
        ArrayList<String> string = new ArrayList<String>();
        // Example with maxLength 150: a 400-character text gives chunks near 150, 150 and the
        // rest; split points keep the space at the start of the next chunk.
        while (text.length() > maxLength) {
            final String partial = text.substring(0, maxLength);
            int position = partial.lastIndexOf(" ");
            // no usable space: cut at maxLength
            if (position <= 0) {
                position = maxLength;
            }
            final String string2Add = partial.substring(0, position);
            text = text.substring(position, text.length());
            string.add(string2Add);
        }
        string.add(text);
        return string;
    }
}
