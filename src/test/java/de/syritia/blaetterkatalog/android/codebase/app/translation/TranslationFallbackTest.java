/*
 * setUp pins the default locale to US, writes an English and a German file into localization/lang,
 * and builds the settings and the localizer whose translator the tests call. tearDown restores the
 * saved locale so later tests keep their own. The English file keys the entry app_name with an
 * underscore and the German one app.name with a dot, and both are found for R.string.app_name.
 */
package de.syritia.blaetterkatalog.android.codebase.app.translation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import de.syritia.blaetterkatalog.android.codebase.app.ApplicationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.DisplayLanguageSelector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;

/**
 * TranslationManager: a key in localization/lang/<display language>.xml is translated from
 * there; any other key falls back to the Android string resource.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranslationFallbackTest {

    private Context context;
    private Localizer localizer;
    private Translator translator;
    private Locale savedLocale;

    private static void write(File file, String content) throws IOException {
        // Creates the lang directory, which doesn't exist yet, before the file is written.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
    }

    @Before
    public void setUp() throws IOException {
        savedLocale = Locale.getDefault();
        // With Locale.US the display language is en, so en.xml is used until de is selected.
        Locale.setDefault(Locale.US);
        context = RuntimeEnvironment.getApplication();
        File localizationDir = new File(context.getFilesDir(), "localization");
        write(new File(localizationDir, "lang/en.xml"),
                "<inc><string k=\"app_name\" v=\"Product catalog\"/></inc>");
        write(new File(localizationDir, "lang/de.xml"),
                "<inc><string k=\"app.name\" v=\"Produktkatalog\"/></inc>");
        Settings settings = SettingsManagerFactory.create(() -> context, () -> localizationDir).get();
        // Built as LanguageRepositoryFactory does: the Localizer's translator.
        localizer = ApplicationFactory.create(() -> context, () -> settings, () -> localizationDir,
                MainThreadBus::new).get();
        translator = localizer.getTranslator();
    }

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
    }

    @Test
    public void keyOfTheDisplayLanguagesFileIsTranslatedFromIt() {
        // The text comes from en.xml; the string resource itself reads Catalog, as BuildSetupTest
        // checks.
        assertEquals("Product catalog", translator.translate(R.string.app_name));

        DisplayLanguageSelector displayLanguages = localizer.getDisplayLanguageSelector();
        // Selecting the German display language changes what the same translator returns, without
        // building a new one.
        displayLanguages.selectLanguage(displayLanguages.findLanguage("de"));
        assertEquals("Produktkatalog", translator.translate(R.string.app_name));
    }

    @Test
    public void keyMissingFromTheFileFallsBackToTheStringResource() {
        // Neither file has this key, so the Android string resource is returned.
        assertEquals("Update available", translator.translate(R.string.mediashelf_item_update_available));
    }
}
