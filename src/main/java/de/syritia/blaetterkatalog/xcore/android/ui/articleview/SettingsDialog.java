/*
 * Keeps the article reader's font size and colour scheme in a private preferences file and applies
 * them to the views it is given. setTextViews must be called first: it records each view and that
 * view's original text size, which applyFontSize then scales and updateColorValues recolours.
 * showDialog wires the dialog's buttons so that each press stores the new value, applies it at
 * once and posts an event on the bus for other listeners.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;

import java.util.ArrayList;
import java.util.WeakHashMap;

import javax.inject.Inject;

/**
 * The article view's display settings: a font size step and a colour scheme (white, beige, grey
 * or black background), kept in the app's preferences. The dialog changes them, applies them to
 * the article's text views and background, and posts a {@link ColorStyleUpdateEvent}.
 */
public class SettingsDialog {
    private static final String PREFERENCES = "article_view_settings";
    private static final String KEY_FONT_STEP = "font_size_step";
    private static final String KEY_COLOR_SCHEME = "color_scheme";
    /**
     * Steps run from -3 to 5, each adding or removing 10 per cent of the original size: step -3
     * gives 0.7 times, step 5 gives 1.5 times.
     */
    private static final int MIN_FONT_STEP = -3;
    private static final int MAX_FONT_STEP = 5;
    private static final float FONT_STEP_FACTOR = 0.1f;

    /**
     * Indexed by the stored scheme in the order of the dialog's colour buttons (white, beige,
     * gray, black ids); both arrays must keep the same length and order, or a scheme index goes
     * out of range or picks mismatched colours.
     */
    private static final int[] BACKGROUND_COLORS = {Color.WHITE, Color.parseColor("#F8F1E3"), Color.parseColor("#434348"), Color.parseColor("#121212")};
    private static final int[] TEXT_COLORS = {Color.BLACK, Color.parseColor("#3C3022"), Color.parseColor("#EAEAEA"), Color.parseColor("#DDDDDD")};

    private final Bus bus;
    private final XCoreAppSettings xCoreAppSettings;
    private final ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * Weak keys let a view that is no longer used be garbage-collected; a size is recorded only
     * the first time a view is seen, so scaling always starts from the unscaled size and repeated
     * presses do not compound.
     */
    private final WeakHashMap<TextView, Float> baseTextSizes = new WeakHashMap<>();

    @Inject
    public SettingsDialog(Bus bus, XCoreAppSettings xCoreAppSettings) {
        this.bus = bus;
        this.xCoreAppSettings = xCoreAppSettings;
    }

    public void setTextViews(ArrayList<TextView> textViews) {
        // Replaces the list; views seen before keep their recorded base size if they are passed in
        // again.
        this.textViews.clear();
        for (TextView textView : textViews) {
            if (textView != null) {
                this.textViews.add(textView);
                if (!baseTextSizes.containsKey(textView)) {
                    baseTextSizes.put(textView, textView.getTextSize());
                }
            }
        }
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void applyFontSize(Context context) {
        // E.g. a stored step of 2 gives 1 + 2 × 0.1 = 1.2, so a base size of 30 px becomes 36 px.
        float factor = 1f + preferences(context).getInt(KEY_FONT_STEP, 0) * FONT_STEP_FACTOR;
        for (TextView textView : textViews) {
            Float base = baseTextSizes.get(textView);
            if (base != null) {
                // Pixels are used because getTextSize returned pixels; the default scaled-sp unit
                // would apply the display scaling a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, base * factor);
            }
        }
    }

    public void updateColorValues(Context context, LinearLayout content, CoordinatorLayout coordinatorLayout) {
        // Scheme 0 (the white button's colours) until a colour has been chosen.
        int scheme = preferences(context).getInt(KEY_COLOR_SCHEME, 0);
        if (content != null) {
            content.setBackgroundColor(BACKGROUND_COLORS[scheme]);
        }
        if (coordinatorLayout != null) {
            coordinatorLayout.setBackgroundColor(BACKGROUND_COLORS[scheme]);
        }
        for (TextView textView : textViews) {
            textView.setTextColor(TEXT_COLORS[scheme]);
        }
    }

    public void showDialog(final Activity activity, final LinearLayout content, final CoordinatorLayout coordinatorLayout) {
        if (activity == null) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.article_view_settings_dialog, null, false);
        view.findViewById(R.id.article_settings_font_smaller).setOnClickListener(v -> changeFontStep(activity, -1));
        view.findViewById(R.id.article_settings_font_larger).setOnClickListener(v -> changeFontStep(activity, 1));
        int[] colorButtons = {R.id.article_settings_color_white, R.id.article_settings_color_beige,
                R.id.article_settings_color_gray, R.id.article_settings_color_black};
        for (int i = 0; i < colorButtons.length; i++) {
            // Copied into a final local so that each button's listener keeps its own index.
            final int scheme = i;
            view.findViewById(colorButtons[i]).setOnClickListener(v -> {
                // apply writes to disk in the background, but the in-memory preferences already
                // hold the new value, so updateColorValues reads it at once.
                preferences(activity).edit().putInt(KEY_COLOR_SCHEME, scheme).apply();
                updateColorValues(activity, content, coordinatorLayout);
                bus.post(new ColorStyleUpdateEvent());
            });
        }
        new AlertDialog.Builder(activity).setView(view).show();
    }

    private void changeFontStep(Context context, int change) {
        SharedPreferences preferences = preferences(context);
        // Clamped to the range: e.g. at step 5 a larger press stays at 5, and at -3 a smaller
        // press stays at -3.
        int step = Math.max(MIN_FONT_STEP, Math.min(MAX_FONT_STEP, preferences.getInt(KEY_FONT_STEP, 0) + change));
        preferences.edit().putInt(KEY_FONT_STEP, step).apply();
        applyFontSize(context);
        // Posted after the sizes are applied, so listeners already see the new sizes.
        bus.post(new ColorStyleUpdateEvent());
    }
}
