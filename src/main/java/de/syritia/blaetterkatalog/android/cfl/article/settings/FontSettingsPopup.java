/*
 * Presents a popup for reading settings and pushes every change to registered TypographyListener
 * objects. The settings are a text size step, a font, and a background color with a matching text
 * color, each stored in a SharedPreferences file named by the caller. One of the two show methods
 * must run first: it opens the preferences, loads stored values, inflates the full or light layout
 * and wires its controls, but it does not display the window. The size buttons move a step between
 * -12 and 24 in units of 4, the radio group picks a typeface by child position, and the color
 * circles swap the dialog background. applyTextSettings replays the stored state to all listeners
 * at once.
 */
package de.syritia.blaetterkatalog.android.cfl.article.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.ui.view.TypographyListener;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FontSettingsPopup extends PopupWindow {

    /**
     * The four background choices are LIGHT_GRAY, BEIGE, DARK_GRAY and NEAR_BLACK; WHITE, BLACK
     * and MID_GRAY serve only as text colors in textColors. The parsed strings carry no alpha, so
     * each value is fully opaque.
     */
    private static final int LIGHT_GRAY = Color.parseColor("#EAEAEA");
    private static final int BEIGE = Color.parseColor("#F8F1E3");
    private static final int DARK_GRAY = Color.parseColor("#434348");
    private static final int NEAR_BLACK = Color.parseColor("#121212");
    private static final int WHITE = Color.parseColor("#FFFFFF");
    private static final int BLACK = Color.parseColor("#000000");
    private static final int MID_GRAY = Color.parseColor("#DDDDDD");

    // maps a background color to the text color used on it
    private static final SparseIntArray textColors = new SparseIntArray();


    /**
     * The activity passed to the constructor, used later for preferences, the inflater, resources
     * and colors.
     */
    private Context context;

    static {
        // A lookup for a color outside these four keys returns 0 from SparseIntArray, so such a
        // background would be paired with a fully transparent text color.
        textColors.put(LIGHT_GRAY, BLACK);
        textColors.put(BEIGE, BLACK);
        textColors.put(DARK_GRAY, WHITE);
        textColors.put(NEAR_BLACK, MID_GRAY);
    }

    /**
     * Listeners are kept in registration order and without duplicates, since addListener skips any
     * that are already present; every notification loop walks this order.
     */
    private final List<TypographyListener> listeners = new ArrayList<>();
    /**
     * Filled by bindFontButtons; applyColor recolors the label text of each entry.
     */
    private final List<AppCompatRadioButton> fontButtons = new ArrayList<>();
    /**
     * The stored background color. After loadColor it holds the saved value or LIGHT_GRAY, and
     * updateColorButtons matches it against the four background constants.
     */
    private int currentColor;
    /**
     * A child position in the font radio group, not a view id; the default of 2 selects the third
     * child.
     */
    private int fontIndex;
    /**
     * The size offset, moved in units of 4 and kept within -12 to 24; 0 means no change and is the
     * default.
     */
    private float fontSizeStep;
    private ImageView whiteColorButton, beigeColorButton, grayColorButton, blackColorButton;
    private TextView currentFontLabel, fontLabel, fontTitle, backButtonLabel;
    private View contentView;
    private RadioGroup fontRadioGroup;
    private LinearLayout settingsContent;
    /**
     * Assigned only by the show methods, so every load and save call depends on one of them having
     * run first.
     */
    SharedPreferences prefs;


    /**
     * public constructor
     *
     * @param a_activity the activity that creates this popup
     */
    public FontSettingsPopup(final FeedDetailActivity a_activity)
    {
        super(a_activity);
        // Kept for preference access, inflation and resource lookups, all of which happen later in
        // the show methods.
        context = a_activity;
    }

    /**
     * loads the current index of the selected font
     */
    private void loadFontIndex()
    {
        // Returns 2 when no index has been saved yet.
        fontIndex = prefs.getInt("pref_feed_detail_selected_font_index", 2);
    }

    /**
     * bind all elements of the settings dialog
     */
    private void bindAllViews()
    {
        // contentView is null when inflation failed, and then nothing is wired. The order matters:
        // bindFontPicker assigns the label views and font buttons that applyColor writes to, and
        // applyColor is reached through bindColorButtons, so color binding must come last.
        if(contentView != null)
        {
            bindFontSizeButtons(contentView);
            bindFontPicker(contentView);
            bindColorButtons(contentView);
        }
    }

    /**
     * bind all elements of the light settings dialog
     */
    private void bindLightDialogButtons()
    {
        // The light layout has only the size controls, so fonts and colors are left unbound and
        // their fields keep any earlier values.
        if(contentView != null)
        {
            bindFontSizeButtons(contentView);
        }
    }


    /**
     * sets the color buttons and the dialog background
     */
    private void updateColorButtons()
    {
        // Only the circle whose color is current shows its stroked image, and the others revert to
        // plain; the matching rounded background is set on contentView. If currentColor is none of
        // the four, no circle is stroked and the background is left unchanged.
        if(whiteColorButton != null)
        {
            if(currentColor == LIGHT_GRAY)
            {
                whiteColorButton.setImageResource(R.drawable.circle_white_stroke);

                if(contentView != null)
                {
                    contentView.setBackgroundResource(R.drawable.dialog_round_corners_white);
                }
            }
            else
            {
                whiteColorButton.setImageResource(R.drawable.circle_white);
            }
        }

        if(beigeColorButton != null)
        {
            if(currentColor == BEIGE)
            {
                beigeColorButton.setImageResource(R.drawable.circle_beige_stroke);

                if(contentView != null)
                {
                    contentView.setBackgroundResource(R.drawable.dialog_round_corners_beige);
                }
            }
            else
            {
                beigeColorButton.setImageResource(R.drawable.circle_beige);
            }
        }

        if(grayColorButton != null)
        {
            if(currentColor == DARK_GRAY)
            {
                grayColorButton.setImageResource(R.drawable.circle_gray_stroke);

                if(contentView != null)
                {
                    contentView.setBackgroundResource(R.drawable.dialog_round_corners_gray);
                }
            }
            else
            {
                grayColorButton.setImageResource(R.drawable.circle_gray);
            }
        }

        if(blackColorButton != null)
        {
            if(currentColor == NEAR_BLACK)
            {
                blackColorButton.setImageResource(R.drawable.circle_black_stroke);

                if(contentView != null)
                {
                    contentView.setBackgroundResource(R.drawable.dialog_round_corners_black);
                }
            }
            else
            {
                blackColorButton.setImageResource(R.drawable.circle_black);
            }
        }
    }

    /**
     * loads all preferences
     */
    private void loadPreferences()
    {
        // Called after prefs is assigned. The order of the three loads does not matter, since each
        // reads its own key.
        loadColor();
        loadFontIndex();
        loadFontSizeStep();
    }


    /**
     * The light dialog only needs the size step and the color, so the font index keeps whatever
     * value it had.
     */
    private void reloadFontSize()
    {
        loadColor();
        loadFontSizeStep();
    }


    /**
     * loads the current color value of the settings dialog
     */
    private void loadColor()
    {
        // LIGHT_GRAY is the default, so with no saved value the light circle starts stroked.
        currentColor = prefs.getInt("pref_feed_detail_current_color", LIGHT_GRAY);
    }


    /**
     * collects the font radio buttons and applies their checked tint
     */
    private void bindFontButtons(final View a_view)
    {
        // Cleared first so that repeated show calls do not pile up buttons from earlier layouts.
        fontButtons.clear();

        // add all font buttons
        fontButtons.add((AppCompatRadioButton) a_view.findViewById(R.id.article_view_roboto_thin));
        fontButtons.add((AppCompatRadioButton) a_view.findViewById(R.id.article_view_roboto_light));
        fontButtons.add((AppCompatRadioButton) a_view.findViewById(R.id.article_view_roboto_regular));
        fontButtons.add((AppCompatRadioButton) a_view.findViewById(R.id.article_view_roboto_bold));
        fontButtons.add((AppCompatRadioButton) a_view.findViewById(R.id.article_view_roboto_condensed_light));
        fontButtons.add((AppCompatRadioButton) a_view.findViewById(R.id.article_view_roboto_condensed_regular));
        fontButtons.add((AppCompatRadioButton) a_view.findViewById(R.id.article_view_roboto_condensed_bold));
        fontButtons.add((AppCompatRadioButton) a_view.findViewById(R.id.article_view_droid_sans_mono));
        fontButtons.add((AppCompatRadioButton) a_view.findViewById(R.id.article_view_serif));
        fontButtons.add((AppCompatRadioButton) a_view.findViewById(R.id.article_view_serif_mono));

        // color
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}},
                new int[]{ContextCompat.getColor(context, android.R.color.transparent), ContextCompat.getColor(context, R.color.base_tint_color)});

        // set color
        for(AppCompatRadioButton button: fontButtons)
        {
            // The state list makes the radio circle transparent when unchecked and base_tint_color
            // when checked, so only the chosen font shows a mark.
            CompoundButtonCompat.setButtonTintList(button, colors);
        }
    }


    /**
     * removes a listener, if it is registered
     *
     * @param a_listener listener to be removed
     */
    public void removeListener(TypographyListener a_listener)
    {
        // Removing a listener that is not registered does nothing.
        if(listeners.contains(a_listener))
        {
            listeners.remove(a_listener);
        }
    }


    /**
     * binds the actions for the font enlargement and reduction buttons
     */
    private void bindFontSizeButtons(final View a_view)
    {
        // inflate buttons
        final TextView increaseButton = (TextView) a_view.findViewById(R.id.article_view_font_size_increase);
        final TextView decreaseButton = (TextView) a_view.findViewById(R.id.article_view_font_size_decrease);
        // If the layout lacks either button, neither button gets a click action.
        if(increaseButton != null && decreaseButton != null)
        {
            // set increase action
            increaseButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View a_view)
                {
                    // Any increase leaves room to shrink, so the opposite button is enabled again
                    // right away.
                    decreaseButton.setEnabled(true);

                    // Listeners are called before stepFontSize, so they receive the old step and
                    // the delta 4. For example, at step 8 each gets increaseTextSize(8, 4) and the
                    // step then becomes 12. At 24 the click does nothing.
                    if(fontSizeStep < 24.0F)
                    {
                        for(TypographyListener listener: listeners)
                        {
                            listener.increaseTextSize(fontSizeStep, 4.0F);
                        }

                        stepFontSize(4.0F);

                        // Reaching the top disables this button; from 0 that takes six presses (4,
                        // 8, 12, 16, 20, 24). A stored step that is not a multiple of 4, such as
                        // 22, is clamped to 24 by stepFontSize and then matches here as well.
                        if(fontSizeStep == 24.0F)
                        {
                            increaseButton.setEnabled(false);
                        }
                    }
                }
            });

            // set decrease action
            decreaseButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View a_view)
                {
                    increaseButton.setEnabled(true);

                    // Mirrors the increase path: listeners get applyTextScale with the old step
                    // and 4, then the step drops by 4. From 0, three presses reach -12 and disable
                    // this button.
                    if(fontSizeStep > -12.0F)
                    {
                        for(TypographyListener listener: listeners)
                        {
                            listener.applyTextScale(fontSizeStep, 4.0F);
                        }

                        stepFontSize(-4.0F);

                        if(fontSizeStep == -12.0F)
                        {
                            decreaseButton.setEnabled(false);
                        }
                    }
                }
            });
        }
    }


    /**
     * adds a listener that will be notified after changes to the settings.
     *
     * @param a_listener listener to add
     */
    public void addListener(TypographyListener a_listener)
    {
        // Duplicates are ignored, so a listener added twice is still notified once per change.
        if(!listeners.contains(a_listener))
        {
            listeners.add(a_listener);
        }
    }

    /**
     * Prepares the compact layout with only the size buttons. The window is not shown here, so the
     * caller displays it afterwards.
     */
    public void showLightSettingsDialog(final String a_preferences)
    {
        // Opens a private file named by the caller. The same popup can switch files between calls
        // because prefs is reassigned each time.
        prefs = context.getSharedPreferences(a_preferences, Context.MODE_PRIVATE);

        // Loads only the color and the size step; fontIndex keeps its earlier value.
        reloadFontSize();

        LayoutInflater inflater;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(inflater != null)
        {
            // Inflated without a parent, so the window size is set explicitly below.
            View view = inflater.inflate(R.layout.settings_dialog_light, null, false);
            setContentView(view);
            contentView = getContentView();

            // getDimension yields float pixels, and adding 0.5 before the int cast rounds to the
            // nearest pixel; for example, 300.6 becomes 301.
            setWidth((int)(context.getResources().getDimension(R.dimen.text_settings_dialog_light_width) + 0.5));
            setHeight((int)(context.getResources().getDimension(R.dimen.text_settings_dialog_light_height) + 0.5));

            bindLightDialogButtons();

            // With no window background, the only visible backdrop is what contentView draws,
            // which updateColorButtons sets.
            setBackgroundDrawable(null);

            // Lets the popup receive touch events that fall outside its window.
            setOutsideTouchable(true);
        }
        else
        {
            // Without an inflater there is no content, so contentView is cleared for the null
            // checks elsewhere and the window is dismissed.
            contentView = null;
            dismiss();
        }
    }


    /**
     * The full variant loads font, color and size, inflates the complete layout, and wires the
     * size, font and color controls. As with the light variant, displaying the window is left to
     * the caller.
     */
    public void showSettingsDialog(final String a_preferences)
    {
        prefs = context.getSharedPreferences(a_preferences, Context.MODE_PRIVATE);

        loadPreferences();

        LayoutInflater inflater;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(inflater != null)
        {
            View view = inflater.inflate(R.layout.settings_dialog, null, false);
            setContentView(view);
            contentView = getContentView();

            setWidth((int)(context.getResources().getDimension(R.dimen.text_settings_dialog_width) + 0.5));
            setHeight((int)(context.getResources().getDimension(R.dimen.text_settings_dialog_height) + 0.5));

            // Through applyColor, this also applies the stored color to the circles, background
            // and labels, and notifies listeners once.
            bindAllViews();

            setBackgroundDrawable(null);

            setOutsideTouchable(true);
        }
        else
        {
            contentView = null;
            dismiss();
        }
    }


    /**
     * saves the current index of the selected font
     *
     * @param a_fontIndex new index of the font
     */
    private void saveFontIndex(final int a_fontIndex)
    {
        // The field is updated before writing so the change listener reads the new index right
        // after this call. commit writes synchronously.
        fontIndex = a_fontIndex;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pref_feed_detail_selected_font_index", fontIndex);
        editor.commit();
    }

    /**
     * loads the stored font size step
     */
    private void loadFontSizeStep()
    {
        // Returns 0 when no step is stored, which means an unchanged size.
        fontSizeStep = prefs.getFloat("pref_feed_detail_current_font_size_step", 0.0F);
    }

    /**
     * binds the actions for the buttons for selecting the font type
     */
    private void bindFontPicker(final View a_view)
    {
        // Must run before the color buttons are bound, so that fontButtons holds this layout's
        // buttons when applyColor recolors them.
        bindFontButtons(a_view);
        currentFontLabel = (TextView) a_view.findViewById(R.id.article_view_current_fonts);
        fontLabel = (TextView) a_view.findViewById(R.id.article_view_fonts);
        fontTitle = (TextView) a_view.findViewById(R.id.article_view_font_title);
        backButtonLabel = (TextView) a_view.findViewById(R.id.article_view_back_button_label);

        final LinearLayout Layout = (LinearLayout) a_view.findViewById(R.id.article_view_settings_dialog);

        settingsContent = (LinearLayout) a_view.findViewById(R.id.article_view_settings_content);

        final LinearLayout fontListLayout = (LinearLayout) a_view.findViewById(R.id.article_view_font_list_layout);


        // switch to font list
        final LinearLayout fontsView = (LinearLayout) a_view.findViewById(R.id.article_view_font_picker);
        // Swaps the settings panel for the font list inside the same popup.
        fontsView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                if(fontListLayout != null)
                {
                    fontListLayout.setVisibility(View.VISIBLE);
                }

                if(settingsContent != null)
                {
                    settingsContent.setVisibility(View.GONE);
                }
            }
        });

        // return to settings screen
        final RelativeLayout backView = (RelativeLayout) a_view.findViewById(R.id.article_view_font_back);
        // Returns from the font list to the settings panel.
        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                if(fontListLayout != null)
                {
                    fontListLayout.setVisibility(View.GONE);
                }

                if(settingsContent != null)
                {
                    settingsContent.setVisibility(View.VISIBLE);
                }
            }
        });

        // select current active radio button
        fontRadioGroup = (RadioGroup) a_view.findViewById(R.id.article_view_radio_group);
        // fontIndex is a child position; for example, 2 picks the group's third child. The check
        // is made before the change listener is attached, so restoring the stored choice neither
        // rewrites the preference nor notifies listeners.
        final RadioButton radioButton = (RadioButton) fontRadioGroup.getChildAt(fontIndex);
        currentFontLabel.setText(radioButton.getText());
        fontRadioGroup.check(radioButton.getId());

        // set listener
        fontRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(final RadioGroup a_group, final int a_checkedId)
            {
                // The checked view is found by its id, and its position in the group becomes the
                // saved index. getTypeface then reads the typeface back from that same position.
                RadioButton radioButton = (RadioButton) a_view.findViewById(a_checkedId);

                saveFontIndex(a_group.indexOfChild(radioButton));

                currentFontLabel.setText(radioButton.getText());

                FontSettingsPopup popup = FontSettingsPopup.this;
                Typeface typeface = popup.getTypeface(a_group, popup.fontIndex);

                for(TypographyListener listener: listeners)
                {
                    listener.applyTypeface(typeface);
                }
            }
        });
    }


    /**
     * apply text settings (font, color, size)
     */
    public void applyTextSettings()
    {
        // fontRadioGroup is set only by the full dialog; otherwise getTypeface returns null and no
        // typeface is sent.
        Typeface typeface = getTypeface(fontRadioGroup, fontIndex);

        for(TypographyListener listener: listeners)
        {
            // Each listener gets the text color paired in textColors along with the background;
            // for LIGHT_GRAY this is BLACK on LIGHT_GRAY.
            listener.applyTextAndBackgroundColors(textColors.get(currentColor), currentColor);

            if(typeface != null)
            {
                listener.applyTypeface(typeface);
            }

            // The stored step is replayed as one call with a delta of 0. For example, step 8 gives
            // increaseTextSize(8, 0), step -4 gives applyTextScale(-4, 0), and 0 sends neither.
            if(fontSizeStep > 0)
            {
                listener.increaseTextSize(fontSizeStep, 0);
            }
            else if(fontSizeStep < 0)
            {
                listener.applyTextScale(fontSizeStep, 0);
            }
        }
    }


    /**
     * adds the given step to the current font size step, clamped to the allowed range, and stores it
     *
     * @param a_step step size
     */
    private void stepFontSize(float a_step)
    {
        Timber.i("Before step: %f", Float.valueOf(fontSizeStep));
        // Clamping keeps the step within -12 to 24 even if the starting value is not a multiple of
        // 4; for example, -10 minus 4 gives -14, which is stored as -12.
        fontSizeStep += a_step;
        if(fontSizeStep > 24.0F)
        {
            fontSizeStep = 24.0F;
        }
        else if(fontSizeStep < -12.0F)
        {
            fontSizeStep = -12.0F;
        }

        Timber.i("After step: %f", Float.valueOf(fontSizeStep));

        // The clamped value is committed synchronously, so a later load sees it.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("pref_feed_detail_current_font_size_step", fontSizeStep);
        editor.commit();
    }


    /**
     * returns the typeface of the font radio button at the given index
     *
     * @param a_fontGroup RadioGroup
     * @param a_fontIndex index of the font
     * @return Typeface, or null if there is no group
     */
    private Typeface getTypeface(final RadioGroup a_fontGroup, int a_fontIndex)
    {
        RadioButton radioButton;

        // A null group yields null. Otherwise the group must have a child at the given position,
        // and that button's own typeface is returned.
        if(a_fontGroup != null)
        {
            radioButton = (RadioButton) a_fontGroup.getChildAt(a_fontIndex);
            return radioButton.getTypeface();
        }

        return null;
    }


    /**
     * binds the actions for buttons with background color
     */
    private void bindColorButtons(final View a_view)
    {
        // inflate buttons
        whiteColorButton = (ImageView) a_view.findViewById(R.id.article_view_color1);
        // All four circles are used directly by setColorClickListener, so each must exist in the
        // full layout.
        beigeColorButton = (ImageView) a_view.findViewById(R.id.article_view_color2);
        grayColorButton = (ImageView) a_view.findViewById(R.id.article_view_color3);
        blackColorButton = (ImageView) a_view.findViewById(R.id.article_view_color4);

        // apply ui settings
        applyColor(currentColor);

        // set button actions
        setColorClickListener(whiteColorButton, LIGHT_GRAY);
        // Each circle is bound to its background constant; a click runs applyColor with that
        // value.
        setColorClickListener(beigeColorButton, BEIGE);
        setColorClickListener(grayColorButton, DARK_GRAY);
        setColorClickListener(blackColorButton, NEAR_BLACK);
    }


    /**
     * saves the current color value of the settings dialog
     *
     * @param a_color value of the color
     */
    private void saveColor(final int a_color)
    {
        // The field is set before the commit so that updateColorButtons, called next in
        // applyColor, compares against the new color.
        currentColor = a_color;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pref_feed_detail_current_color", currentColor);
        editor.commit();
    }


    /**
     * add click listener to switch colors
     *
     * @param a_view  color button
     * @param a_color set new color
     */
    private void setColorClickListener(final View a_view, final int a_color)
    {
        a_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View a_view)
            {
                // a_color is captured when the listener is built, so each circle always applies
                // its own fixed color.
                applyColor(a_color);
            }
        });
    }


    /**
     * applies the color settings
     *
     * @param a_color new background color value
     */
    private void applyColor(final int a_color)
    {
        // The text color is looked up first; DARK_GRAY gives WHITE, and NEAR_BLACK gives MID_GRAY.
        int txtColor = textColors.get(a_color);

        // preferences
        saveColor(a_color);

        // update color buttons
        updateColorButtons();

        // update colors
        for(TypographyListener listener: listeners)
        {
            listener.applyTextAndBackgroundColors(txtColor, a_color);
        }

        // These labels are assigned in bindFontPicker, which bindAllViews runs before the color
        // binding that leads here.
        currentFontLabel.setTextColor(txtColor);
        fontLabel.setTextColor(txtColor);
        fontTitle.setTextColor(txtColor);

        backButtonLabel.setTextColor(txtColor);

        // Only the label text changes here; the radio mark tint set in bindFontButtons stays as it
        // is.
        for(AppCompatRadioButton button: fontButtons)
        {
            button.setTextColor(txtColor);
        }
    }

}
