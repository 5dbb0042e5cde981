/*
 * Keeps shelf elements and their placement in a Realm database and brings that layout in line with
 * element lists received for a container. Elements are stored as RealmElement rows, and each
 * placement is a RealmPosition that links an element to a shelf, a parent group and an order, and
 * also keeps the original shelf, parent and order. findGroups merges each received child with its
 * stored copy and upserts its position. adjustPositions then deletes placements that are no longer
 * sent, or, when the orphaned-group setting is on, moves downloaded ones under a synthetic group
 * with the identifier "orphaned". isPermitted later restores positions to their original shelf and
 * parent, and deletes that group, with a bus event, once nothing is left for it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.ResultConsumer;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmAction;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmRepository;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Translator;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElementMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElementType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElementWriter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmImage;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmPosition;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmShelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfGroupParams;

import com.squareup.otto.Bus;
import timber.log.Timber;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the inherited repository to Element models stored as RealmElement; most lookups, though,
 * go through RealmPosition, because shelf, parent and order live on the position and not on the
 * element.
 */
public class RealmShelfElementRepository extends RealmRepository<Element, RealmElement> implements CatalogRepository {

    /**
     * Read for the flags "shelf.orphaned.group.enabled" (default "false") and
     * "shelf.orphaned.group.parent_shelf_only" (default "true"), and for the orphaned group's
     * cover URL.
     */
    private final Settings settings;
    /**
     * Gives the display name of the orphaned group each time it is fetched or created.
     */
    private final Translator translator;
    /**
     * Receives a ShelfGroupParams event when isPermitted deletes the orphaned group.
     */
    private final Bus eventBus;

    public RealmShelfElementRepository(Settings settings, Translator translator, Bus eventBus) {
        this.settings = settings;
        this.translator = translator;
        this.eventBus = eventBus;
    }

    @Override
    protected Class<RealmElement> realmClass() {
        return RealmElement.class;
    }

    /**
     * Matches any RealmElement, not only groups, by exact identifier. The result is a live object
     * of the given realm, so it must be used before that realm is released; a null identifier
     * returns null without running a query.
     */
    private RealmElement findGroupByIdentifier(String identifier, Realm realm) {
        if (identifier == null) {
            return null;
        }
        RealmQuery query = realm.where(realmClass());
        query.equalTo("identifier", identifier);
        return (RealmElement) query.findFirst();
    }

    /**
     * Returns a list of all elements flagged as orphaned
     *
     * @return A list of orphaned elements
     */
    @Override
    public List<Element> findAllVisible(PreferencesEditor editor) {
        // Each live result is mapped to a plain Element before closeRealm, because Realm objects
        // cannot be read once their realm is closed.
        Realm realm = getRealm(editor);
        RealmQuery query = realm.where(realmClass());
        query.equalTo("orphaned", true);
        RealmResults<RealmElement> catalogs = query.findAll();
        List<Element> list = new ArrayList<>();
        for (RealmElement catalog : catalogs) {
            list.add(RealmElementMapper.map(catalog));
        }
        closeRealm(editor, realm);
        return list;
    }

    @Override
    protected RealmElement toRealmObject(Element object) {
        // Conversion hook from model to database form, delegated to RealmElementWriter.
        return RealmElementWriter.write(object);
    }

    @Override
    protected Element toModel(RealmElement database) {
        return RealmElementMapper.map(database);
    }

    @Override
    public void setTags(String identifier, String[] names, PreferencesEditor editor) {
        // Deletes every position on the shelf whose element is not orphaned and is not named in
        // names, together with that element. With an empty names array the exclusion is skipped,
        // so all non-orphaned positions on the shelf go.
        Realm realm = getRealm(editor);
        RealmQuery query = realm.where(RealmPosition.class);
        query.equalTo("shelf.identifier", identifier);
        query.equalTo("element.orphaned", false);
        if (names.length > 0) {
            // not() negates only the following in(), giving "identifier not in names"; for
            // example, with names ["a","b"] and positions for a, c and d, only c and d match.
            query.not();
            query.in("element.identifier", names);
        }
        // With the orphaned group enabled, downloaded elements are excluded as well, so they
        // survive here and can later be moved into the orphaned group.
        if (settings.getBoolean("shelf.orphaned.group.enabled", "false")) {
            query.and();
            query.not();
            query.equalTo("element.downloadStatus", "DOWNLOADED");
        }
        RealmResults<RealmPosition> positions = query.findAll();
        for (RealmPosition p : positions) {
            // The element is deleted through the position before the position itself, because the
            // link can no longer be read from a deleted position.
            p.getElement().deleteFromRealm();
            p.deleteFromRealm();
        }
        closeRealm(editor, realm);
    }

    @Override
    public void removeCatalog(Element element, PreferencesEditor editor) {
        // Removes every position of the element on every shelf and under every parent; the
        // RealmElement row itself stays stored.
        Realm realm = beginRealm(editor);
        RealmQuery query = realm.where(RealmPosition.class);
        query.equalTo("element.identifier", element.getIdentifier());
        RealmResults catalog = query.findAll();
        for (int i = 0; i < catalog.size(); i++) {
            ((RealmPosition) catalog.get(i)).deleteFromRealm();
        }
        endRealm(editor, realm);
    }

