package de.syritia.blaetterkatalog.android.codebase.module.shelf.mode;

import android.content.Context;

/**
 * The mode of a shelf.
 */
public interface ShelfMode {

    /**
     * A callback handed to {@link #activate}.
     */
    interface ModeCallback {

    }

    /**
     * Returns whether this mode is currently enabled.
     */
    Boolean isEnabled();

    /**
     * Activates this mode.
     *
     * @param context
     * @param modeCallback
     */
    void activate(Context context, ModeCallback modeCallback);

    /**
     * Returns the icon res id.
     */
    int getIconRes();
}
