/*
 * Wires the shelf module's services by hand on a Realm of the test's own and on a catalog server
 * that serves a copy of the test data. It then loads the DEFAULT shelf as a page does and checks
 * what was posted on the bus and what was stored. loadDefaultShelf runs the two phases of a load.
 * openElements first answers with the stored shelf, which Recorder.stored counts, and starts an
 * update service intent. The helper then runs that intent itself on a worker thread, with the
 * loader injected. Between loads the tests rewrite the server's shelf file to bring about dropped
 * editions, a kept download and an error answer.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.android.codebase.app.ApplicationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogConfiguration;
import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealmMigration;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.MigrationChain;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfDatabaseSetupTask;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CacheInterceptor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverCachePresenter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverRequestStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.RealmCoverRequestStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmBookmarkRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmCopier;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfTypeRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ErrorMessages;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementHolder;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import security.client.android.core.auth.session.ServerErrorCode;
import security.client.android.core.auth.session.credentials.Credentials;
import security.client.android.core.auth.session.service.SecurityService;

/**
 * A shelf page asks the catalog service for the DEFAULT shelf: the update service fetches it from the
 * catalog server, parses and stores it, and posts it with its groups and their elements. Editions the
 * server drops go with the next load, unless they are downloaded; those stay until their download is
 * deleted. An error answer (an expired session) logs the user out and is posted.
 */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class ShelfLoadingTest {

    /**
     * TemporaryFolder gives every test a fresh folder and deletes it afterwards, so edits to the
     * shelf file never touch the shared server data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CatalogServer server;
    private File shelfXml;
    private RealmShelfElementRepository elements;
    private RealmShelfRepository shelves;
    /**
     * Kept apart from service because loadDefaultShelf injects it into the update service.
     */
    private DefaultShelfService loader;
    private ShelfServiceImpl service;
    /**
     * The DEFAULT shelf record built at setup; its identifier is the key under which the loaded
     * shelf is stored.
     */
    private Shelf record;
    private Settings settings;
    private SecurityService securityService;
    /**
     * Registered on the bus only at the end of setUp, so it records only events from the tests'
     * own loads.
     */
    private final Recorder recorder = new Recorder();

    /**
     * Otto delivers each event to the Subscribe methods whose parameter type matches. stored
     * counts both kinds of shelf answer, so a caller can wait for whichever arrives.
     */
    public static class Recorder {
        /**
         * The fully qualified name keeps this cache-package event type apart from the imported
         * module ShelfFilter that setUp wires.
         */
        final List<de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.ShelfFilter> parsed = new ArrayList<>();
        final List<ElementHolder> removed = new ArrayList<>();
        final List<ErrorMessages> errors = new ArrayList<>();
        final List<CoverCachePresenter> notYetParsed = new ArrayList<>();
        /**
         * Changed only by events delivered on the main looper, which the test thread idles itself,
         * so it is read without synchronisation.
         */
        int stored;

        @Subscribe
        public void onShelfParsed(de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.ShelfFilter event) {
            parsed.add(event);
            stored++;
        }

        @Subscribe
        public void onShelfNotYetParsed(CoverCachePresenter event) {
            // The answer given when no parsed shelf is stored yet; the first test expects exactly
            // one of these before the parsed one.
            notYetParsed.add(event);
            stored++;
        }

        @Subscribe
        public void onElementRemoved(ElementHolder event) {
            removed.add(event);
        }

        @Subscribe
        public void onError(ErrorMessages event) {
            errors.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        // the server's data, in a folder of this test's own so that the shelf can change
        Path data = folder.newFolder("data").toPath();
        Path source = CatalogServer.defaultDataDir().toPath();
        // Files.walk yields a directory before its contents, so every target folder exists before
        // files are copied into it; try-with-resources closes the stream.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // The relative path is resolved as a string, since resolving a Path from another
                // file system provider would throw.
                Path target = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The tests rewrite this file later to change what the server answers for the shelf.
        shelfXml = data.resolve("shelves/100.xml").toFile();
        // The server listens on the default port, which the record URL asserted below must point
        // at.
        server = new CatalogServer(data.toFile(), CatalogServer.DEFAULT_PORT).start();

        // configured as the application's initRealm does, under a name of this test's own
        final Context context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .modules(new CommonRealmModule(), new ShelfRealmModule())
                .name("ShelfLoadingTest-" + System.nanoTime() + ".realm")
                .schemaVersion(15)
                .migration(new MigrationChain(Collections.<RealmMigration>singleton(new DummyRealmMigration())))
                .build());
        final File localizationDir = new File(context.getFilesDir(), "localization");
        localizationDir.mkdirs();
        settings = SettingsManagerFactory.create(() -> context, () -> localizationDir).get();
        // the application's bus: events posted off the main thread are delivered on it
        final Bus bus = new MainThreadBus();
        final CatalogConfiguration localizer = ApplicationFactory.create(() -> context, () -> settings, () -> localizationDir, () -> bus).get();

        // wired as the shelf module binds them
        elements = new RealmShelfElementRepository(settings, localizer.getTranslator(), bus);
        shelves = new RealmShelfRepository(elements, localizer);
        ShelfPredicateBuilder predicates = new ShelfPredicateBuilder(new ShelfRealmCopier(), new RealmBookmarkRepository(), localizer, settings);
        CoverRequestStore coverRequests = RealmCoverRequestStoreFactory.create();
        CoverImageLoader covers = new CoverImageLoader(context, new CoverImagePicassoProvider(context, new CacheInterceptor(coverRequests)),
                coverRequests, new File(context.getCacheDir(), "covers"));
        ShelfFilter filter = new ShelfFilter(settings, localizer);
        securityService = new SecurityService(settings, bus);
        loader = new DefaultShelfService(shelves, elements, bus, predicates, covers,
                new CredentialedShelfRequest(settings, securityService, bus), localizer, filter, settings, true);
        // service reaches the loader only through this router; the downloaded-groups and favorites
        // services fill the other routes.
        ShelfServiceRouter router = new ShelfServiceRouter(loader,
                new DownloadedGroupsShelfService(shelves, elements, bus, predicates, false, filter),
                new FavoriteShelfService(shelves, bus, elements, predicates));
        service = new ShelfServiceImpl(shelves, elements, new ShelfRealmCopier(), new RealmBookmarkRepository(),
                new RealmShelfTypeRepository(), router, bus, localizer, context, settings, false, true, predicates);

        // at start the bootstrap task builds the shelf records of the catalog languages
        new ShelfDatabaseSetupTask(new ShelfBuilder(service, localizer)).reload();
        record = null;
        for (Shelf shelf : service.getShelves()) {
            if (shelf.getShelfType().getName().equals("DEFAULT")) {
                record = shelf;
            }
        }
        // Host, port and group id are fixed by the configuration and must match where this server
        // listens.
        assertEquals("http://127.0.0.1:8765/getshelf.do?groupId=100", record.getUrl());
        bus.register(recorder);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A page asks for the DEFAULT shelf; the update service runs the intent that the service started
     * on its worker thread, and what it posts is delivered on the main thread.
     */
    private void loadDefaultShelf() throws InterruptedException {
        // A plain Activity driven through setup is enough as the page that asks for the shelf.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A snapshot of the count, so that the loop waits for exactly one new answer.
        int answered = recorder.stored;
        service.openElements(Collections.singletonList("DEFAULT"), page, false);
        // first the load task answers with the stored shelf (or that there is none yet)
        long until = System.currentTimeMillis() + 20000;
        // The sleep lets the background load run and idling delivers its post; after 20 seconds
        // the loop stops and the assertion below fails.
        while (recorder.stored == answered && System.currentTimeMillis() < until) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(answered + 1, recorder.stored);
        // Robolectric only queues started services, so the intent is taken from the shadow
        // application and run by hand.
        final Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(update);
        final ShelfUpdateService updateService = Robolectric.buildIntentService(ShelfUpdateService.class, update).get();
        // With no app component here, the generated members injector sets the loader directly.
        ShelfUpdateServiceMembersInjector.injectShelfLoader(updateService, loader);
        // onHandleIntent runs off the main thread, as in an IntentService. join waits for fetch,
        // parse and store, and idling then delivers what was posted.
        Thread worker = new Thread(() -> updateService.onHandleIntent(update));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDefaultShelfIsFetchedParsedStoredAndPostedWithItsGroups() throws Exception {
        loadDefaultShelf();

        // One load gives two answers: one for the empty store, then the parsed shelf after the
        // update.
        assertEquals(1, recorder.notYetParsed.size());
        assertEquals(1, recorder.parsed.size());
        Shelf shelf = recorder.parsed.get(0).getShelf();
        assertEquals(2, shelf.getElements().size());
        ElementGroup catalogs = (ElementGroup) shelf.getElements().get(0);
        assertEquals("Kataloge 2024", catalogs.getName());
        ElementGroup media = (ElementGroup) shelf.getElements().get(1);
        assertEquals("Medien", media.getName());

        // stored: the groups' elements are read back from the Realm repositories
        Shelf stored = shelves.findByName(record.getIdentifier());
        // Storing sets a checksum; the error test checks that an error answer leaves it null.
        assertNotNull(stored.getChecksum());
        List<Element> inCatalogs = elements.queryGroups(catalogs, stored, null);
        // The catalog group holds three elements, with the spring catalog first and the PDF last.
        assertEquals(3, inCatalogs.size());
        assertEquals("cat-2024-spring", inCatalogs.get(0).getIdentifier());
        assertEquals("pdf-100", inCatalogs.get(2).getIdentifier());
        List<Element> inMedia = elements.queryGroups(media, stored, null);
        assertEquals(2, inMedia.size());
        assertEquals("gallery-100", inMedia.get(1).getIdentifier());
        // The first request the server saw was the shelf fetch.
        assertEquals("/getshelf.do", server.getRequests().get(0).getPath());
    }

    @Test
    public void droppedEditionsGoUnlessDownloadedAndADownloadedOneGoesWithItsDownload() throws Exception {
        loadDefaultShelf();
        // the PDF is downloaded (as the download task saves it through the service)
        Element pdf = elements.findByIdent("pdf-100");
        // The status and version are saved through openElement, so the next load finds a
        // downloaded edition in Realm.
        pdf.setDownloadStatus(DownloadStatus.DOWNLOADED);
        pdf.setDownloadedVersion(pdf.getVersion());
        service.openElement(pdf, null, false);

        // the server drops the PDF and the website
        String xml = new String(Files.readAllBytes(shelfXml.toPath()), StandardCharsets.UTF_8);
        // (?s) lets . match newlines, and the lazy .*? stops at the first closing tag, so each
        // edition block is removed on its own.
        xml = xml.replaceAll("(?s)<edition type=\"pdf\".*?</edition>", "")
                .replaceAll("(?s)<edition type=\"website\".*?</edition>", "")
                // The Realm stand-in cannot store a linked edition again yet (its copyToRealmOrUpdate
                // drops the update through the relation's link), so the supplement goes as well.
                .replaceAll("(?s)<relations>.*?</relations>", "");
        Files.write(shelfXml.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        // The modification time is set a minute ahead, making the file newer than it was at the
        // first load.
        assertTrue(shelfXml.setLastModified(System.currentTimeMillis() + 60000));
        loadDefaultShelf();

        // The website was never downloaded, so it is gone after the load.
        assertNull(elements.findByIdent("website-100"));
        pdf = elements.findByIdent("pdf-100");
        // The dropped PDF stays, marked orphaned and still owned by the shelf, because it is
        // downloaded.
        assertTrue(pdf.isOrphaned());
        assertTrue(elements.isOwned("pdf-100", record.getIdentifier(), null));

        // its download is deleted: it leaves the shelf
        pdf.setDownloadStatus(DownloadStatus.ONLINE);
        pdf.setDownloadedVersion(null);
        service.openElement(pdf, null, false);
        assertFalse(elements.isOwned("pdf-100", record.getIdentifier(), null));
        assertEquals(1, recorder.removed.size());
    }

    @Test
    public void anExpiredSessionAnsweredForTheShelfLogsOutAndIsPosted() throws Exception {
        // The account is stored in shared preferences before the login, and the session must hold
        // credentials afterwards.
        settings.store(SecurityService.ACCOUNTS_KEY, "reader:secret", Settings.StorageType.SHARED_PREFS);
        securityService.login(new Credentials("reader", "secret"));
        assertTrue(securityService.getSession().hasCredentials());
        // The shelf file is replaced by an error document, so the next fetch gets an error answer
        // instead of a shelf.
        Files.write(shelfXml.toPath(), "<error bk_error=\"BK31003\" code=\"BK31003\" msg=\"Session expired\"/>"
                .getBytes(StandardCharsets.UTF_8));

        loadDefaultShelf();

        // The fetch carried the logged-in name as a form field, so it was sent with the session's
        // credentials.
        assertEquals("reader", server.getRequests("/getshelf.do").get(0).formParam("name"));
        assertEquals(1, recorder.errors.size());
        // The code in the answer reaches the posted ErrorMessages as its service failure.
        assertEquals(ServerErrorCode.BK31003, recorder.errors.get(0).getServiceFailure().getErrorCode());
        assertFalse(securityService.getSession().hasCredentials());
        // The record from setup still exists, but no checksum was stored from the error answer.
        assertNull(shelves.findByName(record.getIdentifier()).getChecksum());
    }
}
