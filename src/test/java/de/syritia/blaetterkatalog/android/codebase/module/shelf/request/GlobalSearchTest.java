/*
 * Builds the module's global search request from real settings and configuration, adds a search
 * term and loads it against the local catalog server. The answer arrives on a listener, which the
 * test turns into a blocking wait with a latch. Both onResult and onError count the latch down, so
 * an error also ends the wait; it then shows up as a null result at the first assertion on the
 * items. Afterwards the test checks both the parsed items and the request that the server
 * recorded. A fresh server is started before each test and stopped after it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.squareup.otto.Bus;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import catalogserver.CatalogServer;
import catalogserver.ReceivedRequest;
import de.syritia.blaetterkatalog.android.codebase.app.ApplicationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogConfiguration;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SearchUrlFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.SearchUrlProviderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl.QueryParam;

/** A global search goes to the catalog language's search path and comes back as the catalogs with hits. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class GlobalSearchTest {

    private CatalogServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a server of its own; the field lets stopServer reach it.
        server = CatalogServer.startDefault();
    }

    @After
    public void stopServer() {
        // Runs even when the test fails, so the port is free for the next test.
        server.stop();
    }

    @Test
    public void aTermIsSearchedOnTheServerAndItsCatalogsComeBack() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final File localizationDir = new File(context.getFilesDir(), "localization");
        // Settings and configuration are both given this directory, so it must exist first; mkdirs
        // returns false when the directory already exists, and that result is ignored.
        localizationDir.mkdirs();
        final Settings settings = SettingsManagerFactory.create(() -> context, () -> localizationDir).get();
        final Bus bus = new Bus();
        // Every supplier hands the factory an object created by this test: the context, settings,
        // directory and bus.
        final CatalogConfiguration localizer = ApplicationFactory.create(() -> context, () -> settings, () -> localizationDir, () -> bus).get();

        // as the search panel asks: the module's global search request with the term added
        ShelfRequest request = SearchUrlProviderFactory.provideSearchUrl(localizer, settings, true);
        request.builder().addParam(QueryParam.create("query", "Herbst", true));
        final CountDownLatch answered = new CountDownLatch(1);
        // The AtomicReference carries the result from the listener's thread to the test thread;
        // set happens before countDown, so the value is visible once await returns.
        final AtomicReference<SearchResult> result = new AtomicReference<>();
        SearchUrlFactory.provideUrlBuilder().load(request, new ShelfSearchListener() {
            @Override
            public void onResult(SearchResult searchResult) {
                result.set(searchResult);
                answered.countDown();
            }

            @Override
            public void onError(ShelfRequest failed, Throwable cause, int errorCode) {
                answered.countDown();
            }
        }, false);
        // Waits at most 20 seconds, so a missing answer fails here rather than hanging the test.
        assertTrue(answered.await(20, TimeUnit.SECONDS));

        assertEquals(1, result.get().getItems().size());
        // the parser keeps the catalog id as the item's name and the catalog name as its subtitle
        assertEquals("cat-2024-autumn", result.get().getItems().get(0).getName());
        assertEquals("Herbstkatalog 2024", result.get().getItems().get(0).getSubtitle());
        // getRequests filters the server's log by path; index 0 is the first search request it
        // received.
        ReceivedRequest sent = server.getRequests("/globalsearch.do").get(0);
        assertEquals("POST", sent.getMethod());
        // The search must be sent as a form POST with the pf field set to adr.
        assertEquals("adr", sent.formParam("pf"));
    }
}
