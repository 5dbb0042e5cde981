/*
 * Robolectric test that writes a one-catalog bk.properties and starts the local CatalogServer. It
 * registers the test itself on a MainThreadBus before creating CatalogConfiguration, so the event
 * caused by the permission answer is caught. Creation picks guests at once; the test then idles
 * the main looper for up to ten seconds until a TargetGroupChangedEvent arrives. Finally it checks
 * the request sent to /getPermissions.do, the switch to dealers and the stored group.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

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

import catalogserver.CatalogServer;
import catalogserver.ReceivedRequest;
import de.syritia.blaetterkatalog.android.codebase.app.core.event.TargetGroupChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;

/**
 * Without a stored target group the first group of the catalog is taken and the server stand-in
 * is asked which of the catalog's groups are permitted; the app switches to the permitted one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetGroupPermissionTest {

    /** Group 999 has no shelf on the server, so only 100 is permitted. */
    private static final String BK_PROPERTIES = "language.catalog.list=DE\n"
            + "language.catalog.default=DE\n"
            + "language.catalog.DE.name=Deutschland\n"
            + "language.catalog.DE.targetgroup.list=guests,dealers\n"
            + "language.catalog.DE.targetgroup.guests.name=Guests\n"
            + "language.catalog.DE.targetgroup.guests.groupId=999\n"
            + "language.catalog.DE.targetgroup.dealers.name=Dealers\n"
            + "language.catalog.DE.targetgroup.dealers.groupId=100\n";

    private CatalogServer server;
    /**
     * Filled by onTargetGroupChanged, which the bus calls because the test registers itself.
     */
    private final List<TargetGroupChangedEvent> events = new ArrayList<>();

    @Subscribe public void onTargetGroupChanged(TargetGroupChangedEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws IOException {
        server = CatalogServer.startDefault();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchesToTheGroupTheServerPermits() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File localizationDir = new File(context.getFilesDir(), "localization");
        localizationDir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(localizationDir, "bk.properties"))) {
            writer.write(BK_PROPERTIES);
        }
        Settings settings = SettingsManagerFactory.create(() -> context, () -> localizationDir).get();
        Bus bus = new MainThreadBus();
        // Registered before the configuration exists, so no event posted during or after creation
        // is missed.
        bus.register(this);

        CatalogConfiguration configuration =
                ApplicationFactory.create(() -> context, () -> settings, () -> localizationDir, () -> bus).get();
        // Right after creation no group is stored, so the first listed group, guests, is current.
        assertEquals("guests", configuration.getTargetGroupIdentifier());

        // Every 50 ms runs the queued main-looper tasks until an event arrives or ten seconds
        // pass. A timeout does not fail here; the assertions below do.
        for (long end = System.currentTimeMillis() + 10000; events.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ReceivedRequest request = server.getRequests("/getPermissions.do").get(0);
        // groupId joins the groupIds of all the catalog's groups with commas, in the order of the
        // targetgroup list.
        assertEquals("999,100", request.param("groupId"));
        assertEquals("adr", request.param("pf"));
        // The udid parameter must equal the one Settings reports for this device.
        assertEquals(settings.getUdid(), request.param("udid"));
        assertEquals(1, events.size());
        assertTrue(events.get(0).isSelected());
        // The switch replaces guests both in the configuration and in the stored preferences, so a
        // later configuration would start with dealers.
        assertEquals("dealers", configuration.getTargetGroupIdentifier());
        assertEquals("dealers", context.getSharedPreferences("bkAppMutablePrefs", Context.MODE_PRIVATE).getString("bktargetgroup", null));
    }
}