    @Override
    public List<Element> findAllCatalogs(PreferencesEditor editor) {
        // or() joins the two conditions, so an element matches when it is downloaded or when it
        // has an update flagged, or both.
        Realm realm = getRealm(editor);

        RealmQuery query = realm.where(realmClass());
        query.equalTo("downloadStatus", DownloadStatus.DOWNLOADED.toString());
        query.or();
        query.equalTo("updateAvailable", true);

        RealmResults<RealmElement> catalogs = query.findAll();

        List<Element> list = new ArrayList<>();
        for (RealmElement p : catalogs) {
            list.add(RealmElementMapper.map(p));
        }

        closeRealm(editor, realm);
        return list;
    }

    @Override
    public void removeIdents(List<String> idents, PreferencesEditor editor) {
        // Deletes stored elements by identifier; identifiers that are null or unknown are skipped.
        // Positions that link to a deleted element are not touched here.
        Realm realm = beginRealm(editor);

        for (String id : idents) {
            RealmElement group = findGroupByIdentifier(id, realm);
            if (group == null) {
                continue;
            }
            // The image list is deleted first because it is reachable only through the element,
            // which is gone after the next step.
            if (group.getImages() != null) {
                group.getImages().deleteAllFromRealm();
            }
            group.deleteFromRealm();
        }
        endRealm(editor, realm);
    }

    @Override
    public List<String> filterIdents(List<String> idents) {
        // An empty input returns a new empty list without opening a realm.
        if (idents.isEmpty()) {
            return new ArrayList<>();
        }
        Realm realm = defaultRealm();
        String[] idArray = idents.toArray(new String[idents.size()]);
        RealmQuery query = realm.where(realmClass());
        // Matching ignores case but the stored spelling is returned, and only elements of type
        // CATALOG count: input ["ABC"] with a stored catalog "abc" yields ["abc"].
        query.in("identifier", idArray, Case.INSENSITIVE);
        query.equalTo("elementType.name", "CATALOG");
        RealmResults<RealmElement> catalog = query.findAll();

        List<String> list = new ArrayList<>();
        for (RealmElement p : catalog) {
            list.add(p.getIdentifier());
        }
        // This realm comes from defaultRealm and not from an editor, so it is closed directly.
        realm.close();
        return list;
    }


    @Override
    public ElementGroup findGroup(String identifier, String shelfIdentifier) {
        // No editor is involved, so the helpers get null.
        Realm realm = getRealm(null);
        try {
            // The position key is built from element and shelf, and "MY_ISSUES" in it is replaced
            // by "DEFAULT", so lookups for that shelf use the key of the default shelf.
            String position = RealmPosition.buildIdentifier(identifier, shelfIdentifier).replace("MY_ISSUES", "DEFAULT");

            RealmQuery query = realm.where(RealmPosition.class);
            query.equalTo("identifier", position);

            RealmPosition result = (RealmPosition) query.findFirst();
            // A missing position and a top-level position (no parent) both give null; otherwise
            // the parent element is mapped and returned as a group.
            if (result == null || result.getParent() == null) {
                return null;
            }
            return (ElementGroup) RealmElementMapper.map(result.getParent());
        } finally {
            closeRealm(null, realm);
        }
    }

    /**
     * Returns all elements that match the ElementContainers parentShelf identifier
     *
     * @param element ElementContainer with children
     * @return Direct elements inside the ElementContainer
     */
    @Override
    public List<Element> queryGroups(ElementContainer element, Shelf shelf, PreferencesEditor editor, ResultConsumer... consumers) {
        // Returns the direct children of the container on this shelf: positions whose parent is
        // the container, or positions with no parent when the container is a Shelf or null.
        Realm realm = getRealm(editor);
        try {
            RealmQuery<RealmPosition> query = queryPositionsOfGroup(element, shelf, realm);
            // Only consumers that are RealmAction get the query, and they may add conditions
            // before it runs; other consumers are ignored.
            for (ResultConsumer c : consumers) {
                if (c instanceof RealmAction) {
                    c.accept(query);
                }
            }
            // Results are ordered by the position's order, ascending, and mapped while the realm
            // is still open.
            return toElements(query.findAllSorted("order", Sort.ASCENDING));
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Error finding direct elements under.");
            return new ArrayList<>(0);
        } finally {
            closeRealm(editor, realm);
        }
    }

    /**
     * Maps each position's element and copies the position's order into sortOrder, so one element
     * placed in several containers gets the order of the placement that was queried.
     */
    private List<Element> toElements(List<RealmPosition> results) {
        List<Element> list = new ArrayList<>(results.size());

        for (int i = 0; i < results.size(); i++) {
            Element tmpElement = RealmElementMapper.map(results.get(i).getElement());
            tmpElement.setSortOrder(results.get(i).getOrder());
            list.add(tmpElement);
        }
        return list;
    }

    @Override
    public List<ElementGroup> findGroups(ElementContainer element, Shelf shelf, PreferencesEditor editor) {
        // Synchronises one container: the index of each received child becomes its order (first
        // child 0, second 1, and so on). Only children that are containers are returned, so the
        // caller can go down into them.
        List<ElementGroup> elements = new ArrayList<>();
        List<RealmPosition> positions = new ArrayList<>();

        List<Element> queryResults = element.getElements();
        for (int i = 0; i < queryResults.size(); i++) {

            Element result = queryResults.get(i);
            // When the orphaned group is enabled, a received element named "orphaned" is skipped,
            // which leaves the synthetic group's position as it is.
            if (settings.getBoolean("shelf.orphaned.group.enabled", "false") && result.getIdentifier().equals("orphaned")) {
                continue;
            }
            RealmPosition pos = upsertPosition(result, element, shelf, editor, i);
            // A failed upsert is logged and left out of positions, so adjustPositions treats the
            // stored placement of that child as no longer sent.
            if (pos != null) {
                positions.add(pos);
                if (result.isContainer()) {
                    elements.add((ElementGroup) result);
                }
            } else {
                Timber.w("Unable to update and fetch position for element %s", result.toString());
            }
        }
        // Runs after every child is upserted, so the stored positions it compares against already
        // include the new ones.
        adjustPositions(positions, element, shelf, editor);
        return elements;
    }

