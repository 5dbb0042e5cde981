/*
 * Builds a shelf holding one group of two catalogs plus a loose catalog, stores it through the two
 * Realm repositories, reads it back level by level and then removes one catalog. Storing is split
 * into steps on one shared transaction. update stores the shelf. A first findGroups call positions
 * the shelf's top-level elements and returns its groups. A second call positions the group's own
 * elements. setTags records the identifiers that were received. apply runs between the steps and
 * commit ends them. The queries afterwards pass null in place of a transaction. Removing a catalog
 * takes it out of its group and its shelf's ownership, while the shelf keeps two top-level
 * elements.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.squareup.otto.Bus;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealmMigration;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.MigrationChain;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

/** A shelf stored as the shelf service stores it is found level by level, and a removed catalog leaves its group. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class RealmShelfElementRepositoryTest {

    @Test
    public void storesAShelfWithAGroupFindsItsElementsAndRemovesACatalog() {
        // configured as the application's initRealm does, under a name of this test's own
        Context context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .modules(new CommonRealmModule(), new ShelfRealmModule())
                .name("RealmShelfElementRepositoryTest.realm")
                .schemaVersion(15)
                .migration(new MigrationChain(Collections.<RealmMigration>singleton(new DummyRealmMigration())))
                .build());
        // the translator only names the orphaned group, which is off by default
        RealmShelfElementRepository elements = new RealmShelfElementRepository(
                new SettingsManager(context, context.getFilesDir()), null, new Bus());
        // Element storage is delegated to elements; the second argument is null here.
        RealmShelfRepository shelves = new RealmShelfRepository(elements, null);

        Shelf shelf = new Shelf();
        shelf.setIdentifier("DEFAULT");
        shelf.setUrl("http://127.0.0.1/shelf.xml");
        ElementGroup group = new ElementGroup();
        group.setIdentifier("spring");
        group.addElement(catalog("c1"));
        group.addElement(catalog("c2"));
        shelf.addElement(group);
        shelf.addElement(catalog("c3"));

        // as DefaultShelfService.refreshShelf: one transaction stores the shelf, positions its
        // elements level by level, keeps the received identifiers, and is committed
        PreferencesEditor transaction = shelves.queryWithFlag(Boolean.FALSE);
        shelves.update(shelf, transaction);
        // The shelf is passed both as parent and as shelf; the result lists the groups among its
        // top-level elements, here just spring.
        List<ElementGroup> groups = elements.findGroups(shelf, shelf, transaction);
        transaction.apply();
        assertEquals(1, groups.size());
        // Second level: the group is now the parent, so its catalogs c1 and c2 are positioned
        // under it.
        elements.findGroups(groups.get(0), shelf, transaction);
        transaction.apply();
        // Group and catalog identifiers alike are handed over as the shelf's tags.
        elements.setTags(shelf.getIdentifier(), new String[] {"spring", "c1", "c2", "c3"}, transaction);
        transaction.commit();

        Shelf found = shelves.findByName("DEFAULT");
        // Only the group and c3 are top-level; c1 and c2 are reached through the group.
        assertEquals(2, found.getElements().size());
        assertEquals("spring", found.getElements().get(0).getIdentifier());
        assertTrue(found.getElements().get(0) instanceof ElementGroup);
        assertEquals("c3", found.getElements().get(1).getIdentifier());
        // Within the group, elements come back in the order they were added: c1, then c2.
        List<Element> inGroup = elements.queryGroups(group, found, null);
        assertEquals(2, inGroup.size());
        assertEquals("c1", inGroup.get(0).getIdentifier());
        assertEquals("c2", inGroup.get(1).getIdentifier());
        // findGroup resolves a catalog id on a named shelf to the group that holds it.
        assertEquals("spring", elements.findGroup("c1", "DEFAULT").getIdentifier());
        assertTrue(elements.isOwned("c1", "DEFAULT", null));
        // All elements are stored, yet none of them counts as visible here.
        assertTrue(elements.findAllVisible(null).isEmpty());

        // The element read back from Realm is removed, not the in-memory catalog built above.
        elements.removeCatalog(inGroup.get(0), null);
        assertFalse(elements.isOwned("c1", "DEFAULT", null));
        inGroup = elements.queryGroups(group, found, null);
        assertEquals(1, inGroup.size());
        assertEquals("c2", inGroup.get(0).getIdentifier());
        // The group stays with one catalog, so the shelf still has two top-level elements.
        assertEquals(2, shelves.findByName("DEFAULT").getElements().size());
    }

    private static ElementCatalog catalog(String identifier) {
        ElementCatalog catalog = new ElementCatalog();
        catalog.setIdentifier(identifier);
        catalog.setName("Catalog " + identifier);
        return catalog;
    }
}
