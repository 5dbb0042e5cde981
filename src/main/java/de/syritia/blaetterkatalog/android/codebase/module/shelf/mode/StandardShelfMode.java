/*
 * Provides the standard shelf mode, which reports itself as not enabled and uses the glasses
 * drawable from the shelf module's resources as its icon.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.mode;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class StandardShelfMode implements ShelfMode {

    public StandardShelfMode(Settings settings, Localizer localizer) {

    }

    @Override
    public Boolean isEnabled() {
        // Autoboxes to Boolean.FALSE, so callers never get null here.
        return false;
    }

    @Override
    public void activate(Context context, ModeCallback modeCallback) {
        throw new RuntimeException("Method not implemented for mode 'standard'.");
    }

    @Override
    public int getIconRes() {
        return R.drawable.glasses;
    }
}
