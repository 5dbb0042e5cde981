/*
 * Builds a real zip archive and a Robolectric DownloadManager request for it, marks the request
 * successful and broadcasts the completion intent for DownloadPresenterImpl to handle. The element
 * store is a dynamic proxy over the stored map. The test class registers itself on an Otto bus to
 * collect completion and failure events in arrival order. completeDownload waits up to ten seconds
 * for the first event and then pauses the presenter. The tests afterwards read the final element
 * state from the map and the files from the catalogs folder.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ElementTitleResolver;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadCompletedEvent;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadFailedEvent;

/**
 * A catalog whose DownloadManager download completes is unzipped into its folder and stored as
 * DOWNLOADED; an archive without a catalog.xml fails, leaves no folder and puts the catalog back
 * to ONLINE.
 */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class DownloadCompletionTest {

    /**
     * JUnit builds a new instance for each test, so these fields start out fresh for every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    /**
     * This map backs the proxied store, keyed by identifier. The proxy reads from it and
     * openElement writes clones into it, so it holds the last state the presenter saved.
     */
    private final Map<String, Element> stored = new HashMap<>();
    /**
     * Bus events in the order they arrived; the tests look only at the first one.
     */
    private final List<Object> events = new ArrayList<>();

    @Test
    public void completedCatalogDownloadIsUnzippedAndMarkedDownloaded() throws Exception {
        File catalogs = new File(context.getFilesDir(), "catalogs");
        // Having catalog.xml as its entry name is what makes this archive count as a catalog.
        Element catalog = completeDownload("cat-1", "catalog.xml", catalogs);

        assertEquals("<catalog/>", new String(Files.readAllBytes(new File(catalogs, "cat-1/catalog.xml").toPath()), StandardCharsets.UTF_8));
        // No copy of the archive may remain inside the extracted folder.
        assertFalse(new File(catalogs, "cat-1/cat-1.zip").exists());
        // The map holds the clone saved by openElement, so this checks the persisted status rather
        // than the original object's.
        assertEquals(DownloadStatus.DOWNLOADED, stored.get("cat-1").getDownloadStatus());
        assertTrue(events.get(0) instanceof DownloadCompletedEvent);
        assertEquals(catalog, ((DownloadCompletedEvent) events.get(0)).getElement());
    }

    @Test
    public void archiveWithoutCatalogXmlFailsAndLeavesNoFolder() throws Exception {
        File catalogs = new File(context.getFilesDir(), "catalogs");
        // With readme.txt as its only entry, the archive has no catalog.xml.
        completeDownload("cat-2", "readme.txt", catalogs);

        assertFalse(new File(catalogs, "cat-2").exists());
        // ONLINE shows that the presenter saved the catalog back as not downloaded.
        assertEquals(DownloadStatus.ONLINE, stored.get("cat-2").getDownloadStatus());
        assertTrue(events.get(0) instanceof DownloadFailedEvent);
    }

    /** A catalog downloading through the DownloadManager, whose archive (one entry) has arrived. */
    private Element completeDownload(String identifier, String entryName, File catalogs) throws Exception {
        // The archive sits in the cache directory, outside the catalogs folder, so its contents
        // must be extracted into catalogs.
        File zip = new File(context.getCacheDir(), identifier + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entryName));
            // Every entry gets the same content, whatever its name.
            out.write("<catalog/>".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // The request's destination is the prepared archive; Robolectric's DownloadManager only
        // records the request and fetches nothing.
        long downloadId = downloadManager.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1:8765/catalogs/" + identifier + "/catalog.zip"))
                .setDestinationUri(Uri.fromFile(zip)));
        // The shadow request is extracted so its status can be set, and the download then reads as
        // successful to anything that queries it.
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request =
                org.robolectric.shadow.api.Shadow.extract(shadowOf(downloadManager).getRequest(downloadId));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);

        ElementCatalog catalog = new ElementCatalog();
        catalog.setIdentifier(identifier);
        catalog.setName("Catalog " + identifier);
        // DOWNLOADING with the matching download id is what the proxy's findElementById and
        // getElementsByStatus match on.
        catalog.setDownloadStatus(DownloadStatus.DOWNLOADING);
        catalog.setDownloadId(downloadId);
        stored.put(identifier, catalog);

        // new Bus() enforces the main thread, so events must be posted from the main looper, which
        // the wait loop below drains.
        Bus bus = new Bus();
        bus.register(this);
        // The presenter is built right before the broadcast, with no separate start call, so it
        // must be in place to receive it.
        DownloadPresenterImpl presenter = new DownloadPresenterImpl(context, downloadManager, elementStore(), bus,
                catalogs, new File(context.getFilesDir(), "covers"), null, null, new ElementTitleResolver(null, false));
        // EXTRA_DOWNLOAD_ID carries the id that the proxy's findElementById resolves back to the
        // catalog.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));

        // the archive is extracted off the main thread; its result comes back through the main looper
        long until = System.currentTimeMillis() + 10000;
        // If no event arrives within ten seconds, the loop ends and events.get(0) in the calling
        // test fails with an IndexOutOfBoundsException.
        while (events.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The presenter is paused only after the first event has arrived or the wait has run out.
        presenter.onPause();
        return catalog;
    }

    @Subscribe
    public void onCompleted(DownloadCompletedEvent event) {
        events.add(event);
    }

    /**
     * Failure events share the list with success events, so the first entry shows which outcome
     * came first.
     */
    @Subscribe
    public void onFailed(DownloadFailedEvent event) {
        events.add(event);
    }

    /** The element store, as far as the download path uses it: elements by download id and identifier. */
    private CatalogService elementStore() {
        // Only the four methods below are answered. Any other call throws, so an unexpected access
        // to the store fails the test.
        return (CatalogService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {CatalogService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "findElementById":
                            for (Element element : stored.values()) {
                                // The argument is unboxed and compared with each element's
                                // download id; the first match is returned, and null if none
                                // matches.
                                if (element.getDownloadId() == (Long) args[0]) {
                                    return element;
                                }
                            }
                            return null;
                        case "getElementsByStatus":
                            List<Element> inStatus = new ArrayList<>();
                            for (Element element : stored.values()) {
                                // The comparison is by reference, which is enough for enum
                                // constants such as DownloadStatus values.
                                if (element.getDownloadStatus() == args[0]) {
                                    inStatus.add(element);
                                }
                            }
                            return inStatus;
                        case "findElementByIdentifier":
                            return stored.get((String) args[0]);
                        case "openElement":
                            Element element = (Element) args[0];
                            // A clone is stored, so later changes to the presenter's own object do
                            // not alter what was saved.
                            stored.put(element.getIdentifier(), element.clone());
                            return null;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }
}