    /**
     * Removes or orphans stored positions of the container that are not among the new positions.
     */
    private void adjustPositions(List<RealmPosition> newPositions, ElementContainer element, Shelf shelf, PreferencesEditor editor) {
        // Releases the realm through endRealm in finally, also when an IllegalArgumentException is
        // logged.
        Realm realm = beginRealm(editor);
        try {
            RealmQuery<RealmPosition> query = queryPositionsOfGroup(element, shelf, realm);
            RealmResults<RealmPosition> stored = query.findAll();

            // Clean-up runs only when the counts differ; with 5 stored and 5 new positions nothing
            // is checked, even if they differ in content.
            if (newPositions.size() != stored.size()) {

                List<RealmPosition> duplicates = new ArrayList<>();
                List<RealmPosition> update = new ArrayList<>();
                for (int i = 0; i < stored.size(); i++) {
                    RealmPosition storedPos = stored.get(i);
                    // A stored position qualifies when no new position equals it in order,
                    // original order, element, parent and shelf.
                    if (isNotDuplicate(storedPos, newPositions)) {

                        // Positions whose parent is the vanished element, that is its children,
                        // are gathered too, so a removed group takes its contents with it.
                        RealmQuery duplicateQuery = realm.where(RealmPosition.class);
                        duplicateQuery.equalTo("parent.identifier", storedPos.getElement().getIdentifier());
                        RealmResults<RealmPosition> duplicateStored = duplicateQuery.findAll();
                        for (RealmPosition sPos : duplicateStored) {
                            // A child that is downloaded at its current version (version equals
                            // downloadedVersion, for example both "3") is kept for orphaning; a
                            // child with a null downloadedVersion or another version is deleted.
                            if (sPos.getElement().getDownloadedVersion() != null && Element.objectsEqual(sPos.getElement().getVersion(), sPos.getElement().getDownloadedVersion())) {
                                update.add(sPos);
                            } else {
                                duplicates.add(sPos);
                            }
                        }
                        if (storedPos.getElement().getDownloadedVersion() != null && Element.objectsEqual(storedPos.getElement().getVersion(), storedPos.getElement().getDownloadedVersion())) {
                            update.add(storedPos);
                        } else {
                            duplicates.add(storedPos);
                        }
                    }
                }
                // Kept positions are orphaned before any deletion runs.
                for (int i = 0; i < update.size(); i++) {
                    refreshPosition(update.get(i), editor);
                }
                for (int i = (duplicates.size() - 1); i >= 0; i--) {
                    // The orphaned group's own position is spared while the group is enabled and
                    // the number of orphaned elements is not exactly 1. The group itself is
                    // orphaned, so a count of 1 means it is empty and may go.
                    if (duplicates.get(i).getIdentifier().equals("orphaned")
                            && findAllVisible(editor).size() != 1
                            && settings.getBoolean("shelf.orphaned.group.enabled", "false")) {
                        continue;
                    }
                    // The element is deleted only when no stored position of it differs from this
                    // one; an element also placed elsewhere keeps its row, and only this position
                    // is removed.
                    if (isStored(duplicates.get(i), editor)) {
                        duplicates.get(i).getElement().deleteFromRealm();
                    }
                    duplicates.get(i).deleteFromRealm();
                }
            }
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Unable to adjust new positions to elementholder.");
        } finally {
            endRealm(editor, realm);
        }
    }

