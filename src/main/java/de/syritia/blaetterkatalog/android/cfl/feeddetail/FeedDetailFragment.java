/*
 * Shows one feed article: the content id and data source type come from saved state or from the
 * fragment arguments, and a properties asset picks one of two layouts. On each resume the fragment
 * binds itself to the DetailView presenter and asks it for the article, waiting first for the
 * content layout to be measured. The article arrives through the overridden showFeedItem (header
 * image, title, date, categories, description, author) and addContentBlock (one image, HTML text
 * or web view per block). The toolbar menu offers open-in-browser, chunked text-to-speech, a font
 * settings popup that rescales text from the sizes kept in originalTextSizes, and sharing. Pause
 * and destroy stop speech, detach the app bar listener and clear the presenter's content.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.b.h.DocumentLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.ContentBlock;
import de.syritia.blaetterkatalog.android.codebase.app.util.Density;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Document;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.ui.view.AppBarStateListener;
import de.syritia.blaetterkatalog.android.cfl.ui.view.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.ui.view.FullscreenVideoClient;
import de.syritia.blaetterkatalog.android.cfl.ui.view.IntentCallback;
import de.syritia.blaetterkatalog.android.cfl.ui.view.Summary;
import de.syritia.blaetterkatalog.android.cfl.article.settings.FontSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.article.settings.ListItemTagHandler;
import de.syritia.blaetterkatalog.android.cfl.network.NetworkChecker;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailView;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;

import timber.log.Timber;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class FeedDetailFragment extends BaseDetailFragment {

    /**
     * Shared by newInstance and onSaveInstanceState, so restoreState can read saved state and
     * arguments with the same keys.
     */
    private static final String FEED_DETAIL_FRAGMENT_CONTENT_ID = "FEED_DETAIL_FRAGMENT_CONTENT_ID";
    private static final String FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE = "FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE";
    /**
     * Asset read by isNewspaperLayout on every call, both when the view is created and in
     * showFeedItem.
     */
    private static final String PROPERTIES_FILE = "application.properties";

    private static Pattern youtubePattern = Pattern.compile("^http[s]?://(?:www\\.)?youtube.com.*$");

    /**
     * Filled from the feed item's tags on each showFeedItem, replacing the previous list. The
     * image gallery builds one entry per URL, in this order.
     */
    protected final List<String> imageUrls = new ArrayList<>();

    /**
     * Created in onCreate, added in registerLayoutListeners on every resume and removed on every
     * pause, so at most one registration is active at a time.
     */
    private AppBarStateListener appBarOffsetListener;

    private String contentId;
    private FeedItem feedContent;
    private AppBarLayout appBarLayout;

    private DataSourceType dataSourceType;
    private ViewGroup activityContainer;
    /**
     * Each may stay null when the inflated layout lacks its id, which is why showFeedItem checks
     * each one before use.
     */
    private TextView dateView, categoriesView, descriptionView, authorView;
    private Toolbar toolbar;
    private ImageView imageView;
    private CollapsingToolbarLayout collapsingToolbar;
    private NestedScrollView scrollView;
    private ViewGroup backgroundProtection;
    /**
     * Stays null until showFeedItem has run initializeTextToSpeech. resetView, onPause and
     * onDestroy check for null before using it.
     */
    TextToSpeech textToSpeech;

    /**
     * Maps an image URL to its title, copied from the feed item's attributes. A URL with no entry
     * gives a null title in createImageItems.
     */
    private final HashMap<String,String> imageTitles = new HashMap<>();

    // this is the layout for holding content blocks (containing all but the title, toolbar etc.)
    private ViewGroup contentLayout;

    // this holds the initial px size for each TextView in the default layout
    SparseArray<Float> originalTextSizes  = new SparseArray<>();

    /**
     * Must already be assigned when onCreate runs, because onCreate registers this fragment as its
     * listener.
     */
    FontSettingsPopup settingsPopup;

    /**
     * Presenter that shows the article, loads image blocks and builds the share intent. It must be
     * set before onResume, which binds it, and it is cleared on pause and destroy.
     */
    DetailView imageLoader;

    /**
     * Loads "feedconfig.json" synchronously from showFeedItem. Its properties decide which header
     * fields are shown.
     */
    DocumentLoader feedConfigInteractor;

    /**
     * Blocks received so far. addContentBlock compares its size with contentTotal, so blocks past
     * the expected total are ignored.
     */
    private final List<ContentBlock> contentBlocks = new ArrayList<>();

    /**
     * Guarded so that a pause or destroy before the view and listener exist does nothing.
     */
    private void unregisterAppBarListener() {
        if (appBarLayout != null && appBarOffsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(appBarOffsetListener);
        }
    }

    /**
     * Runs again after every icon change, because setIcon installs a drawable that has not been
     * tinted yet.
     */
    private void tintMenuIcons() {
        if (toolbar != null && toolbar.getMenu() != null &&
                getActivityContext() != null) {
            for (int i = 0; i < toolbar.getMenu().size(); i++) {
                // tint the icon
                Drawable drawable = toolbar.getMenu().getItem(i).getIcon();
                if (drawable != null) {
                    // mutate gives this menu item its own drawable state, so the tint does not
                    // spread to other users of the same drawable resource.
                    drawable = DrawableCompat.wrap(drawable).mutate();
                    DrawableCompat.setTint(drawable,
                            ContextCompat.getColor(getActivityContext(), R.color.feed_detail_menu_tint_color));
                    toolbar.getMenu().getItem(i).setIcon(drawable);
                }
            }
        }
    }

    private void initScrollView(View detailView) {
        scrollView = detailView.findViewById(R.id.detail_feed_scrollview);
        // disable nested scrolling until a header image is shown
        ViewCompat.setNestedScrollingEnabled(scrollView, false);
    }

    private void initContentLayout(View detailView) {
        contentLayout = detailView.findViewById(R.id.detail_feed_content);
        // the popup may scale this page before its content is refreshed: its originals come first
        saveTextSizes();
    }

    /**
     * The navigation icon goes back through the activity. The menu is inflated before tinting
     * because tintMenuIcons only walks items that already exist. Every menu click is passed to
     * clickMenuItem and reported as handled.
     */
    private void initToolbar(View detailView) {
        toolbar = detailView.findViewById(R.id.detail_feed_toolbar);
        toolbar.setNavigationIcon(R.drawable.button_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.feed_detail_menu);
        tintMenuIcons();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clickMenuItem(item);
                return true;
            }
        });
    }

    public Context getActivityContext() {
        // Returns null while the fragment is detached. Callers such as tintMenuIcons check for
        // that first.
        return getActivity();
    }

    private void clickMenuItem(MenuItem item) {
        if (item == null) return;
        if (item.getItemId() == R.id.fdm_open_in_new) {
            // The item's content field is used as the article URL. Nothing opens when it is empty,
            // which matches enableOpenInBrowserItem only showing this item for non-empty content.
            if (feedContent != null && StringUtils.isNotEmpty(feedContent.getContent())) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feedContent.getContent()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityContext().startActivity(intent);
            }
        } else if (item.getItemId() == R.id.fdm_speak) {
            // speakWords toggles, so the same item starts reading when idle and stops it while
            // speaking.
            speakWords(collectSpeakableText());
        } else if (item.getItemId() == R.id.fdm_settings) {
            if (getView() != null) {
                // The popup and the backgroundProtection overlay are shown and hidden together.
                // The overlay catches taps outside the popup (see initBackgroundProtection).
                if (settingsPopup.isShowing()) {
                    settingsPopup.dismiss();
                    if (backgroundProtection != null) {
                        backgroundProtection.setVisibility(View.GONE);
                    }

                } else {
                    if (backgroundProtection != null) {
                        backgroundProtection.setVisibility(View.VISIBLE);
                    }
                    // Anchors the popup under the menu item's own view, looked up by its id inside
                    // the fragment view.
                    settingsPopup.showAsDropDown(getView().findViewById(item.getItemId()));
                }
            }

        } else if (item.getItemId() == R.id.fdm_share) {
            // The presenter builds the share intent and reports back. On success a chooser with
            // the localized title opens; on error a toast is shown.
            imageLoader.shareArticle(new IntentCallback() {
                @Override
                public void onSuccess(Intent shareIntent) {
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_action_panel_title)));
                }

                @Override
                public void onError(final Throwable e) {
                    Toast.makeText(getActivity(),
                            "Sharing failed.",
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Splits text into pieces of at most chunkSize characters, cutting at the last space inside
     * each window. The space stays at the start of the next piece, so no characters are lost.
     * Example: "aaa bbb ccc" with chunkSize 5 gives "aaa", " bbb", " ccc". A window of chunkSize
     * characters with no space after its first character is cut at chunkSize instead.
     */
    private static ArrayList<String> splitIntoChunks(final String string, final int chunkSize) {
        final ArrayList<String> result = new ArrayList<>();

        String currentString = string;
        while(currentString.length() > chunkSize) {
            final String currentSubString = currentString.substring(0, chunkSize);
            int maxPos = currentSubString.lastIndexOf(" ");
            // A space at index 0 counts as no space. Without this check, a piece that starts with
            // the carried-over space would be cut to an empty string and the loop would never
            // advance. For example, " bbbbbb" with chunkSize 5 becomes " bbbb" and "bb".
            if (maxPos <= 0) {
                maxPos = chunkSize;
            }
            result.add(currentSubString.substring(0, maxPos));
            currentString = currentString.substring(maxPos, currentString.length());
        }
        // The remainder has at most chunkSize characters. An empty input yields a list holding one
        // empty string.
        result.add(currentString);

        return result;
    }

    private void initializeTextToSpeech() {
        // The engine starts asynchronously. The speak item is only made visible from onInit when
        // initialization did not fail, so speech cannot be requested before the German locale is
        // set.
        textToSpeech = new TextToSpeech(getActivityContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // Set locale for text-to-speech instance
                    textToSpeech.setLanguage(Locale.GERMANY);
                    if (findSpeakMenuItem() != null) {
                        findSpeakMenuItem().setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Uses the engine's speaking state as a toggle. head_waves marks idle and head_ex marks
     * speaking, and each icon swap is followed by re-tinting.
     */
    private void speakWords(String speech) {
        if (textToSpeech.isSpeaking()) {
            if (findSpeakMenuItem() != null) {
                findSpeakMenuItem().setIcon(R.drawable.head_waves);
                tintMenuIcons();
            }
            textToSpeech.stop();
        } else {

            if (findSpeakMenuItem() != null) {
                findSpeakMenuItem().setIcon(R.drawable.head_ex);
                tintMenuIcons();
            }
            // the first chunk flushes the queue, the following ones are appended
            boolean firstCall = true;
            // A 400-character text becomes about three pieces. The first piece flushes anything
            // queued and the rest are queued behind it, in order.
            for (String text : splitIntoChunks(speech, 150)) {
                int queueMode = TextToSpeech.QUEUE_FLUSH;
                if (firstCall) {
                    firstCall = false;
                } else {
                    queueMode = TextToSpeech.QUEUE_ADD;
                }

                // API 21 and later use the overload that takes a params Bundle and an utterance
                // id. Older versions use the HashMap overload.
                if (Build.VERSION.SDK_INT >= 21) {
                    textToSpeech.speak(text, queueMode, null, null);
                } else {
                    textToSpeech.speak(text, queueMode, null);
                }
            }
        }
    }

    private void enableOpenInBrowserItem() {
        if (this.toolbar != null && this.toolbar.getMenu() != null) {
            // Assumes the inflated feed_detail_menu contains fdm_open_in_new; only the toolbar and
            // its menu are checked for null.
            toolbar.getMenu().findItem(R.id.fdm_open_in_new).setVisible(true);
        }
    }

    /**
     * Records the pixel size of each TextView child by view id, but only the first time an id is
     * seen. Later calls, after the popup has scaled the text, therefore keep the originals.
     * TextViews made in createContentView have no id set, so they all share the View.NO_ID entry
     * and the size recorded first.
     */
    private void saveTextSizes() {
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView) {
                    if (this.originalTextSizes.indexOfKey(contentLayout.getChildAt(i).getId()) < 0) {
                        originalTextSizes.put(contentLayout.getChildAt(i).getId(), ((TextView)contentLayout.getChildAt(i)).getTextSize());
                    }
                }
            }
        }
    }

    /**
     * Returns false when the asset or the "newsfeed.newspaper_layout" key is missing, since
     * parseBoolean treats null and anything other than "true" (case-insensitive) as false.
     */
    private boolean isNewspaperLayout() {
        final Properties properties = new Properties();
        boolean isNewspaperLayout = false;
        try {
            properties.load(getActivity().getBaseContext().getAssets().open(PROPERTIES_FILE));
            isNewspaperLayout = Boolean.parseBoolean(properties.getProperty("newsfeed.newspaper_layout"));
        } catch (final IOException e) {
            Timber.e("application.properties not found, %s", e.getMessage());
        }
        return isNewspaperLayout;
    }

    private void registerLayoutListeners() {
        Timber.i("Register listeners. vgContent is null? %b", contentLayout == null);
        if (scrollView != null) {
            // One-shot listener: after the first layout pass it posts a scroll to the top, so a
            // newly laid-out article starts at its beginning, then removes itself.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    });
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        if (contentLayout != null) {
            // Web blocks are sized from contentWidth, which is zero before layout. If the layout
            // is already measured, as on a resume with the view kept, the article is requested at
            // once; otherwise the request waits for the first layout pass.
            if (contentLayout.getMeasuredWidth() > 0 && contentLayout.getMeasuredHeight() > 0) {
                loadHeaderImage();
            } else {
                contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Timber.i("Global-Layout for vgContent on fragment: %s", FeedDetailFragment.this);
                        loadHeaderImage();
                        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }

        // toggles the toolbar background depending on the app bar state
        if (appBarLayout != null && appBarOffsetListener != null) {
            appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);
        }
    }

    /**
     * Returns null when the toolbar, its menu or the speak item is missing. Every caller checks
     * for null.
     */
    private MenuItem findSpeakMenuItem() {
        if (toolbar != null && toolbar.getMenu() != null &&
                toolbar.getMenu().findItem(R.id.fdm_speak) != null) {
            return toolbar.getMenu().findItem(R.id.fdm_speak);
        }
        return null;
    }

    @Override
    public void releaseResources() {

    }

    private void loadHeaderImage() {
        // Uses the contentId and dataSourceType that restoreState set in onCreate.
        imageLoader.showArticle(contentId, dataSourceType);
    }

    /**
     * Inner width in pixels. Before layout the width is 0, so padding of 16 + 16 gives -32;
     * computeBlockSize then returns null and the web block is hidden. With no content layout the
     * result is 0.
     */
    private int contentWidth() {
        if (contentLayout != null) {
            return contentLayout.getWidth() - (contentLayout.getPaddingLeft() + contentLayout.getPaddingRight());
        }
        return 0;
    }

    /**
     * Builds the title plus a space, then the text of every non-category TextView in layout order
     * with no separator between them, and a trailing space once the layout exists.
     */
    private String collectSpeakableText() {
        final StringBuilder text = new StringBuilder("");
        if (collapsingToolbar != null && StringUtils.isNotEmpty(collapsingToolbar.getTitle())) {
            text.append(collapsingToolbar.getTitle());
            text.append(" ");
        }
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView
                        && contentLayout.getChildAt(i).getId() != R.id.detail_feed_categories
                        && StringUtils.isNotEmpty(((TextView) contentLayout.getChildAt(i)).getText())) {
                    text.append(((TextView) contentLayout.getChildAt(i)).getText());
                }
            }
            text.append(" ");
        }
        return text.toString();
    }

    @Override
    public String getTitleText() {
        if (collapsingToolbar != null) {
            // Returns the title that showFeedItem set, or null when the layout has no collapsing
            // toolbar.
            return (String) collapsingToolbar.getTitle();
        } else {
            return null;
        }
    }

    @Override
    public String getDescriptionText() {
        // Only String and SpannedString texts are converted. Any other CharSequence type yields
        // null, as does a missing view.
        if (descriptionView != null) {
            if (descriptionView.getText() instanceof String) {
                return (String)descriptionView.getText();
            } else if (descriptionView.getText() instanceof SpannedString) {
                return ((SpannedString) descriptionView.getText()).toString();
            }
        }
        return null;
    }

    @Override
    public String getFirstImageUrl() {
        // The first tag is used as the image URL; the same tags fill imageUrls for the gallery.
        if (feedContent != null && feedContent.getTags().size() > 0) {
            return feedContent.getTags().get(0);
        } else {
            return null;
        }
    }

    @Override
    public String getLinkUrl() {
        if (feedContent != null) {
            // The content field serves as the article link, as it does for the open-in-browser
            // item.
            return feedContent.getContent();
        } else {
            return null;
        }
    }

    @Override
    public void refreshContent() {
        // Records sizes for any TextViews not seen before, so the popup can scale them from their
        // originals, then has the popup reapply its current settings.
        saveTextSizes();
        settingsPopup.applyTextSettings();
    }

    @Override
    public void resetView() {
        // Returns the page to an idle state: speech stopped, the idle icon restored and tinted,
        // and the popup and its overlay hidden.
        if (textToSpeech != null) {
            textToSpeech.stop();
        }

        if (findSpeakMenuItem() != null) {
            findSpeakMenuItem().setIcon(R.drawable.head_waves);
            tintMenuIcons();
        }

        settingsPopup.dismiss();
        if (backgroundProtection != null) {
            backgroundProtection.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.i("Creating");

        // Order matters here: the popup listener and the app bar listener exist before
        // restoreState, and all are set up before onCreateView and onResume use them.
        super.onCreate(savedInstanceState);

        settingsPopup.addListener(this);

        // Collapsed gives the toolbar a solid background. Expanded and idle give it a transparent
        // one, so the header image shows through.
        appBarOffsetListener = new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
                if (toolbar != null) {
                    if (state == ScrollState.COLLAPSED) {
                        toolbar.setBackgroundResource(R.color.colorPrimaryDark);
                    } else if (state == ScrollState.EXPANDED || state == ScrollState.IDLE) {
                        toolbar.setBackgroundResource(R.color.cfl_transparent);
                    }
                }
            }
        };

        restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.i("Creating view");

        // Optional views are checked with instanceof, so a layout without the header image or
        // collapsing toolbar leaves those fields null instead of failing.
        setHasOptionsMenu(true);

        View detailView;
        if (isNewspaperLayout()) {
            detailView = inflater.inflate(R.layout.fragment_feed_detail_newspaper, container, false);
        } else {
            detailView = inflater.inflate(R.layout.fragment_feed_detail, container, false);
        }

        if (detailView != null) {

            activityContainer = detailView.findViewById(R.id.activity_feed_detail);

            initAppBar(detailView);
            initToolbar(detailView);
            initScrollView(detailView);
            // Runs after the layout is inflated, so saveTextSizes records the sizes of the
            // TextViews the XML already contains.
            initContentLayout(detailView);
            initBackgroundProtection(detailView);

            dateView = detailView.findViewById(R.id.detail_feed_date);
            categoriesView = detailView.findViewById(R.id.detail_feed_categories);
            descriptionView = detailView.findViewById(R.id.detail_feed_description);
            authorView = detailView.findViewById(R.id.detail_feed_author);


            if (detailView.findViewById(R.id.detail_feed_image) instanceof ImageView) {
                imageView = detailView.findViewById(R.id.detail_feed_image);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery is only opened while online; otherwise a no-internet toast
                        // is shown.
                        if (NetworkChecker.isOnline(getContext())) {
                            Intent intent = ImageGalleryActivity.createIntent(getContext(), createImageItems());
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), R.string.download_error_no_internet, Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }


            if (detailView.findViewById(R.id.collapsing_toolbar) instanceof CollapsingToolbarLayout) {
                collapsingToolbar = detailView.findViewById(R.id.collapsing_toolbar);
            }
        }

        return detailView;
    }

    @Override
    public void onDestroy() {
        Timber.i("Destroying");

        super.onDestroy();
        settingsPopup.removeListener(this);

        if (textToSpeech != null) {
            // shutdown releases the engine. The instance is not reused after destroy.
            textToSpeech.shutdown();
        }

        imageLoader.clearContent();

        unregisterAppBarListener();
    }

    @Override
    public void onPause() {
        Timber.i("Pausing fragment: %s", this);
        super.onPause();
        // Leaves the speech icon in its idle state, because speech is stopped right after.
        if (findSpeakMenuItem() != null) {
            findSpeakMenuItem().setIcon(R.drawable.head_waves);
            tintMenuIcons();
        }

        if (textToSpeech != null) {
            textToSpeech.stop();
        }

        unregisterAppBarListener();
        // Clearing the presenter's content makes the next onResume request the article afresh.
        imageLoader.clearContent();
    }

    @Override
    public void onResume() {
        Timber.i("Resuming fragment: %s", this);

        super.onResume();
        // Binding comes first because registerLayoutListeners may call loadHeaderImage, which uses
        // the presenter, right away.
        imageLoader.bindView(this);
        registerLayoutListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved values take priority over the arguments in restoreState.
        outState.putString(FEED_DETAIL_FRAGMENT_CONTENT_ID, contentId);
        outState.putSerializable(FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE, dataSourceType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Content width 1000 and a 640 x 360 block give 1000/640 x 360 = 562.5, rounded to 563.
     * Without a known size the 16:9 branch uses integer arithmetic: 1000 x 9 / 16 = 562. A width
     * of 0 gives a 0 x 0 size, not null.
     */
    private Pair<Integer, Integer> computeBlockSize(ContentBlock contentBlock) {
        if (contentWidth() < 0) {
            return null;
        }

        float scaleWidth = contentWidth();
        float scaleHeight;
        if (contentBlock.getWidth() > 0 && contentBlock.getHeight() > 0) {
            scaleHeight = (contentWidth() / (float)contentBlock.getWidth()) * contentBlock.getHeight();
        } else {

            // calculate 16:9
            scaleHeight = contentWidth() * 9 / 16;

        }

        // Adding 0.5 before truncating rounds non-negative sizes to the nearest pixel.
        return new Pair<>((int)(scaleWidth + 0.5), (int)(scaleHeight + 0.5));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private View createContentView(final ContentBlock contentBlock) {
        View view = null;

        // Types with no case here leave view null, and addContentBlock then skips the block.
        switch (contentBlock.getType()) {
            case IMAGE:
                ImageView imageView = new ImageView(getActivityContext());
                view = imageView;
                // The presenter fills the image view from the block's content URL.
                imageLoader.loadImage(contentBlock.getContent(), imageView);
                break;
            case TEXT:
                TextView textView = new TextView(getActivityContext());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N the legacy HTML mode is passed explicitly. Both branches use
                    // ListItemTagHandler for the tags that Html hands to a tag handler.
                    textView.setText(Html.fromHtml(contentBlock.getContent(),
                            Html.FROM_HTML_MODE_LEGACY, null,
                            new ListItemTagHandler()));
                } else {
                    textView.setText(Html.fromHtml(contentBlock.getContent(),
                            null, new ListItemTagHandler()));
                }

                // Makes links in the rendered HTML clickable.
                textView.setMovementMethod(LinkMovementMethod.getInstance());

                    // need context to set style
                    textView.setTextAppearance(getContext(), R.style.Feed_Detail_TextView);

                view = textView;
                break;
            case WEB:
                WebView webView = new WebView(getActivityContext());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);

                view = webView;

                // YouTube blocks get a chrome client that is given the container, app bar and
                // scroll view for fullscreen video. Other pages get a plain WebViewClient, so
                // navigation stays inside the view, plus built-in zoom.
                if (isYoutubeBlock(contentBlock)) {
                    webView.setWebChromeClient(new FullscreenVideoClient(getContext(), activityContainer, appBarLayout, scrollView));
                } else {
                    webView.setWebViewClient(new WebViewClient());

                    webView.getSettings().setBuiltInZoomControls(true);
                }



                Pair<Integer, Integer> size = computeBlockSize(contentBlock);
                if (size != null) {
                    view.setLayoutParams(new FrameLayout.LayoutParams(size.first, size.second));
                    // Content is only loaded when a size exists; otherwise the view stays in the
                    // layout but is hidden.
                    webView.loadData(buildEmbedHtml(contentBlock), "text/html", "UTF-8");
                } else {
                    view.setVisibility(View.GONE);
                }

                break;
        }
        if (view != null) {
            // Adds 8dp of bottom spacing to every created block.
            view.setPadding(0, 0, 0, Density.dpToPx(8.0F, getActivityContext()));
        }
        return view;
    }

    private boolean isYoutubeBlock(final ContentBlock contentBlock) {
        return StringUtils.isNotEmpty(contentBlock.getContent())
                && youtubePattern.matcher(contentBlock.getContent()).matches();
    }

    private String buildEmbedHtml(ContentBlock contentBlock) {
        // htmlEncode escapes quotes in the URL so it stays inside the src attribute.
        // String.valueOf turns a null content into the text "null".
        if (isYoutubeBlock(contentBlock)) {
            return "<html><body><iframe height=\"100%\" width=\"100%\" src=\"" + TextUtils.htmlEncode(String.valueOf(contentBlock.getContent())) +
                    "\" frameborder=\"0\" class=\"youtube-player\" type=\"text/html5\" allowfullscreen></iframe></body></html>";
        } else  {
            return "<html><body><iframe height=\"100%\" width=\"100%\" src=\"" + TextUtils.htmlEncode(String.valueOf(contentBlock.getContent())) + "\"></iframe></body></html>";
        }
    }

    /**
     * Applies a Typeface to each TextView in the content layout; categories and description are set bold.
     *
     * @param typeface the Typeface to be applied.
     */
    @Override
    public void applyTypeface(Typeface typeface) {
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView) {
                    if (contentLayout.getChildAt(i).getId() == R.id.detail_feed_categories ||
                            contentLayout.getChildAt(i).getId() == R.id.detail_feed_description) {
                        // apply bold
                        ((TextView)contentLayout.getChildAt(i)).setTypeface(typeface, Typeface.BOLD);
                    } else {
                        ((TextView)contentLayout.getChildAt(i)).setTypeface(typeface);
                    }
                }
            }
        }

    }

    /**
     * Applies the background color to the content layout and the text color to its TextViews, except the categories.
     *
     * @param textColor the text color to be applied
     * @param backgroundColor the background color to be applied
     */
    @Override
    public void applyTextAndBackgroundColors(int textColor, int backgroundColor){
        if (contentLayout != null){
            contentLayout.setBackgroundColor(backgroundColor);
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView
                        && contentLayout.getChildAt(i).getId() != R.id.detail_feed_categories) {
                    ((TextView)contentLayout.getChildAt(i)).setTextColor(textColor);
                }
            }
        }
    }

    /**
     * Increases the text size of each TextView in the content layout.
     *
     * @param increment the amount added to the text size
     * @param defaultSize also added when an original size has been saved for the view
     */
    @Override
    public void increaseTextSize(float increment, float defaultSize) {
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView) {
                    if (originalTextSizes.indexOfKey(contentLayout.getChildAt(i).getId()) >= 0) {
                        // An original of 42px with increment 6 and defaultSize 0 gives 48px.
                        // Starting from the original each time keeps repeated calls from
                        // compounding.
                        float incrementedSize = originalTextSizes.get(contentLayout.getChildAt(i).getId());
                        Timber.i("Increasing orig: %f by delta %f", incrementedSize, increment);
                        ((TextView)(contentLayout.getChildAt(i))).setTextSize(TypedValue.COMPLEX_UNIT_PX, incrementedSize + increment + defaultSize);
                    } else {
                        // Without a saved original the current size grows by increment alone, and
                        // defaultSize is not added.
                        Timber.i("Increase without orig by %f", increment);
                        ((TextView)(contentLayout.getChildAt(i))).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                ((TextView)(contentLayout.getChildAt(i))).getTextSize() + increment);
                    }
                }
            }
        }
    }


    @Override
    public void applyTextScale(float increment, float defaultSize) {
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView) {
                    if (originalTextSizes.indexOfKey(contentLayout.getChildAt(i).getId()) >= 0) {
                        float fontSize = originalTextSizes.get(contentLayout.getChildAt(i).getId());
                        ((TextView)(contentLayout.getChildAt(i))).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize + increment - defaultSize);
                    } else {
                        ((TextView)(contentLayout.getChildAt(i))).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView)(contentLayout.getChildAt(i))).getTextSize() + increment - defaultSize);
                    }
                }
            }
        }
    }

    @Override
    public void addContentBlock(final ContentBlock contentBlock, final int contentTotal) {
        if (contentLayout != null) {
            if (contentBlocks.size() < contentTotal) {
                Timber.i("%s -> Received detail-content block: '%s' of type '%s'.", this, contentBlock.getContent(), contentBlock.getType().name());
                contentBlocks.add(contentBlock);
                View contentView = createContentView(contentBlock);
                if (contentView != null) {
                    // Inserting before the last child keeps that child at the end of the layout.
                    // In an empty layout the index is -1, which appends.
                    contentLayout.addView(contentView, contentLayout.getChildCount() - 1);
                }

            }

        } else {
            Timber.w("Unable to add content-block because vgContent is not yet set.");
        }
    }

    @Override
    public void showFeedItem(final FeedItem feedItem) {
        this.feedContent = feedItem;
        if (StringUtils.isNotEmpty(feedItem.getContent())) {
            enableOpenInBrowserItem();
        }


                imageUrls.clear();
                imageUrls.addAll(feedItem.getTags());

                imageTitles.clear();
                imageTitles.putAll(feedItem.getAttributes());

                // blockingGet holds the calling thread until feedconfig.json is loaded and
                // rethrows any load error. Each of the keys title, pubDate, category, description
                // and author is read with equals, so each must be present in the map; the value
                // "false" hides that field.
                HashMap<String, String> properties = feedConfigInteractor
                    .load("feedconfig.json")
                    .flatMap(new Function<Document, Single<HashMap<String, String>>>() {
                        @Override
                        public Single<HashMap<String, String>> apply(Document document) throws Exception {
                            return Single.just(document.getProperties());
                        }
                    })
                    .blockingGet();

                // With a header bitmap the app bar expands at once and nested scrolling is turned
                // on, so scrolling can collapse the image. Without one the bar collapses with
                // animation and nested scrolling stays off.
                if (feedItem.getImages().size() > 0 && imageView != null) {
                    imageView.setImageBitmap(feedItem.getImages().get(0));
                    if (appBarLayout != null) {
                        appBarLayout.setExpanded(true, false);
                    }
                    if (scrollView != null) {
                        ViewCompat.setNestedScrollingEnabled(scrollView, true);
                    }
                } else {
                    if (appBarLayout != null) {
                        appBarLayout.setExpanded(false, true);
                    }
                    if (scrollView != null) {
                        ViewCompat.setNestedScrollingEnabled(scrollView, false);
                    }
                }
                if (StringUtils.isNotEmpty(feedItem.getTitle()) && collapsingToolbar != null && !properties.get("title").equals("false")) {
                    collapsingToolbar.setTitle(feedItem.getTitle());
                    collapsingToolbar.setExpandedTitleTextAppearance(R.style.CollapsingToolbarTitle);
                }
                if (feedItem.getPublishedDate() != null && dateView != null && !properties.get("pubDate").equals("false")) {
                    dateView.setVisibility(View.VISIBLE);
                    // The newspaper layout shows weekday, date and year. The default layout shows
                    // date, year and time.
                    if (isNewspaperLayout()) {
                        dateView.setText(DateUtils.formatDateTime(dateView.getContext(), feedItem.getPublishedDate().getTime(),
                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY));
                    } else {
                        dateView.setText(DateUtils.formatDateTime(dateView.getContext(), feedItem.getPublishedDate().getTime(),
                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
                    }
                } else if (dateView != null) {
                    dateView.setVisibility(View.GONE);
                }
                if (feedItem.getLinks().size() > 0 && categoriesView != null  && !properties.get("category").equals("false")) {
                    categoriesView.setVisibility(View.VISIBLE);
                    // Joins the links with a comma and a space, then uppercases them in the
                    // default locale; "sport" and "local" become "SPORT, LOCAL".
                    categoriesView.setText(StringUtils.join(", ", feedItem.getLinks().toArray(new String[feedItem.getLinks().size()])).toUpperCase(Locale.getDefault()));
                } else if (categoriesView != null) {
                    categoriesView.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(feedItem.getUrl()) && descriptionView != null && !properties.get("description").equals("false")) {
                    descriptionView.setVisibility(View.VISIBLE);
                    // The item's url field is rendered as HTML into the description.
                    descriptionView.setText(Html.fromHtml(feedItem.getUrl()));
                } else if (descriptionView != null){
                    descriptionView.setVisibility(View.GONE);
                }
                if (feedItem.getAuthors().size() > 0 && authorView != null && !properties.get("author").equals("false")) {
                    authorView.setVisibility(View.VISIBLE);
                    // Authors are joined with a bare comma, with no space after it.
                    authorView.setText(StringUtils.join(",", feedItem.getAuthors().toArray(new String[feedItem.getAuthors().size()])));
                } else if (authorView != null) {
                    authorView.setVisibility(View.GONE);
                }

            // Creates a new engine for each item shown. The speak item only appears once its
            // initialization succeeds.
            initializeTextToSpeech();
            }


    private void initBackgroundProtection(final View detailView) {
        backgroundProtection = detailView.findViewById(R.id.detail_feed_bgprotection);
        if (backgroundProtection != null) {
            // A tap on the overlay dismisses the popup if it is open, then hides the overlay
            // itself.
            backgroundProtection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (settingsPopup != null
                            && settingsPopup.isShowing()) {
                        settingsPopup.dismiss();
                    }
                    backgroundProtection.setVisibility(View.GONE);
                }
            });
        }
    }

    private List<Summary> createImageItems() {
        List<Summary> imageItems = new ArrayList<>();
        for (String imgUrl : imageUrls) {
            // One Summary per image URL, in imageUrls order, passing null as the second argument
            // and the mapped title or null as the third.
            imageItems.add(new Summary(imgUrl, null, imageTitles.get(imgUrl)));
        }
        return imageItems;
    }

    private void restoreState(final Bundle savedState) {
        // Cleared first so that no old values survive. Saved state wins, and the arguments fill
        // whatever it lacks, including an empty saved content id.
        contentId = null;
        dataSourceType = null;
        if (savedState != null) {
            if (savedState.containsKey(FEED_DETAIL_FRAGMENT_CONTENT_ID)) {
                contentId = savedState.getString(FEED_DETAIL_FRAGMENT_CONTENT_ID);
            }
            if (savedState.containsKey(FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE)) {
                dataSourceType = (DataSourceType) savedState.getSerializable(FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE);
            }
        }
        if (getArguments() != null) {
            if (StringUtils.isEmpty(contentId) && getArguments().containsKey(FEED_DETAIL_FRAGMENT_CONTENT_ID)) {
                contentId = getArguments().getString(FEED_DETAIL_FRAGMENT_CONTENT_ID);
            }
            if (dataSourceType == null && getArguments().containsKey(FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE)) {
                dataSourceType =
                        (DataSourceType) getArguments().getSerializable(FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE);
            }
        }
    }

    private void initAppBar(View detailView) {
        appBarLayout = detailView.findViewById(R.id.detail_feed_appbar);
        // Starts collapsed without animation; showFeedItem expands it only when a header image
        // exists.
        appBarLayout.setExpanded(false, false);
    }

    /**
     * Stores both values as arguments, which restoreState reads when nothing was saved.
     */
    public static FeedDetailFragment newInstance(final String contentId, final DataSourceType dataSourceType) {
        FeedDetailFragment feedDetailFragment = new FeedDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FEED_DETAIL_FRAGMENT_CONTENT_ID, contentId);
        bundle.putSerializable(FEED_DETAIL_FRAGMENT_DATASOURCE_TYPE, dataSourceType);
        feedDetailFragment.setArguments(bundle);
        return feedDetailFragment;
    }
}
