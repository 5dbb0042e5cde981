/*
 * Declares the catalog Element operations the shelf module uses: lookups by id, ident or download
 * status, saving, updating, counting and removing catalogs, group queries, tag and ident
 * maintenance, and permission or ownership checks. It extends PreferenceStore<Element>, so
 * implementations must also meet that base contract. Several query methods end in a ResultConsumer
 * varargs parameter, so callers may pass none, one or many consumers.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.repository;

import de.syritia.blaetterkatalog.android.codebase.app.PreferenceStore;
import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.ResultConsumer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmPosition;

import java.util.List;

/**
 * Persistence access for Element catalogs, shelves and groups. Most operations take a
 * PreferencesEditor, which is passed straight through to the implementation.
 */
public interface CatalogRepository extends PreferenceStore<Element> {

    /**
     * Keyed by a boxed Long, so a null id can reach the implementation.
     */
    Element findElementById(Long id);

    /**
     * updateCatalog, saveCatalog and countCatalog return a boxed Integer, so callers that unbox
     * the result must allow for null.
     */
    Integer updateCatalog(Element ele, ElementContainer snapshot, Shelf element2, PreferencesEditor relationship);

    Integer saveCatalog(Element element2, Shelf results, PreferencesEditor relationship);

    List<Element> findByQuery(DownloadStatus value, PreferencesEditor loadBalancerRule);

    List<ElementGroup> findGroups(ElementContainer queryModelValues, Shelf clause, PreferencesEditor order);

    /**
     * When a caller passes no consumers, Java supplies an empty array for this parameter rather
     * than null.
     */
    List<Element> queryGroups(ElementContainer snapshot, Shelf results, PreferencesEditor relationship, ResultConsumer... consumers);

    List<Element> findAllForUser(Shelf columns, PreferencesEditor rules);

    List<Element> findWithFlag(final Shelf desc, PreferencesEditor ascending, boolean shelf, ResultConsumer... consumers);

    List<Element> findFiltered(final Shelf result, PreferencesEditor relationship, ResultConsumer... consumers);

    List<String> filterIdents(List<String> element);

    void removeCatalog(Element element2, PreferencesEditor relationship);

    void setTags(String args, String[] element2, PreferencesEditor relationship);

    void removeIdents(List<String> idents, PreferencesEditor relationship);

    boolean isPermitted(PreferencesEditor catalog, Shelf permitted);

    boolean isStored(RealmPosition results, PreferencesEditor catalog);

    boolean isOwned(String element2, String catalog, PreferencesEditor identifier);

    /**
     * Like findElementById and findGroup, this lookup takes no PreferencesEditor, unlike most
     * methods in this interface.
     */
    Element findByIdent(String element2);

    ElementGroup findGroup(String rule, String identifier);

    Integer countCatalog(Element element2, ElementContainer snapshot, Shelf clause, PreferencesEditor relationship);

    boolean hasCatalog(Element element, PreferencesEditor results);

    List<Element> queryCatalogs(ElementContainer snapshot, Shelf consumers, PreferencesEditor descending, ResultConsumer... ascending);

    List<Element> findAllCatalogs(PreferencesEditor preferencesEditor);

    List<Element> findAllVisible(PreferencesEditor descending);
}
