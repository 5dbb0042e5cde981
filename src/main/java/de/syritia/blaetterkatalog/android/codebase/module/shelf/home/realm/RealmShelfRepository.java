/*
 * Maps shelves between the Shelf model and RealmShelf rows, and runs the shelf queries and updates
 * on them. These are filtered lookups by a ShelfPredicate, lookups by identifier or url, replacing
 * one shelf by another with its positions moved over, deleting, and pruning positions by download
 * status. Each method opens a Realm through getRealm, defaultRealm, realmOf or beginRealm and
 * hands it back through closeRealm, endRealm or close. Methods that take a PreferencesEditor pass
 * it on to those calls. Positions link elements to shelves and are found through the
 * "shelf.identifier" link path. Element data and stored-ident removal come from the injected
 * CatalogRepository, and target-group names are resolved through the Localizer.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmRepository;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Language;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElementMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElementWriter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmPosition;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmShelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class RealmShelfRepository extends RealmRepository<Shelf, RealmShelf> implements ShelfRepository {

    /**
     * Resolves a predicate's target group for a country into the name that buildFilterQuery
     * matches against "targetGroup.name".
     */
    private Localizer groupRepository;

    /**
     * Supplies a shelf's elements in findByName, and in updateFlag decides which element
     * identifiers are stored and removes them.
     */
    private CatalogRepository shelfTypeStore;

    public RealmShelfRepository(CatalogRepository shelfTypeStore, Localizer groupRepository) {
        this.shelfTypeStore = shelfTypeStore;
        this.groupRepository = groupRepository;
    }

    @Override
    protected Class<RealmShelf> realmClass() {
        return RealmShelf.class;
    }

    @Override
    protected RealmShelf toRealmObject(Shelf shelf) {
        return RealmElementWriter.toRealm(shelf);
    }

    @Override
    protected Shelf toModel(RealmShelf realmShelf) {
        return RealmElementMapper.toShelf(realmShelf);
    }

    @Override
    public List<Shelf> findAllCatalogs() {
        Realm realm = getRealm(null);
        try {
            // Every row is mapped to a model inside the try block, because Realm objects can no
            // longer be read once the realm is closed in the finally block.
            RealmResults<RealmShelf> realmResults = realm.where(realmClass()).findAll();
            List<Shelf> shelfList = new ArrayList<>();
            for (RealmShelf realmShelf : realmResults) {
                shelfList.add(RealmElementMapper.toShelf(realmShelf));
            }
            return shelfList;
        } finally {
            closeRealm(null, realm);
        }
    }

    @Override
    public List<Shelf> findByShelf(ShelfPredicate predicate, PreferencesEditor preferencesEditor) {
        Realm realm;
        // With no editor the default realm is used; otherwise the realm tied to that editor is
        // used, and the same editor goes to closeRealm.
        if (preferencesEditor == null) {
            realm = defaultRealm();
        } else {
            realm = realmOf(preferencesEditor);
        }
        RealmQuery<RealmShelf> realmQuery = buildFilterQuery(predicate, realm);
        List<Shelf> shelves = new ArrayList<>();
        for (RealmShelf realmShelf : realmQuery.findAll()) {
            shelves.add(toModel(realmShelf));
        }
        closeRealm(preferencesEditor, realm);
        return shelves;
    }

    @Override
    public boolean hasShelf(ShelfPredicate predicate, PreferencesEditor preferencesEditor) {
        Realm realm;
        if (preferencesEditor == null) {
            realm = defaultRealm();
        } else {
            realm = realmOf(preferencesEditor);
        }
        RealmQuery<RealmShelf> realmQuery = buildFilterQuery(predicate, realm);
        // Only shelves whose checksum is neither empty nor null are counted, so a matching shelf
        // without a checksum makes the result false.
        realmQuery.notEqualTo("checksum", "");
        realmQuery.isNotNull("checksum");
        boolean hasShelves = realmQuery.count() > 0;
        closeRealm(preferencesEditor, realm);
        return hasShelves;
    }

    private RealmQuery<RealmShelf> buildFilterQuery(ShelfPredicate predicate, Realm realm) {
        RealmQuery<RealmShelf> realmQuery;
        // Conditions added one after another are combined with AND. For example, a predicate with
        // no archive year or month, country "de" and types ["a","b"] matches shelves with null
        // archive fields, country de, and type a or b.
        realmQuery = realm.where(realmClass());

        setArchiveMonth(predicate.getArchiveMonth(), realmQuery);
        setCountryFilter(predicate.getCountry(), realmQuery);
        // The target-group condition is added only when both the target group and the country are
        // set, because the lookup needs the country.
        setTargetGroupName(predicate.getTargetGroup(), predicate.getCountry(), realmQuery);
        setArchiveYear(predicate.getArchiveYear(), realmQuery);
        setShelfTypes(predicate.getShelfTypes(), realmQuery);
        return realmQuery;
    }

    @Override
    public boolean exists(String shelfIdent) {
        Realm realm = getRealm(null);
        try {
            // Matches on the identifier field; findFirst gives null when no row matches, so the
            // result is false.
            RealmShelf realmResults = queryByIdentifier(shelfIdent, realm);
            return realmResults != null;
        } finally {
            closeRealm(null, realm);
        }
    }

    @Override
    public void replaceCatalog(Shelf oldCatalog, Shelf newCatalog, PreferencesEditor preferencesEditor) {
        // Both shelves must already exist; if either lookup gives null nothing changes, but the
        // realm is still ended.
        Realm realm = beginRealm(preferencesEditor);
        RealmShelf oldRealmShelf = queryByIdentifier(oldCatalog.getIdentifier(), realm);
        RealmShelf newRealmShelf = queryByIdentifier(newCatalog.getIdentifier(), realm);

        if (oldRealmShelf != null && newRealmShelf != null) {
            // Positions are moved while the old shelf still exists, since they are found by its
            // identifier. Fields are copied before deleteFromRealm because a deleted Realm object
            // can no longer be read.
            migratePositions(oldRealmShelf, newRealmShelf, realm);
            copyShelfFields(oldRealmShelf, newRealmShelf);
            oldRealmShelf.deleteFromRealm();
        }

        endRealm(preferencesEditor, realm);
    }

    private void copyShelfFields(RealmShelf oldRealmShelf, RealmShelf newRealmShelf) {
        // The new shelf keeps its own identifier and any field not copied here.
        newRealmShelf.setSelectedItem(oldRealmShelf.getSelectedItem());
        newRealmShelf.setChecksum(oldRealmShelf.getChecksum());
        // The url value is copied into the url field of the new shelf.
        newRealmShelf.setUrl(oldRealmShelf.getUrl());
        newRealmShelf.setLastLoadedDate(oldRealmShelf.getLastLoadedDate());
        newRealmShelf.setShelfType(oldRealmShelf.getShelfType());
        newRealmShelf.setLoginRequired(oldRealmShelf.isLoginRequired());
    }

    private void migratePositions(RealmShelf oldRealmShelf, RealmShelf newRealmShelf, Realm realm) {
        // Collects every position whose shelf link carries the old shelf's identifier.
        RealmQuery<RealmPosition> query = realm.where(RealmPosition.class);
        query.equalTo("shelf.identifier", oldRealmShelf.getIdentifier());
        RealmResults<RealmPosition> oldRealmPositions = query.findAll();
        if (oldRealmPositions != null && oldRealmPositions.size() > 0) {
            for (RealmPosition oldRealmPosition : oldRealmPositions) {
                if (newRealmShelf != null) {
                    // The new primary key combines the element identifier with the new shelf's
                    // identifier, so each element gets at most one position per shelf.
                    String index = RealmPosition.buildIdentifier(oldRealmPosition.getElement().getIdentifier(), newRealmShelf.getIdentifier());
                    try {
                        RealmPosition position = realm.createObject(RealmPosition.class, index);
                        position.setShelf(newRealmShelf);
                        // Both the current and the original shelf link point to the new shelf,
                        // while order and parent values are carried over unchanged.
                        position.setOriginalShelf(newRealmShelf);
                        position.setElement(oldRealmPosition.getElement());
                        position.setOrder(oldRealmPosition.getOrder());
                        position.setOriginalOrder(oldRealmPosition.getOriginalOrder());
                        position.setParent(oldRealmPosition.getParent());
                        position.setOriginalParent(oldRealmPosition.getOriginalParent());
                    } catch (RealmPrimaryKeyConstraintException ex) {
                        // A position for this element already exists on the new shelf; that one is
                        // kept, and the old position is still deleted below.
                        Timber.i("Position with ID '" + index + "' already exists.");
                    }
                }
            }
            // The old positions are removed only after the loop, so the results being iterated are
            // not emptied mid-loop.
            oldRealmPositions.deleteAllFromRealm();
        } else {
            Timber.w("Old shelf had no positions to migrate. Is that correct?");
        }
    }

    @Override
    public Shelf findByName(String shelfName) {
        Realm realm = getRealm(null);
        try {
            // Despite the method name, the lookup runs against the identifier field.
            RealmShelf realmShelf = queryByIdentifier(shelfName, realm);
            Shelf shelf = RealmElementMapper.toShelf(realmShelf);
            if (shelf != null) {
                // Elements are attached only when mapping produced a shelf; they are read from the
                // catalog repository with a null editor.
                shelf.setElements(shelfTypeStore.findFiltered(shelf, null));
            }
            return shelf;
        } finally {
            closeRealm(null, realm);
        }
    }

    @Override
    public void updateDate(Shelf shelf, Date date, PreferencesEditor preferencesEditor) {
        Realm realm = beginRealm(preferencesEditor);
        // The shelf is matched by its url.
        RealmShelf realmShelf = queryByUrl(shelf.getUrl(), realm);
        if (realmShelf != null) {
            // The new date is written on the managed row, so it is stored when endRealm runs.
            realmShelf.setLastLoadedDate(date);
        } else {
            // No row has that url, so nothing is written; the realm is still ended below.
            Timber.w("Unable to update last loaded date on shelf with url: '%s'.", shelf.getUrl());
        }
        endRealm(preferencesEditor, realm);
    }

    private RealmShelf queryByUrl(String url, Realm realm) {
        // Returns the first shelf whose url equals the given value, or null if none does.
        RealmQuery<RealmShelf> connector = realm.where(realmClass());
        connector.equalTo("url", url);
        return connector.findFirst();
    }

    @Override
    public Shelf findByIdent(String uniqueName) {
        // Null or empty input returns null without opening a realm.
        if (uniqueName == null || uniqueName.isEmpty()) {
            return null;
        }
        Realm realm = defaultRealm();
        // The value is matched against the url field, not the identifier.
        RealmShelf realmResults = queryByUrl(uniqueName, realm);
        Shelf shelf = toModel(realmResults);
        // The row is mapped before the realm is closed, since it cannot be read afterwards.
        realm.close();
        return shelf;
    }

    private RealmShelf queryByIdentifier(String identifier, Realm realm) {
        // First shelf whose identifier equals the given value, or null when there is none.
        RealmQuery<RealmShelf> query = realm.where(realmClass());
        query.equalTo("identifier", identifier);
        RealmShelf realmResults = query.findFirst();
        return realmResults;
    }

    @Override
    public void clearAll(PreferencesEditor preferencesEditor) {
        Realm edtRealm = beginRealm(preferencesEditor);
        // Only the selected item of each shelf is cleared; the shelf rows themselves stay.
        for (RealmShelf realmResult : edtRealm.where(realmClass()).findAll()) {
            realmResult.setSelectedItem(null);
        }
        endRealm(preferencesEditor, edtRealm);
    }

    /**
     * Removes the shelf row and the positions of its elements; the elements themselves stay.
     */
    @Override
    public void delete(Shelf shelf, PreferencesEditor preferencesEditor) {
        Realm realm = beginRealm(preferencesEditor);
        RealmQuery<RealmPosition> positions = realm.where(RealmPosition.class);
        positions.equalTo("shelf.identifier", shelf.getIdentifier());
        // Positions are deleted before the shelf row, while their shelf links still resolve to
        // this identifier.
        positions.findAll().deleteAllFromRealm();
        RealmShelf realmShelf = queryByIdentifier(shelf.getIdentifier(), realm);
        if (realmShelf != null) {
            realmShelf.deleteFromRealm();
        }
        endRealm(preferencesEditor, realm);
    }

    @Override
    public void updateFlag(Shelf shelf, boolean fallback, PreferencesEditor preferencesEditor) {
        // Nothing is opened or changed for a null shelf or a shelf without identifier.
        if (shelf == null || shelf.getIdentifier() == null) {
            return;
        }
        Realm realm = beginRealm(preferencesEditor);
        RealmQuery<RealmPosition> elementQuery = realm.where(RealmPosition.class);
        elementQuery.equalTo("shelf.identifier", shelf.getIdentifier());
        RealmResults<RealmPosition> results = elementQuery.findAll();
        Iterator<RealmPosition> positionIterator = results.iterator();
        List<String> ids = new ArrayList<>();
        while (positionIterator.hasNext()) {
            RealmPosition position = positionIterator.next();
            boolean hasId = false;
            // isStored is asked before any deleteFromRealm, because a deleted position can no
            // longer be read. It is asked for every position, including those without an element.
            boolean isStored = shelfTypeStore.isStored(position, preferencesEditor);
            // Positions without element, or whose element is not downloaded (or when forced), are removed.
            if (position.getElement() != null && (!position.getElement().getDownloadStatus().equals(DownloadStatus.DOWNLOADED.name()) || fallback)) {
                // Example: with fallback false, a position whose element is DOWNLOADED stays. With
                // fallback true, every position with an element is removed, and the identifiers of
                // stored elements are collected.
                hasId = true;
                if (isStored) {
                    ids.add(position.getElement().getIdentifier());
                }
            }
            if (position.getElement() == null || hasId) {
                position.deleteFromRealm();
            }
        }
        // Called even when no identifier was collected, in which case the list is empty.
        shelfTypeStore.removeIdents(ids, preferencesEditor);
        endRealm(preferencesEditor, realm);
    }

    private void setCountryFilter(String countryName, RealmQuery<RealmShelf> connector) {
        // An empty or null country adds no condition, so every country matches.
        if (countryName != null && !countryName.isEmpty()) {
            connector.equalTo("country.name", countryName);
        }
    }

    private void setArchiveMonth(String archiveMonth, RealmQuery<RealmShelf> connector) {
        // Without an archive month, only rows whose archiveMonth is null match, so such a
        // predicate leaves out archived shelves.
        if (archiveMonth != null && !archiveMonth.isEmpty()) {
            connector.equalTo("archiveMonth", archiveMonth);
        } else {
            connector.isNull("archiveMonth");
        }
    }

    private void setArchiveYear(String archiveYear, RealmQuery<RealmShelf> connector) {
        // Works like setArchiveMonth: a missing year matches only rows whose archiveYear is null.
        if (archiveYear != null && !archiveYear.isEmpty()) {
            connector.equalTo("archiveYear", archiveYear);
        } else {
            connector.isNull("archiveYear");
        }
    }

    private void setTargetGroupName(String targetGroup, String country, RealmQuery<RealmShelf> connector) {
        // The condition is skipped when there is no target group manager or the lookup finds no
        // match, so the query then spans all target groups.
        if (targetGroup != null && country != null && groupRepository.getTargetGroupManager() != null) {
            Language language = groupRepository.getTargetGroupManager().findTargetGroup(country, targetGroup);
            if (language != null) {
                connector.equalTo("targetGroup.name", language.getName());
            }
        }
    }

    private void setShelfTypes(List<String> shelfTypes, RealmQuery<RealmShelf> connector) {
        // Matches any of the given shelf types.
        connector.beginGroup();
        for (Iterator<String> shelfTypeIt = shelfTypes.iterator(); shelfTypeIt.hasNext(); ) {
            connector.equalTo("shelfType.name", shelfTypeIt.next());
            // An OR goes between two entries but not after the last. For example, ["a","b","c"]
            // becomes (a OR b OR c) inside one group, so the group joins the rest of the query by
            // AND.
            if (shelfTypeIt.hasNext()) {
                connector.or();
            }
        }
        connector.endGroup();
    }
}
