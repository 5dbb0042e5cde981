package de.syritia.blaetterkatalog.android.cfl.ui.view;

import android.graphics.Typeface;

/**
 * Receives typography changes for rendered text; spacing values are floats, margins are whole
 * pixels.
 */
public interface TypographyListener {
    void setSpacing(float letterSpacing, float lineSpacing);
    void setMargins(int horizontal, int vertical);
    void setTypeface(Typeface font);
    void setLineSpacing(float allign, float multi);
}
