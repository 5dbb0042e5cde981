/*
 * Sets up a downloaded catalog on disk, with its folder and a cover stored under an encoded name.
 * It then runs DownloadController.refreshItem as the delete action and checks the files, the
 * stored element and the removal event. The element store is a proxy that accepts only openElement
 * and keeps the last element it received. The test registers itself on a MainThreadBus to capture
 * DownloadRemovedEvent. A loop drains the main looper for up to ten seconds, until the event has
 * arrived and the folder is gone.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.util.IdEncoder;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadRemovedEvent;

/** Deleting a downloaded catalog removes its folder and cover, stores it ONLINE and announces the removal. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class DownloadDeletionTest {

    /**
     * The last element passed to openElement; it stays null until the controller saves one.
     */
    private Element stored;
    /**
     * Set by onRemoved when the bus delivers the event.
     */
    private DownloadRemovedEvent removed;

    @Test
    public void deletedCatalogLosesItsFilesAndIsOnlineAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File catalogs = new File(context.getFilesDir(), "catalogs");
        File covers = new File(context.getFilesDir(), "covers");
        File folder = new File(catalogs, "cat-3");
        // && short-circuits, so the covers folder is created only if the catalog folder was.
        assertTrue(folder.mkdirs() && covers.mkdirs());
        Files.write(new File(folder, "catalog.xml").toPath(), "<catalog/>".getBytes());
        // The cover is named by IdEncoder's encoding of the identifier, so the controller must
        // look it up under the same encoded name.
        File cover = new File(covers, IdEncoder.encode("cat-3"));
        // A single byte is enough, since the file only needs to exist.
        Files.write(cover.toPath(), new byte[] {1});

        ElementCatalog catalog = new ElementCatalog();
        catalog.setIdentifier("cat-3");
        catalog.setDownloadStatus(DownloadStatus.DOWNLOADED);
        // The update flag starts set, so the test can check that deletion clears it.
        catalog.setUpdateAvailable(true);
        CatalogService elementStore = (CatalogService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CatalogService.class}, (proxy, method, args) -> {
                    // Any call other than openElement throws, so the deletion must not read from
                    // the store.
                    if (!method.getName().equals("openElement")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    stored = (Element) args[0];
                    return null;
                });
        MainThreadBus bus = new MainThreadBus();
        bus.register(this);
        // The anonymous DebugAwareApplication overrides its init steps with empty bodies, so none
        // of the app's components, persistence or services are started.
        DownloadController controller = new DownloadController((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE),
                elementStore, bus, catalogs, covers, new DebugAwareApplication() {
                    @Override protected void initComponents() { }
                    @Override protected void initPersistence() { }
                    @Override protected void initServices() { }
                });

        // what the delete dialog's "yes" runs
        controller.refreshItem(catalog);
        long until = System.currentTimeMillis() + 10000;
        // Both conditions are checked, because the event may arrive before the folder is removed
        // or the other way round.
        while ((removed == null || folder.exists()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertFalse(folder.exists());
        assertFalse(cover.exists());
        assertNotNull(removed);
        assertEquals("cat-3", removed.getElement().getIdentifier());
        // stored is the element the controller last saved, so its status is the persisted one.
        assertEquals(DownloadStatus.ONLINE, stored.getDownloadStatus());
        assertFalse(stored.isUpdateAvailable());
    }

    @Subscribe
    public void onRemoved(DownloadRemovedEvent event) {
        removed = event;
    }
}
