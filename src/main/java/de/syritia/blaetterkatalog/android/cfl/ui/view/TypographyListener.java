package de.syritia.blaetterkatalog.android.cfl.ui.view;

import android.graphics.Typeface;

/**
 * Receives the text settings of the settings popup: text size steps up and down, text and
 * background colours, typeface.
 */
public interface TypographyListener {
    void increaseTextSize(float increment, float defaultSize);
    void applyTextAndBackgroundColors(int textColor, int backgroundColor);
    void applyTypeface(Typeface typeface);
    void applyTextScale(float increment, float defaultSize);
}
