/*
 * Checks DownloadPresenterImpl's request path for one ONLINE catalog without the app's component.
 * A dynamic proxy implements CatalogService over an in-memory map, and Robolectric's shadow
 * DownloadManager records each enqueued request. A MainThreadBus delivers the DownloadStartedEvent
 * to this test's own subscriber. The test polls the main looper until that event arrives, then
 * reads the element back from the map to check its status and the URI of the request filed under
 * its download id.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowStatFs;

import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ElementTitleResolver;
import de.syritia.blaetterkatalog.android.shelf.ui.DownloadResultHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.DownloadStartedEvent;

/** A requested catalog download fetches the archive beside its cat_url through the DownloadManager and is marked DOWNLOADING. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class DownloadRequestTest {

    /**
     * Backing map of the proxied CatalogService, keyed by element identifier. openElement
     * overwrites any entry with the same identifier, so the test reads back the last element
     * opened for that id.
     */
    private final Map<String, Element> stored = new HashMap<>();
    /**
     * Set by onStarted on the main thread. It stays null until the presenter posts its start
     * event, and a non-null value ends the polling loop.
     */
    private DownloadStartedEvent started;

    @Test
    public void requestedCatalogIsEnqueuedAndMarkedDownloading() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        ElementCatalog catalog = new ElementCatalog();
        catalog.setIdentifier("cat-4");
        catalog.setName("Catalog 4");
        catalog.setAttribute("cat_url", "http://127.0.0.1:8765/catalogs/cat-4/");
        catalog.setDownloadStatus(DownloadStatus.ONLINE);
        // Only the three calls answered below are supported. Any other CatalogService method
        // throws UnsupportedOperationException naming the method, so a new call made by the
        // presenter fails the test visibly.
        CatalogService elementStore = (CatalogService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CatalogService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "openElement":
                            stored.put(((Element) args[0]).getIdentifier(), (Element) args[0]);
                            return null;
                        case "findElementByIdentifier":
                            return stored.get((String) args[0]);
                        case "getElementsByStatus":
                            // An empty list, so no element is reported in any status.
                            return Collections.emptyList();
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        // room for the archive, whether or not a server answers the size request
        File catalogs = new File(context.getFilesDir(), "catalogs");
        // From here on, StatFs queries on this path report 100000 blocks as total, free and
        // available.
        ShadowStatFs.registerStats(catalogs, 100000, 100000, 100000);
        MainThreadBus bus = new MainThreadBus();
        // Registering before the request matters: Otto does not deliver an event to a subscriber
        // registered after the post.
        bus.register(this);
        DownloadPresenterImpl presenter = new DownloadPresenterImpl(context, downloadManager, elementStore, bus,
                catalogs, new File(context.getFilesDir(), "covers"), null, null,
                new ElementTitleResolver(null, false));

        // what the shelf's download button runs
        presenter.requestItemState(catalog, new DownloadResultHandler(context, null, bus));
        // Polls for up to 10 seconds. Each round idles the paused main looper so work posted there
        // runs, including the bus delivery, and the sleep gives background threads time to
        // progress.
        long until = System.currentTimeMillis() + 10000;
        while (started == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Null means no start event arrived within the 10-second window.
        assertNotNull(started);
        ShadowDownloadManager shadowManager = shadowOf(downloadManager);
        assertEquals(1, shadowManager.getRequestCount());
        Element downloading = stored.get("cat-4");
        assertEquals(DownloadStatus.DOWNLOADING, downloading.getDownloadStatus());
        // The request is looked up by the download id stored on the element, so this also checks
        // that the id was saved. The expected URI is cat_url with catalog.zip appended directly,
        // because cat_url already ends in a slash.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowManager.getRequest(downloading.getDownloadId()));
        assertEquals("http://127.0.0.1:8765/catalogs/cat-4/catalog.zip", request.getUri().toString());
    }

    /**
     * Otto finds this handler by its annotation and parameter type once the test object is
     * registered on the bus.
     */
    @Subscribe
    public void onStarted(DownloadStartedEvent event) {
        started = event;
    }
}
