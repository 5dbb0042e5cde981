/*
 * Checks the Realm-backed store that keeps the validators of a cover request under the request's
 * URL. Two requests are stored, one is read back whole, and after it is removed the other is still
 * there unchanged. The default Realm configuration is set first and the factory is called after
 * it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealmMigration;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.MigrationChain;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmModule;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

/** The cover cache's Realm store keeps a request's validators under its id until they are removed. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class RealmCoverRequestStoreTest {

    @Test
    public void storesFindsAndRemovesTheValidatorsOfARequest() {
        // configured as the application's initRealm does, under a name of this test's own
        Realm.init(RuntimeEnvironment.getApplication());
        // A file name of its own keeps what this test writes out of other tests' Realms.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .modules(new CommonRealmModule(), new ShelfRealmModule())
                .name("RealmCoverRequestStoreTest.realm")
                .schemaVersion(15)
                .migration(new MigrationChain(Collections.<RealmMigration>singleton(new DummyRealmMigration())))
                .build());
        CoverRequestStore store = RealmCoverRequestStoreFactory.create();
        // The whole URL, query string included, is the key; get and remove must be given the same
        // string.
        String cover = "http://127.0.0.1/covers/4711.jpg?ctype=small";

        assertTrue(store.put(new CoverRequest(cover, "Mon, 14 Dec 2026 10:00:00 GMT", "\"e-4711\"")));
        // The first validator may be null; this entry keeps only its ETag.
        assertTrue(store.put(new CoverRequest("http://127.0.0.1/covers/4712.jpg", null, "\"e-4712\"")));
        // assertEquals relies on CoverRequest's equals, so URL and both validators must come back
        // as stored.
        assertEquals(new CoverRequest(cover, "Mon, 14 Dec 2026 10:00:00 GMT", "\"e-4711\""), store.get(cover));

        store.remove(cover);
        assertNull(store.get(cover));
        // Removing one key leaves the other entry and its ETag intact.
        assertEquals("\"e-4712\"", store.get("http://127.0.0.1/covers/4712.jpg").getEtag());
    }
}
