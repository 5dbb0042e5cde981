/*
 * Robolectric tests that write bk.properties into the app's localization directory, build Settings
 * over it, and create a new CatalogConfiguration through ApplicationFactory for each check. Each
 * new configuration chooses its catalog and target group from what Settings has stored, the
 * default locale and the properties. It writes its choice to the bkAppMutablePrefs preferences,
 * which stored() reads back. Recorder joins the bus only after the configuration exists, so only
 * events from later selection calls are counted. Each test forces the default locale to US and
 * restores the old one afterwards.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.syritia.blaetterkatalog.android.codebase.app.core.event.TargetGroupChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguageProvider;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroupManager;
import de.syritia.blaetterkatalog.android.codebase.app.localization.events.LanguageChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;

/**
 * Catalog language and target group selection of CatalogConfiguration (CatalogLanguageManager,
 * TargetGroupSwitcher): the initial choice, a new choice, what is stored and the event posted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogSelectionTest {

    /** Two catalogs, DE with two target groups and AT with one; AT is the configured default. */
    private static final String BK_PROPERTIES = "language.catalog.list=DE,AT\n"
            + "language.catalog.default=AT\n"
            + "language.catalog.DE.name=Deutschland\n"
            + "language.catalog.AT.name=Oesterreich\n"
            + "language.catalog.DE.targetgroup.list=retail,trade\n"
            + "language.catalog.DE.targetgroup.retail.name=Retail\n"
            + "language.catalog.DE.targetgroup.retail.groupId=101\n"
            + "language.catalog.DE.targetgroup.trade.name=Trade\n"
            + "language.catalog.DE.targetgroup.trade.groupId=102\n"
            + "language.catalog.AT.targetgroup.list=shop\n"
            + "language.catalog.AT.targetgroup.shop.name=Shop\n"
            + "language.catalog.AT.targetgroup.shop.groupId=201\n"
            // No permission request: it would switch the group again later.
            + "permissions.url=\n";

    private Context context;
    private File localizationDir;
    private Settings settings;
    private final Bus bus = new MainThreadBus();
    private final Recorder recorder = new Recorder();
    /**
     * Holds the default locale from before setUp changed it; tearDown restores it so later tests
     * in the same JVM are not affected.
     */
    private Locale savedLocale;

    /**
     * Records every language and target group event in arrival order, so a test can check both how
     * many events came and of which kind.
     */
    static class Recorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe public void onLanguageChanged(LanguageChangedEvent event) {
            events.add(event);
        }

        @Subscribe public void onTargetGroupChanged(TargetGroupChangedEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() throws IOException {
        savedLocale = Locale.getDefault();
        // The US country matches neither catalog code, DE nor AT, so the locale cannot choose a
        // catalog until a test changes it.
        Locale.setDefault(Locale.US);
        context = RuntimeEnvironment.getApplication();
        localizationDir = new File(context.getFilesDir(), "localization");
        localizationDir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(localizationDir, "bk.properties"))) {
            writer.write(BK_PROPERTIES);
        }
        // Settings is created only after bk.properties is in the directory it is given.
        settings = SettingsManagerFactory.create(() -> context, () -> localizationDir).get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
    }

    /**
     * Every call builds a new CatalogConfiguration, so the initial choice is made again from
     * whatever is stored at that moment.
     */
    private CatalogConfiguration newConfiguration() {
        return ApplicationFactory.create(() -> context, () -> settings, () -> localizationDir, () -> bus).get();
    }

    /**
     * Reads the raw value straight from bkAppMutablePrefs, without going through Settings; it
     * returns null when the key is missing.
     */
    private String stored(String key) {
        return context.getSharedPreferences("bkAppMutablePrefs", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void initialCatalogIsTheStoredOneThenTheLocalesThenTheConfiguredDefault() {
        // Neither stored nor matching the locale (US): the configured default, not the first.
        assertEquals("AT", newConfiguration().getCatalogLanguageCode());
        // Creating the configuration also stores the chosen catalog, which is why later
        // configurations find it.
        assertEquals("AT", stored("bkcataloglanguage"));

        // Even with GERMANY as the locale, AT still wins because the first configuration stored
        // it.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("AT", newConfiguration().getCatalogLanguageCode());

        // Once the stored catalog is removed, the GERMANY locale chooses DE.
        settings.remove("bkcataloglanguage", Settings.StorageType.SHARED_PREFS);
        assertEquals("DE", newConfiguration().getCatalogLanguageCode());
    }

    @Test
    public void selectingAnotherCatalogStoresItAndPostsTheChange() {
        CatalogLanguageProvider catalogs = newConfiguration().getCatalogLanguageProvider();
        bus.register(recorder);

        // Switching from AT to DE returns true, stores DE and posts exactly one
        // LanguageChangedEvent that carries both countries.
        assertTrue(catalogs.selectLanguage(catalogs.findLanguage("DE")));
        assertEquals("DE", stored("bkcataloglanguage"));
        assertEquals(1, recorder.events.size());
        LanguageChangedEvent event = (LanguageChangedEvent) recorder.events.get(0);
        assertTrue(event.isLanguageChanged());
        assertEquals("AT", event.getPreviousCountry());
        assertEquals("DE", event.getCountry());

        // Selecting the catalog that is already current returns false and posts no event.
        assertFalse(catalogs.selectLanguage(catalogs.findLanguage("DE")));
        assertEquals(1, recorder.events.size());
    }

    @Test
    public void initialTargetGroupIsTheStoredOneElseTheCatalogsFirst() {
        // DE is stored first, so the configuration starts with the catalog that has two groups.
        settings.store("bkcataloglanguage", "DE", Settings.StorageType.SHARED_PREFS);
        // No group is stored yet, so the first in DE's list, retail, is taken and stored.
        assertEquals("retail", newConfiguration().getTargetGroupIdentifier());
        assertEquals("retail", stored("bktargetgroup"));

        settings.store("bktargetgroup", "trade", Settings.StorageType.SHARED_PREFS);
        assertEquals("trade", newConfiguration().getTargetGroupIdentifier());

        // A group the catalog does not have is replaced, in the store too.
        settings.store("bktargetgroup", "shop", Settings.StorageType.SHARED_PREFS);
        // shop belongs to AT, so it is not valid for DE; retail, the first DE group, takes its
        // place.
        assertEquals("retail", newConfiguration().getTargetGroupIdentifier());
        assertEquals("retail", stored("bktargetgroup"));
    }

    @Test
    public void selectingATargetGroupOfTheCatalogStoresItAndPostsTheChange() {
        settings.store("bkcataloglanguage", "DE", Settings.StorageType.SHARED_PREFS);
        TargetGroupManager groups = newConfiguration().getTargetGroupManager();
        bus.register(recorder);

        // findTargetGroup looks up a group by catalog code and group identifier.
        TargetGroup trade = groups.findTargetGroup("DE", "trade");
        assertTrue(groups.selectTargetGroup(trade));
        assertEquals(trade, groups.getCurrentTargetGroup());
        assertEquals("trade", stored("bktargetgroup"));
        assertEquals(1, recorder.events.size());
        // isSelected is true on the event posted for a successful selection.
        assertTrue(((TargetGroupChangedEvent) recorder.events.get(0)).isSelected());

        // A group of another catalog is refused: nothing changes, nothing is stored or posted.
        assertFalse(groups.selectTargetGroup(groups.findTargetGroup("AT", "shop")));
        assertEquals(trade, groups.getCurrentTargetGroup());
        assertEquals("trade", stored("bktargetgroup"));
        assertEquals(1, recorder.events.size());
    }
}