    /**
     * True when current has no equal among the new positions, meaning the received list no longer
     * contains this placement.
     */
    private boolean isNotDuplicate(RealmPosition current, List<RealmPosition> allNewPositions) {
        for (RealmPosition newPosition : allNewPositions) {
            if (isSamePosition(newPosition, current)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Positions whose element also has a different placement are left alone; otherwise the element
     * is flagged orphaned even when the orphaned group is disabled.
     */
    private void refreshPosition(RealmPosition pos, PreferencesEditor editor) {
        if (!isStored(pos, editor)) {
            return;
        }
        pos.getElement().setOrphaned(true);

        // Only with the group enabled is the position moved under the orphaned group, which is
        // created on demand, and written back with insertOrUpdate.
        if (settings.getBoolean("shelf.orphaned.group.enabled", "false")) {
            Realm realm = beginRealm(editor);

            RealmElement orphaned = getOrCreateOrphanedGroup(pos.getShelf(), realm);
            // Moves the orphaned group's own position onto the shelf of the position being
            // orphaned.
            addToOrphanedGroup(realm, pos.getShelf());
            pos.setParent(orphaned);

            realm.insertOrUpdate(pos);
            endRealm(editor, realm);
        }
    }

    /**
     * Moves the position keyed "orphaned" to the given shelf; when that position does not exist
     * nothing happens.
     */
    private void addToOrphanedGroup(Realm realm, RealmShelf shelf) {
        RealmQuery orphaned = realm.where(RealmPosition.class);
        orphaned.equalTo("identifier", "orphaned");
        RealmPosition orphanedPosition = (RealmPosition) orphaned.findFirst();
        if (orphanedPosition != null) {
            // With parent_shelf_only (default true), the group follows only to a shelf that holds
            // at least one downloaded, orphaned element. The group itself is ONLINE and so never
            // counts toward that.
            if (settings.getBoolean("shelf.orphaned.group.parent_shelf_only", "true")) {
                RealmQuery allOrphaned = realm.where(RealmPosition.class);
                allOrphaned.equalTo("element.downloadStatus", DownloadStatus.DOWNLOADED.toString());
                allOrphaned.equalTo("shelf.identifier", shelf.getIdentifier());
                allOrphaned.equalTo("element.orphaned", true);
                RealmResults orphaned_results = allOrphaned.findAll();
                if (orphaned_results.size() > 0) {
                    orphanedPosition.setShelf(shelf);
                }
            } else {
                orphanedPosition.setShelf(shelf);
            }
        }
    }

    /**
     * An existing group is renamed with the current translation and returned; its position and
     * shelf stay as they are.
     */
    private RealmElement getOrCreateOrphanedGroup(RealmShelf shelf, Realm realm) {
        RealmElement orphanedGroup = findGroupByIdentifier("orphaned", realm);

        if (orphanedGroup != null) {
            orphanedGroup.setName(translator.translate(R.string.mediashelf_orphaned_group_name));
            return orphanedGroup;
        }

        // A new group is a locked GROUP, ONLINE and itself flagged orphaned, with one "cover_url"
        // image taken from settings (empty by default).
        RealmElementType type = new RealmElementType();
        type.setName(ElementType.GROUP.toString());

        RealmElement group = new RealmElement();
        group.setIdentifier("orphaned");
        group.setName(translator.translate(R.string.mediashelf_orphaned_group_name));
        group.setElementType(type);
        group.setDownloadStatus(DownloadStatus.ONLINE.toString());
        group.setLocked(true);
        group.setOrphaned(true);

        RealmImage coverUrl = new RealmImage();
        coverUrl.setType("cover_url");
        coverUrl.setUrl(settings.getString("shelf.orphaned.group.cover.url", ""));

        RealmList<RealmImage> cover = new RealmList<>();
        cover.add(coverUrl);
        group.setImages(cover);

        // The managed copy is returned for callers to link to; the position below is built from
        // the unmanaged group.
        RealmElement finalGroup = realm.copyToRealmOrUpdate(group);

        RealmPosition position = new RealmPosition();
        // The position key is the plain string "orphaned", not a key from buildIdentifier, and
        // that is the key addToOrphanedGroup and isPermitted look for.
        position.setIdentifier(group.getIdentifier());
        position.setElement(group);
        position.setShelf(shelf);
        // Integer.MAX_VALUE sorts the group after every other entry in ascending order queries;
        // with no parent set, it sits at the shelf's top level.
        position.setOrder(Integer.MAX_VALUE);

        realm.insertOrUpdate(position);

        return finalGroup;
    }

    /**
     * Updates the the position of a stored group inside the ElementContainer
     * or creates a new position if no position with this identifier was found
     *
     * @param received The new Element received
     * @return The created or updated position, or null if the update failed.
     */
    private RealmPosition upsertPosition(Element received, ElementContainer parent,
                                         Shelf shelf, PreferencesEditor editor, int order) {
        Realm realm = beginRealm(editor);
        RealmPosition p = null;
        try {
            if (received == null) {
                throw new IllegalArgumentException("element must not be null");
            }
            // The stored copy is merged into the received element, and the result is saved before
            // the position lookup, so createPosition can find the element by identifier.
            RealmElement fromDisc = findGroupByIdentifier(received.getIdentifier(), realm);
            Element left = RealmElementMapper.map(fromDisc);
            received = mergeElement(received, left, editor);

            String idUUID = RealmPosition.buildIdentifier(received.getIdentifier(), shelf.getIdentifier());

            RealmQuery query = realm.where(RealmPosition.class);
            query.equalTo("identifier", idUUID);

            // The lookup is limited to the same parent, so an element that now appears under
            // another parent gets a new position instead of reusing the old one.
            restrictToGroup(query, parent);
            p = (RealmPosition) query.findFirst();
            if (p == null) {

                RealmQuery query2 = realm.where(RealmShelf.class);
                query2.equalTo("identifier", shelf.getIdentifier());

                RealmShelf realmShelf = (RealmShelf) query2.findFirst();

                // With the orphaned group enabled, every earlier position of the element, on any
                // shelf and under any parent, is deleted first, so it is not left in the orphaned
                // group next to the new placement.
                if (settings.getBoolean("shelf.orphaned.group.enabled", "false")) {
                    RealmQuery orphaned = realm.where(RealmPosition.class);
                    orphaned.equalTo("element.identifier", received.getIdentifier());
                    RealmResults existing = orphaned.findAll();
                    for (int j = 0; j < existing.size(); j++) {
                        ((RealmPosition) existing.get(j)).deleteFromRealm();
                    }
                }

                // createPosition returns null on failure, and only a non-null position is written.
                p = createPosition(received, parent, realmShelf, order, editor);
                if (p != null) {
                    realm.insertOrUpdate(p);
                }
                endRealm(editor, realm);
                return p;
            } else {
                // An existing position keeps any local move; placePosition updates the originals
                // and changes the current values only if the position was not moved.
                placePosition(p, parent, order, editor);

                return p;
            }
        } catch (IllegalArgumentException e) {
            // A null received element ends up here as well, so the caller gets null instead of an
            // exception.
            Timber.e(e, "Unable to perform update.");
            return null;
        } finally {
            endRealm(editor, realm);
        }
    }

    @Override
    public Element findByIdent(String identifier) {
        // Uses the default realm and closes it directly, independent of any editor.
        Realm realm = defaultRealm();

        Element element = RealmElementMapper.map(findGroupByIdentifier(identifier, realm));

        realm.close();
        return element;
    }

    /**
     * Retrieves direct groups under the given root node and makes a recursive call to return
     * a list with all discovered catalogs
     *
     * @param element Direct groups under given element
     * @param shelf   the selected shelf
     * @return All catalogs under the given element
     */
    @Override
    public List<Element> queryCatalogs(ElementContainer element, Shelf shelf,
                                       PreferencesEditor editor, ResultConsumer... consumers) {
        // Depth-first: each child is followed at once by everything below it, and the consumers
        // apply at every level. A shelf [G1(c1, c2), c3] gives [G1, c1, c2, c3].
        List<Element> catalogs = new ArrayList<>();
        List<Element> groups = queryGroups(element, shelf, editor, consumers);
        for (Element e : groups) {
            catalogs.add(e);
            // Only elements of type GROUP that are also containers are descended into.
            if (e.getElementType() == ElementType.GROUP && (e instanceof ElementContainer)) {
                catalogs.addAll(queryCatalogs((ElementContainer) e, shelf, editor, consumers));
            }
        }
        return catalogs;
    }

    /**
     * Copies the locally known values of the old element onto the new element and saves it.
     *
     * @param newElement that will have its values replaced by the old one
     * @param oldElement the element the update gets the missing values from
     * @return the saved newElement
     */
    private Element mergeElement(Element newElement, Element oldElement, PreferencesEditor editor) {
        // Both branches save through the inherited update. With a stored copy, the download id,
        // status and path and the stored parent come from it, so a re-sent element does not lose
        // its local download state.
        if (oldElement == null) {
            update(newElement, editor);
            return newElement;
        }
        // Must run before the stored parent is copied over, since it compares the received parent
        // with the old stored parent.
        newElement.setUpdateAvailable(needsUpdate(newElement, oldElement));
        newElement.setStoredParentIdentifier(oldElement.getStoredParentIdentifier());
        newElement.setDownloadId(oldElement.getDownloadId());
        newElement.setDownloadStatus(oldElement.getDownloadStatus());
        newElement.setDownloadPath(oldElement.getDownloadPath());
        // Any status other than ONLINE marks the new element downloaded.
        if (isNotOnline(oldElement)) {
            newElement.setDownloaded(true);
        }

        update(newElement, editor);
        return newElement;
    }

    /**
     * Checks if the Elements downloadStatus is anything other than ONLINE
     */
    private static boolean isNotOnline(Element element) {
        return element.getDownloadStatus() != DownloadStatus.ONLINE;

    }

    /**
     * Checks if the update button on this element should be shown.
     *
     * @param element the old element
     * @return true if updateFlag is needed
     */
    private boolean needsUpdate(Element received, Element element) {
        // Example: old element downloaded with stored parent "g1", received with parent "g2",
        // gives true; if it was not downloaded, false whatever the parents.
        return element.isDownloaded() && isDifferentParent(received, element);
    }

    /**
     * Method that check if both element have different parents
     *
     * @return <strong>true</strong> if both element have different parents
     */
    private boolean isDifferentParent(Element a, Element b) {
        // Compares a's parent identifier with b's stored parent identifier. Both null means the
        // same; one null and the other set means different, so stored "g1" against a null parent
        // gives true.
        return (b.getStoredParentIdentifier() != null && !b.getStoredParentIdentifier().equals(a.getParentIdentifier())
                || (a.getParentIdentifier() != null && !a.getParentIdentifier().equals(b.getStoredParentIdentifier())));
    }

    @Override
    public boolean isOwned(String identifier, String shelfIdentifier, PreferencesEditor editor) {
        // True when the element has any position on the shelf, under any parent; an exception
        // during the query is logged and gives false.
        RealmPosition p = null;
        Realm realm = beginRealm(editor);

        try {
            RealmQuery query = realm.where(RealmPosition.class);
            query.equalTo("shelf.identifier", shelfIdentifier);
            query.equalTo("element.identifier", identifier);
            p = (RealmPosition) query.findFirst();
        } catch (Exception e) {
            Timber.e(e, "Error getting group inside shelf");
        } finally {
            endRealm(editor, realm);
        }
        return p != null;
    }

    @Override
    public Element findElementById(Long contentId) {
        // Looks the element up by downloadId and not by identifier.
        Realm realm = defaultRealm();
        RealmQuery query = realm.where(realmClass());
        query.equalTo("downloadId", contentId);
        Element element = RealmElementMapper.map((RealmElement) query.findFirst());
        realm.close();
        return element;
    }

    @Override
    public Integer countCatalog(Element restricting, ElementContainer parent, Shelf shelf, PreferencesEditor editor) {
        // Besides returning the order of the element under this parent, it writes that order into
        // restricting.sortOrder; it returns null, and leaves sortOrder unchanged, when no such
        // position exists or any exception occurs.
        Realm realm = getRealm(editor);
        try {
            String id = RealmPosition.buildIdentifier(restricting.getIdentifier(), shelf.getIdentifier());
            RealmQuery query = realm.where(RealmPosition.class);
            query.equalTo("identifier", id);
            restrictToGroup(query, parent);
            RealmPosition pos = (RealmPosition) query.findFirst();
            Integer order = null;
            if (pos != null) {
                restricting.setSortOrder(pos.getOrder());
                order = pos.getOrder();
            }
            return order;
        } catch (Exception e) {
            Timber.e(e, "Unable to set element position");
            return null;
        } finally {
            closeRealm(editor, realm);
        }
    }

    @Override
    public Integer updateCatalog(Element element, ElementContainer parent, Shelf shelf, PreferencesEditor editor) {
        // Same lookup as countCatalog, limited to the parent, but it only returns the order and
        // changes nothing.
        Realm realm = getRealm(editor);
        try {
            String id = RealmPosition.buildIdentifier(element.getIdentifier(), shelf.getIdentifier());
            RealmQuery query = realm.where(RealmPosition.class);
            query.equalTo("identifier", id);
            restrictToGroup(query, parent);
            RealmPosition pos = (RealmPosition) query.findFirst();
            if (pos != null) {
                return pos.getOrder();
            }
            return null;
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Error finding order of element.");
            return null;
        } finally {
            closeRealm(editor, realm);
        }
    }

    @Override
    public Integer saveCatalog(Element element, Shelf shelf, PreferencesEditor editor) {
        // No parent restriction here: it returns the order of the position keyed by element and
        // shelf, whichever group holds it.
        Realm realm = getRealm(editor);
        try {
            String id = RealmPosition.buildIdentifier(element.getIdentifier(), shelf.getIdentifier());
            RealmQuery query = realm.where(RealmPosition.class);
            query.equalTo("identifier", id);
            RealmPosition pos = (RealmPosition) query.findFirst();
            if (pos != null) {
                return pos.getOrder();
            }
            return null;
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Error finding next best order.");
            return null;
        } finally {
            closeRealm(editor, realm);
        }
    }

    @Override
    public boolean isStored(RealmPosition position, PreferencesEditor editor) {
        // A position without an element counts as stored.
        if (position.getElement() == null) {
            return true;
        }
        // True when every stored position of the element equals this one, including when there are
        // none; an element placed on shelves A and B gives false for each of them.
        RealmQuery positions = realmOf(editor).where(RealmPosition.class);
        positions.equalTo("element.identifier", position.getElement().getIdentifier());
        RealmResults<RealmPosition> andStuff = positions.findAll();

        for (RealmPosition current : andStuff) {
            if (!isSamePosition(current, position)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<Element> findByQuery(DownloadStatus status, PreferencesEditor editor) {
        // Returns every element with the given download status, with no shelf or position filter.
        Realm realm = getRealm(editor);
        RealmQuery query = realm.where(realmClass());
        query.equalTo("downloadStatus", status.name());
        RealmResults<RealmElement> catalogs = query.findAll();
        List<Element> list = new ArrayList<>();
        for (RealmElement catalog : catalogs) {
            list.add(RealmElementMapper.map(catalog));
        }
        realm.close();
        return list;
    }

    @Override
    public boolean hasCatalog(Element element, PreferencesEditor editor) {
        // Looks at the first stored position of the element and moves it back: to its original
        // shelf and parent if the shelf changed, or only to its original parent if the current
        // parent is set and differs.
        Realm realm = getRealm(editor);

        RealmQuery pQuery = realm.where(RealmPosition.class);
        pQuery.equalTo("element.identifier", element.getIdentifier());
        RealmPosition p = (RealmPosition) pQuery.findFirst();
        boolean hasCatalog = false;

        if (!p.getShelf().equals(p.getOriginalShelf())) {
            p.setShelf(p.getOriginalShelf());
            hasCatalog = true;
            p.setParent(p.getOriginalParent());
        } else if (p.getParent() != null && !p.getParent().equals(p.getOriginalParent())) {
            p.setParent(p.getOriginalParent());
            hasCatalog = true;
        }
        closeRealm(editor, realm);
        return hasCatalog;
    }

    @Override
    public boolean isPermitted(PreferencesEditor editor, Shelf shelf) {
        // Puts downloaded positions back in place for the given shelf and maintains the orphaned
        // group; returns true when any position's shelf or parent changed.
        boolean wasUpdated = false;
        Realm realm = beginRealm(editor);

        RealmQuery pQuery = realm.where(RealmPosition.class);
        pQuery.equalTo("element.downloadStatus", DownloadStatus.DOWNLOADED.toString());
        RealmResults<RealmPosition> stored = pQuery.findAll();

        RealmQuery sQuery = realm.where(RealmShelf.class);
        sQuery.equalTo("identifier", shelf.getIdentifier());
        RealmShelf realmShelf = (RealmShelf) sQuery.findFirst();

        // Stays true only if no downloaded position is kept orphaned in this shelf or carried over
        // from another shelf, and also stays true when the shelf is not stored; in that case the
        // orphaned group is removed below.
        boolean allCatalogsWereRemoved = true;

        if (realmShelf != null) {
            for (RealmPosition p : stored) {
                // Positions that originally belong to this shelf are moved back to it first.
                if (p.getOriginalShelf().getIdentifier().equals(shelf.getIdentifier())) {

                    if (!p.getShelf().equals(p.getOriginalShelf())) {
                        p.setShelf(p.getOriginalShelf());
                        wasUpdated = true;
                    }
                    // Orphaned elements are gathered under the orphaned group, which is created
                    // for this shelf if it is missing.
                    if (p.getElement().isOrphaned()) {
                        RealmElement orphaned = getOrCreateOrphanedGroup(realmShelf, realm);
                        if (settings.getBoolean("shelf.orphaned.group.parent_shelf_only", "true")) {
                            addToOrphanedGroup(realm, realmShelf);
                        }
                        // Only positions that currently have a parent, other than the group, are
                        // moved; an orphaned position at the top level stays there.
                        if (orphaned != null && p.getParent() != null && !p.getParent().equals(orphaned)) {
                            addToOrphanedGroup(realm, realmShelf);
                            p.setParent(orphaned);
                            wasUpdated = true;
                        }
                        allCatalogsWereRemoved = false;
                    } else if (p.getParent() != null && !p.getParent().equals(p.getOriginalParent())) {
                        p.setParent(p.getOriginalParent());
                        wasUpdated = true;
                    }
                    realm.insertOrUpdate(p);
                } else {
                    // Downloaded positions from other shelves are pulled into this shelf's
                    // orphaned group only when parent_shelf_only is off, and only if the element
                    // has no position native to this shelf.
                    if (!settings.getBoolean("shelf.orphaned.group.parent_shelf_only", "true")) {
                        if (hasElementInShelf(editor, realmShelf, p.getElement().getIdentifier())) {
                            continue;
                        }
                        RealmElement orphaned = getOrCreateOrphanedGroup(realmShelf, realm);
                        addToOrphanedGroup(realm, realmShelf);
                        if (orphaned != null) {
                            if (!p.getShelf().equals(realmShelf)) {
                                p.setShelf(realmShelf);
                                wasUpdated = true;
                            }
                            // Sets the parent when there is none or when it is not the orphaned
                            // group.
                            if (p.getParent() == null || (p.getParent() != null && !p.getParent().equals(orphaned))) {
                                p.setParent(orphaned);
                                wasUpdated = true;
                            }
                            realm.insertOrUpdate(p);
                        }
                    }
                    allCatalogsWereRemoved = false;
                }
            }
        }

        // Removes the children of the orphaned group, then the group element and its position.
        if (allCatalogsWereRemoved) {
            RealmQuery query = realm.where(RealmPosition.class);
            query.equalTo("parent.identifier", "orphaned");
            RealmResults<RealmPosition> orphaned = query.findAll();
            for (RealmPosition pos : orphaned) {
                pos.deleteFromRealm();
            }

            RealmQuery query2 = realm.where(RealmPosition.class);
            query2.equalTo("identifier", "orphaned");
            RealmPosition pos = (RealmPosition) query2.findFirst();
            if (pos != null) {
                // The group is mapped to a model before deletion, because the deleted object can
                // no longer be read; the event carries that copy.
                ElementGroup element = (ElementGroup) toModel(pos.getElement());
                pos.getElement().deleteFromRealm();
                pos.deleteFromRealm();
                eventBus.post(new ShelfGroupParams(element, shelf, shelf.getIdentifier(), element.getIdentifier()));
            }
        } else if (!settings.getBoolean("shelf.orphaned.group.parent_shelf_only", "true")) {
            RealmQuery pQuery2 = realm.where(RealmPosition.class);
            pQuery2.equalTo("identifier", "orphaned");
            RealmPosition p = (RealmPosition) pQuery2.findFirst();
            if (p != null) {
                p.setShelf(realmShelf);
            }
        }

        endRealm(editor, realm);
        return wasUpdated;
    }

    /**
     * True only for a position of the element that both sits on the shelf and originally belonged
     * to it.
     */
    private boolean hasElementInShelf(PreferencesEditor editor, RealmShelf shelf, String identifier) {
        Realm realm = beginRealm(editor);
        RealmQuery query = realm.where(RealmPosition.class);
        query.equalTo("element.identifier", identifier);
        query.equalTo("shelf.identifier", shelf.getIdentifier());
        query.equalTo("originalShelf.identifier", shelf.getIdentifier());
        RealmResults<RealmPosition> stored = query.findAll();
        boolean found = stored.size() > 0;
        endRealm(editor, realm);
        return found;
    }

    @Override
    public List<Element> findWithFlag(Shelf shelf, PreferencesEditor editor,
                                      boolean flag, ResultConsumer... consumers) {
        Realm realm = getRealm(editor);
        // Covers every position on the shelf at any depth, then applies the RealmAction consumers
        // and sorts by order.
        RealmQuery<RealmPosition> query = queryPositionsOfShelf(shelf, realm);
        for (ResultConsumer c : consumers) {
            if (c instanceof RealmAction) {
                c.accept(query);
            }
        }
        List<Element> posList = toElements(query.findAllSorted("order", Sort.ASCENDING));
        closeRealm(editor, realm);
        return posList;
    }

    private RealmQuery<RealmPosition> queryPositionsOfShelf(Shelf shelf, Realm realm) {
        RealmQuery query = realm.where(RealmPosition.class);
        query.equalTo("shelf.identifier", shelf.getIdentifier());
        return query;
    }

    private RealmQuery<RealmPosition> queryPositionsOfGroup(ElementContainer parent, Shelf shelf, Realm realm) {
        RealmQuery<RealmPosition> query = queryPositionsOfShelf(shelf, realm);
        restrictToGroup(query, parent);
        return query;
    }

    /**
     * A Shelf or null parent selects top-level positions (no parent); any other container matches
     * on its identifier. A null query throws, and callers catch that exception.
     */
    private void restrictToGroup(RealmQuery<RealmPosition> query, ElementContainer parent) throws IllegalArgumentException {
        if (query == null) {
            throw new IllegalArgumentException("Can't extend a query that is null.");
        }
        if (parent instanceof Shelf || parent == null) {
            query.isNull("parent");
        } else {
            query.equalTo("parent.identifier", parent.getIdentifier());
        }
    }

    @Override
    public List<Element> findFiltered(Shelf shelf,
                                      PreferencesEditor editor, ResultConsumer... consumers) {
        Realm realm = getRealm(editor);
        // The null parent limits the results to the shelf's top-level positions before the
        // consumers refine the query.
        RealmQuery<RealmPosition> query = queryPositionsOfGroup(null, shelf, realm);
        for (ResultConsumer c : consumers) {
            if (c instanceof RealmAction) {
                c.accept(query);
            }
        }
        List<Element> posList = toElements(query.findAllSorted("order", Sort.ASCENDING));
        closeRealm(editor, realm);
        return posList;
    }

    @Override
    public List<Element> findAllForUser(Shelf shelf, PreferencesEditor editor) {
        // Collects elements on the shelf that have an update available, in no particular order.
        Realm realm = getRealm(editor);
        List<Element> results = new ArrayList<>();
        RealmQuery query = realm.where(RealmPosition.class);
        query.equalTo("shelf.identifier", shelf.getIdentifier());
        query.equalTo("element.updateAvailable", true);
        for (RealmPosition r : (RealmResults<RealmPosition>) query.findAll()) {
            results.add(RealmElementMapper.map(r.getElement()));
        }
        realm.close();
        return results;
    }

    private RealmPosition createPosition(Element element,
                                         ElementContainer parent,
                                         RealmShelf shelf,
                                         int order, PreferencesEditor editor) {

        // The element is read from the realm, so it must already be saved, which upsertPosition
        // does through mergeElement. An IllegalArgumentException from placing the position gives
        // null.
        Realm realm = getRealm(editor);
        RealmPosition pos = null;
        try {
            pos = new RealmPosition();

            String realmUUID = RealmPosition.buildIdentifier(element.getIdentifier(), shelf.getIdentifier());
            pos.setIdentifier(realmUUID);
            pos.setElement(findGroupByIdentifier(element.getIdentifier(), realm));
            placePosition(pos, parent, order, editor);
            pos.setShelf(shelf);
            // The original shelf starts equal to the shelf; hasCatalog and isPermitted later use
            // it to move the position back.
            pos.setOriginalShelf(shelf);
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Unable to create new position.");
            return null;
        } finally {
            endRealm(editor, realm);
        }
        return pos;
    }

    /**
     * A Shelf parent means the top level (null parent); any other parent is looked up by
     * identifier in the editor's realm.
     */
    private void placePosition(RealmPosition pos, ElementContainer parent,
                               int order,
                               PreferencesEditor editor) {
        RealmElement realmParent;
        if (parent instanceof Shelf) {
            realmParent = null;
        } else {
            realmParent = findGroupByIdentifier(parent.getIdentifier(), realmOf(editor));
        }
        // The current order and parent follow the received ones only while the position has not
        // been moved away from its originals; the originals always follow. Example: original 2,
        // current 5, received 3 leaves order 5 and makes the original 3.
        if (!needsReposition(pos)) {
            pos.setOrder(order);
            pos.setParent(realmParent);
        }
        pos.setOriginalOrder(order);
        pos.setOriginalParent(realmParent);
    }

    private boolean needsReposition(RealmPosition pos) {
        // A position counts as moved when its current order or parent differs from the original
        // one.
        return pos.getOrder() != pos.getOriginalOrder() || !isSameGroup(pos.getParent(), pos.getOriginalParent());
    }

    private boolean isSamePosition(RealmPosition a, RealmPosition b) {
        // Compares current and original order, element, parent and shelf; the position key,
        // original parent and original shelf are not compared.
        return (a.getOrder() == b.getOrder() && a.getOriginalOrder() == b.getOriginalOrder()) &&
                isSameGroup(a.getElement(), b.getElement()) &&
                isSameGroup(a.getParent(), b.getParent()) &&
                isSameShelf(a.getShelf(), b.getShelf());
    }

    /**
     * Compares shelves by identifier; two nulls are equal, and one null is different from any
     * shelf.
     */
    private boolean isSameShelf(RealmShelf a, RealmShelf b) {
        if (a == null) {
            return b == null;
        }
        if (b == null) {
            return false;
        }
        return a.getIdentifier().equals(b.getIdentifier());
    }

    /**
     * Null-aware comparison by identifier, used for any pair of elements (parents as well as
     * positioned elements), not only for groups.
     */
    private boolean isSameGroup(RealmElement a, RealmElement b) {
        if (a == null) {
            return b == null;
        }
        if (b == null) {
            return false;
        }
        return a.getIdentifier().equals(b.getIdentifier());
    }
}
