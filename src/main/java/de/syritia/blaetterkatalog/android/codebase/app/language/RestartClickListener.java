package de.syritia.blaetterkatalog.android.codebase.app.language;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jakewharton.processphoenix.ProcessPhoenix;

import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;

/**
 * Dialog button handler that restarts the whole process into BootstrapActivity.
 */
final class RestartClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final SettingsFragment fragment;

    /**
     * The crash-reporting flag is accepted but not stored.
     */
    RestartClickListener(Context context, SettingsFragment fragment, boolean isCrashReportingEnabled) {


        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // fragment.getContext() is null once the fragment is detached; the stored context is what
        // both the intent and the restart use.
        Intent intent = new Intent(context, BootstrapActivity.class);
        ProcessPhoenix.triggerRebirth(context, intent);
    }
}
