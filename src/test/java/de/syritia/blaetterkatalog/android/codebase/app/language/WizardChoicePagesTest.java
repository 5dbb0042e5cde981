/*
 * setUp writes a bk.properties file with two catalog languages and their target groups, builds the
 * settings and a localizer on a fresh MainThreadBus, stores DE as the catalog language and
 * registers the test on the bus. Host's injector hands that localizer, bus and directory to each
 * page as it attaches. show lays the page out at a fixed 480 by 800, so the RecyclerView creates
 * its rows. Each test taps a row and checks the choice three ways: in the localizer, in the stored
 * preference, and in the events collected by the @Subscribe methods.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;
import de.syritia.blaetterkatalog.android.codebase.app.ApplicationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.core.event.TargetGroupChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.events.LanguageChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;

/**
 * The wizard's catalog language and target group pages: the choices of the current configuration
 * listed with the current one marked, and a tap selecting, storing and posting the new choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WizardChoicePagesTest {

    /**
     * AT is the configured default, but setUp stores DE, so the pages open on DE. DE has two
     * target groups (retail and trade), so the group page shows two rows.
     */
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
            + "permissions.url=\n";

    /** Hosts the pages and injects them the way the app's component does, through their injectors. */
    public static class Host extends FragmentActivity implements HasSupportFragmentInjector {
        /**
         * These are static because Robolectric creates Host itself; setUp fills them before any
         * page is shown.
         */
        static Localizer localizer;
        static Bus bus;
        static File flagDirectory;

        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            // Each attaching page gets its generated members injector called with the test's
            // localizer, bus and directory; any other fragment type is left uninjected.
            return fragment -> {
                if (fragment instanceof CountryFragment) {
                    new CountryFragmentMembersInjector(() -> null, () -> localizer).injectMembers((CountryFragment) fragment);
                } else if (fragment instanceof LanguageSelectorFragment) {
                    new LanguageSelectorFragment_MembersInjector(() -> null, () -> localizer, () -> bus, () -> flagDirectory)
                            .injectMembers((LanguageSelectorFragment) fragment);
                }
            };
        }
    }

    /**
     * Collects every event the bus delivers to this test, in order. JUnit creates a new instance
     * for each test, so no events carry over between tests.
     */
    private final List<Object> events = new ArrayList<>();
    private Context context;
    private Settings settings;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        File localizationDir = new File(context.getFilesDir(), "localization");
        // FileWriter doesn't create missing parent directories, so the directory is made first.
        localizationDir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(localizationDir, "bk.properties"))) {
            writer.write(BK_PROPERTIES);
        }
        settings = SettingsManagerFactory.create(() -> context, () -> localizationDir).get();
        Host.bus = new MainThreadBus();
        Host.flagDirectory = localizationDir;
        // DE is stored before the localizer is built, so the pages start on DE rather than the
        // default AT.
        settings.store("bkcataloglanguage", "DE", Settings.StorageType.SHARED_PREFS);
        Host.localizer = ApplicationFactory.create(() -> context, () -> settings, () -> localizationDir, () -> Host.bus).get();
        // The test is registered last, so events only collects what the pages post.
        Host.bus.register(this);
    }

    @Subscribe public void onLanguageChanged(LanguageChangedEvent event) {
        events.add(event);
    }

    @Subscribe public void onTargetGroupChanged(TargetGroupChangedEvent event) {
        events.add(event);
    }

    /**
     * Each call builds a new Host. The measure and layout are needed because a RecyclerView
     * creates no child rows until it has been laid out, and getChildAt would otherwise return
     * null.
     */
    private View show(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View view = page.getView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    /**
     * position is a child index; it matches the adapter position here because every row fits in
     * 800 pixels.
     */
    private static String label(RecyclerView list, int position, int labelId) {
        return ((TextView) list.getChildAt(position).findViewById(labelId)).getText().toString();
    }

    /**
     * A row counts as the current choice when its check mark is visible.
     */
    private static boolean marked(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.check_mark).getVisibility() == View.VISIBLE;
    }

    private String stored(String key) {
        return context.getSharedPreferences("bkAppMutablePrefs", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void targetGroupPageListsTheCatalogsGroupsAndATapSelectsOne() {
        // The target group page lists the groups of the current catalog language, DE.
        View view = show(CountryFragment.newInstance(true));
        assertEquals("Choose your target group",
                ((TextView) view.findViewById(R.id.localization_target_group_selector_headline)).getText().toString());
        RecyclerView list = view.findViewById(R.id.localization_target_group_selector_list);
        assertEquals(2, list.getChildCount());
        assertEquals("Retail", label(list, 0, R.id.group_label));
        assertEquals("Trade", label(list, 1, R.id.group_label));
        // Retail is marked before any tap.
        assertTrue(marked(list, 0));

        // The click goes to the row's item_container, not to the row itself.
        list.getChildAt(1).findViewById(R.id.item_container).performClick();
        // Laying out again applies the rows' rebinding after the change, so the check marks
        // reflect the new choice.
        list.layout(0, 0, 480, 800);

        // The group is selected by its list identifier, trade, not by its name, Trade.
        assertEquals("trade", Host.localizer.getTargetGroupIdentifier());
        assertEquals("trade", stored("bktargetgroup"));
        // Exactly one event is posted: the target group change, with no language event.
        assertEquals(1, events.size());
        assertTrue(((TargetGroupChangedEvent) events.get(0)).isSelected());
        assertTrue(marked(list, 1));
        assertTrue(!marked(list, 0));
    }

    @Test
    public void languagePageListsTheCatalogLanguagesAndATapSelectsOne() {
        // CATALOG_LANGUAGE makes the page list the entries of language.catalog.list, in file
        // order.
        View view = show(LanguageSelectorFragment.newInstance(LanguageSelectorFragment.LanguageType.CATALOG_LANGUAGE, true));
        assertEquals("Choose your country",
                ((TextView) view.findViewById(R.id.localization_language_selector_headline)).getText().toString());
        RecyclerView list = view.findViewById(R.id.localization_language_selector_list);
        assertEquals(2, list.getChildCount());
        assertEquals("Deutschland", label(list, 0, R.id.language_name));
        assertEquals("Oesterreich", label(list, 1, R.id.language_name));
        // Deutschland is marked because setUp stored DE.
        assertTrue(marked(list, 0));

        // There is no second layout here, because only the localizer, the stored value and the
        // events are checked afterwards.
        list.getChildAt(1).findViewById(R.id.item_container).performClick();

        assertEquals("AT", Host.localizer.getCatalogLanguageCode());
        assertEquals("AT", stored("bkcataloglanguage"));
        // The loop keeps the last LanguageChangedEvent and skips every other type of event the bus
        // delivered.
        LanguageChangedEvent event = null;
        for (Object posted : events) {
            if (posted instanceof LanguageChangedEvent) {
                event = (LanguageChangedEvent) posted;
            }
        }
        assertTrue(event.isLanguageChanged());
        // The event carries both the previous country DE and the new one AT.
        assertEquals("DE", event.getPreviousCountry());
        assertEquals("AT", event.getCountry());
    }
}
