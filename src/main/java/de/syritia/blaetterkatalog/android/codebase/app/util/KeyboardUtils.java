/*
 * Both overloads end in InputMethodManager.hideSoftInputFromWindow. The Activity overload only
 * picks which view's window token to pass, then delegates.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Hides the soft keyboard shown for the window of the given view.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only the window token matters here, so any view attached to the keyboard's window
            // works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard of the activity's focused view, or of its window when nothing has the
     * focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view belongs to the same window, so its token still reaches a keyboard
            // that no focused view owns.
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, view);
    }
}
