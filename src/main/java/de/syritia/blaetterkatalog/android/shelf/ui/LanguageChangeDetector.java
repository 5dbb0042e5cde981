/*
 * Reacts to the system locale-change broadcast by switching the app's display language to the
 * device language. When no GuiLanguage is found for that language, it uses the localizer's default
 * instead.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.content.Intent;

import dagger.android.DaggerBroadcastReceiver;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.GuiLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class LanguageChangeDetector extends DaggerBroadcastReceiver {
    @Inject
    Settings settings;
    @Inject
    Localizer localizer;

    @Override
    public void onReceive(Context context, Intent intent) {
        // DaggerBroadcastReceiver injects settings and localizer in super.onReceive, so this call
        // must come before the fields are read.
        super.onReceive(context, intent);

        //only if language changes android sends this broadcast
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {

            Locale l = Locale.getDefault();

            if (localizer != null) {
                // Matches on the bare language code, for example "de" for a de_AT locale.
                GuiLanguage language = GuiLanguage.fromSettings(settings, l.getLanguage());

                if (language == null) {
                    language = GuiLanguage.fromSettings(settings, localizer.getDefaultLanguage());
                }

                // The fallback lookup is not null-checked, so whatever it returns is passed on to
                // the selector.
                localizer.getDisplayLanguageSelector().selectLanguage(language);
            } else {
                Timber.e("Error updating display-language. Injection failed and/or Localizer is not accessible.");
            }

            Timber.d("External language change handled.");
        }
    }
}
