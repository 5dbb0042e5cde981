/*
 * Shows one article as a scrolling page. A list of ArticleJob entries, fetched with Retrofit or
 * restored from saved state, is sorted by job type into text views, a headline and a picture list;
 * Picasso loads the first picture into a collapsing app bar. The toolbar menu opens a font and
 * color settings dialog, reads the article aloud with text-to-speech in chunks, or shares a text
 * excerpt, a store link and, when available, the header image. setArticleJobs renders at once only
 * when the view exists, and onCreateView renders whatever jobs are already stored. Color style
 * events arrive over the Otto bus only between onResume and onPause.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsEvent;
import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsTracker;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryDialogFragment;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryPagerFragment;
import de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;
import de.syritia.blaetterkatalog.xcore.binding.XCoreRequestInterceptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.inject.Inject;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ArticleViewFragment extends DaggerFragment {

    /**
     * Length limit for each text-to-speech chunk. startShareIntent also uses it as the length cap
     * for the shared text excerpt.
     */
    private static final int MAX_CHAR_SEQUENCE = 150;

    /**
     * Parent folder of the tmpImage directory where attachImage writes the PNG it shares.
     */
    File externalStoragePlace;

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate.
     */
    private static final String ARTICLE_JOBS = "ARTICLE_JOBS";
    /**
     * Used both as the tablet dialog tag and as the phone back stack entry name.
     */
    private static final String IMAGE_GALLERY = "IMAGE_GALLERY";
    public static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=";
    private static final String DATA_URL = "DATA_URL";

    private static final String DUMMY_BASE_URL = "http://www.test.de/";

    AppBarLayout appBarLayout;

    private CoordinatorLayout coordinatorLayout;
    ProgressBar progressBar;
    private LinearLayout content;
    ImageView picture;
    private TextView title;
    private TextView text;
    private TextView subheading;
    private TextView heading;
    private TextView section;
    private TextView author;
    private TextView date;
    private TextView category;

    NestedScrollView nestedScrollView;

    /**
     * Rebuilt on every fillArticleJobView run, in job order. Entry 0 is the header image, and the
     * full list feeds the gallery.
     */
    private ArrayList<ImageGalleryPicture> pictures = new ArrayList<>();
    /**
     * The styled text views, handed to SettingsDialog so font size and colors reach all of them.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    private ArrayList<ArticleJob> articleJobs = new ArrayList<>();

    Toolbar toolbar;
    /**
     * The last "headline" job seen. fillArticleJobView does not reset it, so it survives a refill
     * whose jobs contain no headline.
     */
    private ArticleJob headlineJob;

    /**
     * Stays empty until applyHeadlineStyles runs. Speech, the share subject, gallery picture
     * titles and getTitle all read it.
     */
    private String headline = "";
    /**
     * Template for picture paths. applyPictureStyles replaces every "$file$" in it with the job's
     * referenced file.
     */
    private String dataUrl = "";

    @Inject
    XCoreTranslator xCoreTranslator;
    @Inject
    SettingsDialog settingsDialog;
    @Inject
    Context applicationContext;

    @Inject
    Bus bus;

    TextToSpeech myTTS;

    @Inject
    XCoreAppSettings xCoreAppSettings;

    private MenuItem menuItemSpeak;
    /**
     * The menu items that colorMenuItems tints. Each id must exist in article_view_menu, because
     * findItem returns null for a missing id.
     */
    private int[] resourceIds = {R.id.menu_settings, R.id.menu_speak, R.id.menu_share};


    /**
     * Both outcomes hide the spinner. On success the bar expands and nested scrolling is enabled,
     * so scrolling the text collapses the image. On error the bar collapses and nested scrolling
     * is disabled, so it stays folded.
     */
    private com.squareup.picasso.Callback myCallback = new com.squareup.picasso.Callback() {
        @Override
        public void onSuccess() {
            progressBar.setVisibility(View.GONE);
            picture.setVisibility(View.VISIBLE);
            appBarLayout.setExpanded(true, true);
            ViewCompat.setNestedScrollingEnabled(nestedScrollView, true);
        }

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            picture.setVisibility(View.VISIBLE);
            appBarLayout.setExpanded(false, true);
            ViewCompat.setNestedScrollingEnabled(nestedScrollView, false);
        }
    };

    private ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is stored first so contextOrNull can return its context during the setup calls
        // below.
        rootView = (ViewGroup) inflater.inflate(R.layout.article, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        toolbar.inflateMenu(R.menu.article_view_menu);
        toolbar.setNavigationIcon(R.drawable.button_back);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                clickMenuItem(menuItem);
                return true;
            }
        });

        // Order matters here. initializeViews fills textViews, which initializeCurrentStyles hands
        // to the settings dialog. fillArticleJobView then renders jobs that arrived before the
        // view existed, for example jobs restored in onCreate. colorMenuItems needs the menu
        // inflated above.
        initializeViews(rootView);
        initializeCurrentStyles();
        fillArticleJobView(rootView);
        colorMenuItems();

        setHasOptionsMenu(true);

        return rootView;
    }

    private void initializeViews(View view) {
        coordinatorLayout = view.findViewById(R.id.article_view_coordinator_layout);
        progressBar = view.findViewById(R.id.article_view_progress_bar);
        content = view.findViewById(R.id.article_view_content);
        picture = view.findViewById(R.id.picture);
        title = view.findViewById(R.id.article_view_title);
        text = view.findViewById(R.id.article_view_text);
        author = view.findViewById(R.id.article_view_author);
        section = view.findViewById(R.id.article_view_section);
        subheading = view.findViewById(R.id.article_view_subheading);
        heading = view.findViewById(R.id.article_view_heading);
        date = view.findViewById(R.id.article_view_date);
        category = view.findViewById(R.id.article_view_category);
        nestedScrollView = view.findViewById(R.id.article_view_scroll_view);
        // Nested scrolling stays off until a picture exists, so scrolling cannot pull open an
        // empty app bar. addMainPicture and the Picasso callback switch it back on.
        ViewCompat.setNestedScrollingEnabled(nestedScrollView, false);

        appBarLayout = view.findViewById(R.id.article_view_app_bar_layout);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.setBehavior(new SmoothScrollBehavior(R.id.article_view_scroll_view));
        // Starts collapsed without animation, and stays that way for articles without pictures.
        appBarLayout.setExpanded(false, false);

        refreshTextViews();
        applyListeners();
    }

    private void applyListeners() {
        // One-shot listener. After the first layout it posts a scroll to the top and then removes
        // itself, so later layout passes do not reset the reader's position.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.scrollTo(0, 0);
                    }
                });
                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The toolbar is opaque only when fully collapsed. While the bar is expanded or in
        // between, it is transparent so the header image shows through.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    toolbar.setBackgroundResource(R.color.base_tint_color);
                } else if (state == State.EXPANDED || state == State.IDLE) {
                    toolbar.setBackgroundResource(R.color.transparent);
                }
            }
        });

    }

    private void refreshTextViews() {
        textViews.clear();
        textViews.addAll(Arrays.asList(title, text, author, section, subheading, heading, date, category));
    }

    private void fillArticleJobView(View view) {
        // Clearing prevents duplicates when setArticleJobs renders again. Jobs apply in list
        // order, so with two "text" jobs only the second one's text remains.
        pictures.clear();
        if (!articleJobs.isEmpty()) {
            for (ArticleJob job : articleJobs) {
                handleJobType(job);
            }
        }
        finishArticleJobView(view);
    }

    private void finishArticleJobView(View view) {

        // The header image is loaded only when at least one picture job was found.
        if (pictures.size() > 0) {
            addMainPicture();
        }

        if (headlineJob != null) {
            applyHeadlineStyles(headlineJob, view);
        }

    }

    private void applyHeadlineStyles(ArticleJob job, View view) {
        headline = job.getContent();
        // With a picture, the headline becomes the collapsing toolbar title. Without one, it goes
        // into the title text view as HTML, so the title view is filled only in that case.
        if (pictures.size() > 0) {
            CollapsingToolbarLayout collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
            collapsingToolbar.setTitle(headline);
            if (contextOrNull() != null) {
                collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(contextOrNull(), R.color.article_view_icon_color));
            }
        } else {
            applyStyles(title, job);
        }
    }

    private void addMainPicture() {
        appBarLayout.setExpanded(true, true);
        if (contextOrNull() != null) {
            // Only the first picture is loaded here; the others are reachable through the gallery.
            // With no context, the load is skipped, but the bar has already been expanded.
            Picasso.get().load(pictures.get(0).getPath()).into(picture, myCallback);
        }
        ViewCompat.setNestedScrollingEnabled(nestedScrollView, true);
    }


    /**
     * Once the view is inflated, this prefers rootView's context and otherwise falls back to
     * getContext(). It can return null while the fragment is detached.
     */
    private Context contextOrNull() {
        Context context = getContext();
        if (rootView != null)
            context = rootView.getContext();
        return context;
    }

    private void applyStyles(TextView view, ArticleJob job) {
        // A null job or null content leaves the view untouched, so text views without a matching
        // job keep the visibility set in the layout.
        if (job != null && job.getContent() != null) {
            view.setText(Html.fromHtml(job.getContent()));
            view.setVisibility(View.VISIBLE);
        }
    }


    private void applyPictureStyles(ArticleJob job) {
        // For example, dataUrl "/img/$file$" and referenced file "p1.jpg" give "/img/p1.jpg". The
        // job content becomes the picture's description.
        String filePath = job.getReferencedFile().toString();
        String path = dataUrl.replace("$file$", filePath);
        pictures.add(new ImageGalleryPicture("", path, job.getContent(), ""));

        // The same listener is set again for every picture job. A tap always opens the full
        // gallery.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageGallery();
            }
        });
    }

    private void handleJobType(ArticleJob job) {
        // getJobType must not be null, because a switch on a null String throws
        // NullPointerException. "ressort" and "article_type" are aliases, and unknown types are
        // ignored.
        switch (job.getJobType()) {
            case "picture":
                applyPictureStyles(job);
                break;
            case "heading":
                applyStyles(heading, job);
                break;
            case "section":
            case "ressort":
                applyStyles(section, job);
                break;
            case "subheading":
                applyStyles(subheading, job);
                break;
            case "text":
                applyStyles(text, job);
                break;
            case "date":
                applyStyles(date, job);
                break;
            case "category":
            case "article_type":
                applyStyles(category, job);
                break;
            case "author":
                applyStyles(author, job);
                break;
            case "headline":
                setHeadlineJob(job);
                break;
            default:
                break;
        }

    }

    private void setHeadlineJob(ArticleJob headlineJob) {
        this.headlineJob = headlineJob;
    }

    /**
     * Works as a toggle. If the engine is speaking, it stops and the waves icon returns. Otherwise
     * the stop icon is shown and the chunks are queued: the first uses QUEUE_FLUSH to drop any
     * pending speech, and the rest use QUEUE_ADD. myTTS is created in onCreate.
     */
    private void speakWords(String speech) {
        if (myTTS.isSpeaking()) {
            if (menuItemSpeak != null) {
                menuItemSpeak.setIcon(R.drawable.head_waves);
            }
            // setIcon with a resource gives an untinted drawable, so the tint is applied again
            // after each icon swap.
            colorMenuItems();
            myTTS.stop();
            return;
        }
        if (menuItemSpeak != null) {
            menuItemSpeak.setIcon(R.drawable.head_ex);
        }
        colorMenuItems();

        boolean first = true;
        for (String sequence : splitIntoSequences(speech)) {
            int speakOption = TextToSpeech.QUEUE_FLUSH;
            if (first) {
                first = false;
            } else {
                speakOption = TextToSpeech.QUEUE_ADD;
            }
            // API 21 and later use the four-argument speak with a null utterance id. Older
            // versions use the three-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                myTTS.speak(sequence, speakOption, null, null);
            } else {
                myTTS.speak(sequence, speakOption, null);
            }
        }
    }

    // Splits the text at spaces (or cuts hard where none is usable) into chunks of at most
    // MAX_CHAR_SEQUENCE characters.
    private ArrayList<String> splitIntoSequences(String fullSpeechText) {
        String wholeText = fullSpeechText;
        ArrayList<String> sequences = new ArrayList<>();
        // Example: a 320-character text whose last space in the first 150 characters is at index
        // 120 yields a 120-character chunk, and the rest starts with that space. A space only at
        // index 0, or no space at all, forces a hard cut at 150. The remainder is always added, so
        // the result is never empty, and empty input gives one empty string.
        while (wholeText.length() > MAX_CHAR_SEQUENCE) {
            String temp = wholeText.substring(0, MAX_CHAR_SEQUENCE);
            int lastIndex = temp.lastIndexOf(" ");
            if (lastIndex <= 0) {
                lastIndex = MAX_CHAR_SEQUENCE;
            }
            String speechSequence = temp.substring(0, lastIndex);
            wholeText = wholeText.substring(lastIndex);
            sequences.add(speechSequence);
        }
        sequences.add(wholeText);
        return sequences;
    }

    public void initializeArticleFromJson(final String jobId) {
        // newBuilder derives a separate client, so the added interceptor does not change the
        // shared client from HttpClientHolder.
        OkHttpClient client = HttpClientHolder.INSTANCE.getClient(null);
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.addInterceptor(new XCoreRequestInterceptor());
        client = clientBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DUMMY_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ArticleAPI articleAPI = retrofit.create(ArticleAPI.class);
        Call<Article> call = articleAPI.loadArticle(jobId);
        // enqueue runs the request asynchronously, and Retrofit on Android delivers callbacks on
        // the main thread. That makes the view updates in setArticleJobs valid.
        call.enqueue(new Callback<Article>() {
            @Override
            public void onResponse(Call<Article> call, Response<Article> response) {
                // A cancelled call's late response is only logged and never applied.
                if (call.isCanceled()) {
                    timber.log.Timber.i("Article-Call responds after it has been cancelled.");
                    return;
                }

                if (response.isSuccessful()) {
                    Article article = response.body();
                    if (article != null) {
                        setArticleJobs(article.getArticleJobs());
                    }
                } else {
                    // For a non-2xx response, the code and error body are logged and the view
                    // stays unchanged.
                    int code = response.code();
                    String errorMessage = "";
                    try {
                        if (response.errorBody() != null) {
                            errorMessage = response.errorBody().string();
                        }
                    } catch (IOException e) {
                        timber.log.Timber.e("Could not retrieve error body");
                    }
                    timber.log.Timber.e("Loading of article failed: '%d' -> '%s'.", code, errorMessage);
                }
            }

            @Override
            public void onFailure(Call<Article> call, Throwable t) {
                // Network or conversion failures are only logged. The article keeps whatever it
                // showed before.
                timber.log.Timber.w("Loading of article failed: '%s'.", t.getMessage());
            }
        });

    }

    /**
     * Also run by the bus subscriber. It needs textViews to be filled already and applies font and
     * colors only when a context exists.
     */
    public void initializeCurrentStyles() {
        settingsDialog.setTextViews(textViews);
        if (contextOrNull() != null) {
            settingsDialog.applyFontSize(contextOrNull());
            settingsDialog.updateColorValues(contextOrNull(), content, coordinatorLayout);
        }
    }


    /**
     * The spoken text is the headline, then the title text if it differs, then the heading and the
     * body, joined by spaces. Without a picture, the title view holds the rendered headline, so a
     * headline without markup matches it and is spoken only once.
     */
    void clickMenuItem(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_settings) {
            openSettingsDialog();
        } else if (itemId == R.id.menu_speak) {
            menuItemSpeak = item;

            String speakText = headline;
            if (!headline.equals(title.getText().toString())) {
                speakText = speakText.concat(" ").concat(title.getText().toString());
            }

            speakText = speakText + " " + heading.getText().toString() + " " + text.getText().toString();

            speakWords(speakText);
        } else if (itemId == R.id.menu_share) {

            startShareIntent();
        }
    }

    /**
     * The subject is the quoted headline. The body is the first chunk of at most 150 characters of
     * the article text plus " ...", two newlines, and the store link built from the package name.
     * With empty text, the body is just the link.
     */
    private void startShareIntent() {
        if (getActivity() != null) {
            String packageName = getActivity().getPackageName();
            String fullPlayStoreLink = PLAY_STORE_LINK + packageName;

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String mainText = splitIntoSequences(text.getText().toString()).get(0);
            if (StringUtils.isNotEmpty(headline)) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "\"" + headline + "\"");
            }
            if (StringUtils.isNotEmpty(mainText)) {
                mainText = mainText + " ...\n\n";
            }
            mainText = mainText + fullPlayStoreLink;

            shareIntent.putExtra(Intent.EXTRA_TEXT, mainText);
            // The image is attempted only when a picture job exists. If attachImage fails, the
            // intent stays plain text.
            if (pictures.size() > 0) {
                attachImage(shareIntent);
            }
            startActivity(Intent.createChooser(shareIntent, xCoreTranslator.translate("share_action_panel_title")));
        }
    }

    private void attachImage(Intent shareIntent) {

        final String PROVIDER_AUTHORITY = ".fileprovider";
        final String DIRECTORY = "tmpImage";
        File path = new File(externalStoragePlace, DIRECTORY);

        if (!path.exists()) {
            boolean pathCreated = path.mkdirs();
            if (!pathCreated) {
                timber.log.Timber.w("Unable to attachImage(). Temporary image-directory could not be created!");
                return;
            }
        }
        String baseName = "image";
        if (StringUtils.isNotEmpty(headline)) {
            baseName = "headline";
        }
        String fileName = FileUtils.sanitizeFileName(baseName + ".png");
        File image = new File(path, fileName);

        // Only a BitmapDrawable can be written. Any other drawable, or a missing activity, leaves
        // the intent unchanged.
        if (picture.getDrawable() instanceof BitmapDrawable && getActivity() != null) {
            Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(image);
                // PNG is lossless, so Android ignores the quality value 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                String authority = getActivity().getPackageName() + PROVIDER_AUTHORITY;
                Uri uri = FileProvider.getUriForFile(getActivity(), authority, image);

                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } catch (FileNotFoundException e) {
                timber.log.Timber.e("%s", e.getMessage());
            } finally {
                FileUtils.closeQuietly(outputStream);
            }
        }

    }

    private void initializeTextToSpeech() {
        // The engine is bound to the application context, not the activity. The speak item becomes
        // visible only after initialization succeeds, and the language is set to German.
        myTTS = new TextToSpeech(applicationContext,
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            myTTS.setLanguage(Locale.GERMANY);
                            if (toolbar != null) {
                                toolbar.getMenu().findItem(R.id.menu_speak).setVisible(true);
                            }
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        // shutdown releases the engine's resources; after this, myTTS must not be used.
        if (myTTS != null) {
            myTTS.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops speech and restores the waves icon, so on return the speak
        // button is not left showing the stop icon.
        if (myTTS != null) {

            if (menuItemSpeak != null) {
                menuItemSpeak.setIcon(R.drawable.head_waves);
            }
            colorMenuItems();
            myTTS.stop();
        }

        // Paired with register in onResume. Otto rejects unregistering an object that is not
        // registered.
        bus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        bus.register(this);
        super.onResume();
    }

    void openImageGallery() {
        // Every picture takes the current headline as its title before the gallery opens.
        for (ImageGalleryPicture pict : pictures) {
            pict.setTitle(headline);
        }

        if (pictures != null && pictures.size() > 0) {

            // Tracked only when tracking is enabled. The host activity is cast to
            // ArticleViewActivity, so it must be that class, and a null groupId is sent as an
            // empty string.
            if (getActivity() != null && xCoreAppSettings.isFirebaseTrackingEnabled()) {
                AnalyticsTracker tracker = new AnalyticsTracker(getActivity(), AnalyticsEvent.openScreen);
                ArticleViewActivity activity = ((ArticleViewActivity) getActivity());
                tracker.addStringParam("screenName", "article_picture_view");
                if (activity.getGroupId() != null) {
                    tracker.addStringParam("groupId", activity.getGroupId());
                } else {
                    tracker.addStringParam("groupId", "");
                }
                tracker.addStringParam("editionId", activity.getEditionId());
                tracker.addStringParam("editionName", activity.getEditionName());
                tracker.addStringParam("date", "");
                tracker.addIntParam("page", activity.getPage());
                tracker.addStringParam("article_title", getTitle());
                tracker.trackEvent();
            }

            // The isTablet resource decides between the dialog gallery and the pager that replaces
            // part of the screen.
            if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
                openImageGalleryTablet();
            } else {
                openImageGalleryPhone();
            }

        }
    }

    private void openImageGalleryTablet() {
        ArrayList<GalleryImageItem> galleryImages = new ArrayList<>();
        // True as soon as any picture has a non-empty description; once set, it stays true for the
        // rest of the loop.
        boolean desriptionsExist = false;
        for (ImageGalleryPicture image : pictures) {
            if (desriptionsExist ||
                    (image.getDescription() != null && !image.getDescription().isEmpty())) {
                desriptionsExist = true;
            }
            galleryImages.add(image);
        }

        ImageGalleryDialogFragment newFragment = new ImageGalleryDialogFragment();
        newFragment.setPictures(galleryImages);
        newFragment.setDescriptionAvailable(desriptionsExist);
        // Tablets show the dialog with a fixed square aspect ratio, and the dialog is tagged
        // IMAGE_GALLERY.
        newFragment.setAspectRatio(1.0);

        FragmentManager manager = getActivity().getSupportFragmentManager();
        newFragment.show(manager, IMAGE_GALLERY);
    }

    private void openImageGalleryPhone() {

        ArrayList<GalleryImageItem> galleryImages = new ArrayList<>();
        boolean desriptionsExist = false;
        for (ImageGalleryPicture image : pictures) {
            if (desriptionsExist ||
                    (image.getDescription() != null && !image.getDescription().isEmpty())) {
                desriptionsExist = true;
            }
            galleryImages.add(image);
        }

        ImageGalleryPagerFragment newFragment = new ImageGalleryPagerFragment();
        newFragment.setPictures(galleryImages);
        newFragment.setDescriptionAvailable(desriptionsExist);

        FragmentActivity activity = getActivity();
        FragmentManager manager = (activity).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replaces the article_pager_frame_layout container in the activity's manager. The back
        // stack entry lets Back return to the article.
        transaction.replace(R.id.article_pager_frame_layout, newFragment);
        transaction.addToBackStack(IMAGE_GALLERY);
        transaction.commit();
    }

    private void openSettingsDialog() {
        // Passes the current view list again before showing, so the dialog styles this view's text
        // views.
        settingsDialog.setTextViews(textViews);
        settingsDialog.showDialog(getActivity(), content, coordinatorLayout);
    }

    public void setArticleJobs(ArrayList<ArticleJob> articleJobs) {
        // Stores the list reference itself. When called from onCreate, rootView is still null and
        // rendering waits for onCreateView.
        this.articleJobs = articleJobs;
        if (rootView != null) {
            fillArticleJobView(rootView);
        }
    }

    /**
     * Each icon is wrapped and mutated so the tint does not change other users of the same
     * drawable. This needs toolbar and its inflated menu, so it can run only after onCreateView.
     */
    public void colorMenuItems() {
        for (Integer item : resourceIds) {
            MenuItem menuItem = toolbar.getMenu().findItem(item);
            Drawable icon = menuItem.getIcon();
            if (contextOrNull() != null) {
                icon = DrawableCompat.wrap(icon).mutate();
                DrawableCompat.setTint(icon,
                        ContextCompat.getColor(contextOrNull(), R.color.article_view_icon_color));
                menuItem.setIcon(icon);
            } else {
                timber.log.Timber.w("No context available when trying to execute colorMenuItems().");
            }
        }
    }


    /**
     * Otto delivers this only while registered, between onResume and onPause. It reapplies font
     * size and colors.
     */
    @Subscribe
    public void updateColorValues(ColorStyleUpdateEvent colorStyleUpdateEvent) {
        initializeCurrentStyles();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Jobs and dataUrl are saved only when non-empty. Pictures and the headline are not saved,
        // since they are rebuilt from the jobs.
        if (articleJobs != null && articleJobs.size() > 0) {
            savedInstanceState.putParcelableArrayList(ARTICLE_JOBS, articleJobs);
        }
        if (!dataUrl.isEmpty()) {
            savedInstanceState.putString(DATA_URL, dataUrl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored before the view exists, so setArticleJobs only stores the jobs. The
        // text-to-speech engine is created on every onCreate.
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey(ARTICLE_JOBS)) {
                ArrayList<ArticleJob> jobs = savedInstanceState.getParcelableArrayList(ARTICLE_JOBS);
                setArticleJobs(jobs);
            }
            if (savedInstanceState.containsKey(DATA_URL)) {
                String dataUrl = savedInstanceState.getString(DATA_URL);
                setDataUrl(dataUrl);
            }
        }
        initializeTextToSpeech();
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public MenuItem getMenuItemSpeak() {
        return menuItemSpeak;
    }

    /**
     * Returns the headline when set, otherwise the first 50 characters of the body text, and an
     * empty string when neither exists. Analytics sends it as article_title.
     */
    public String getTitle() {
        String videoTitle = "";

        if (headline != null && !headline.isEmpty()) {
            videoTitle = headline;

        } else if (text != null) {
            videoTitle = text.getText().toString();

            if (videoTitle.length() > 50) {
                videoTitle = videoTitle.substring(0, 50);
            }
        }

        return videoTitle;
    }

    public TextToSpeech getTTS() {
        return myTTS;
    }
}
