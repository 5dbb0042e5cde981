/*
 * Opens shelves for a list of requested shelf types and fills shelf containers with catalog
 * elements. openShelfIssues first finds a default shelf by a concatenated key, retrying once
 * without the archive selection. It then checks whether every DEFAULT and SPECIALS shelf matching
 * the predicate already has a URL. If so, it fills the default shelf at once and posts a
 * ShelfFilter event. Otherwise it registers one PendingShelfParse per unparsed shelf; each waits
 * for a matching ShelfFilter event and then rebuilds the default shelf. Subclasses supply each
 * shelf's elements through createElements.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shares the repositories, the predicate builder and the bus with subclasses and with the inner
 * listener; eventBus is package-visible, so subclasses in this package can post on it directly.
 */
public abstract class BaseShelfService implements ShelfOperations {

    private final ShelfRepository shelfRepository;
    private final CatalogRepository elementLoader;
    final Bus eventBus;
    private final ShelfPredicateBuilder shelfFilterFactory;

    BaseShelfService(
            ShelfRepository shelfRepository,
            CatalogRepository elementLoader,
            Bus eventBus,
            ShelfPredicateBuilder shelfFilterFactory
    ) {
        this.shelfRepository = shelfRepository;
        this.elementLoader = elementLoader;
        this.eventBus = eventBus;
        this.shelfFilterFactory = shelfFilterFactory;
    }

    @Override
    public void openShelfIssues(List<String> reportTypes, final Activity caller,  boolean showFormattedOnly, Settings settings) {
        // One editor is used by the predicate builder, the shelf queries and populateElements, and
        // is committed only after the default shelf has been handled.
        final PreferencesEditor sessionStore = shelfRepository.queryWithFlag(Boolean.FALSE);

        final ShelfPredicate filter = shelfFilterFactory.buildPredicate(sessionStore, reportTypes);

        final List<PendingShelfParse> pendingParses = new ArrayList<>();

        // the default shelf is looked up by the first requested shelf type
        Shelf defaultShelf = shelfRepository.findByName(buildShelfKey(filter, reportTypes.get(0)));

        if (defaultShelf == null) {
            timber.log.Timber.i("Could not find default shelf with shelf type %s and predicate %s, trying without archive", reportTypes.get(0), filter);

            // drop the archive selection and try again
            filter.setArchiveMonth(null);
            filter.setArchiveYear(null);

            settings.store("ARCHIVE_SELECTED_YEAR", null, Settings.StorageType.SHARED_PREFS);
            settings.store("ARCHIVE_SELECTED_MONTH", null, Settings.StorageType.SHARED_PREFS);

            defaultShelf = shelfRepository.findByName(buildShelfKey(filter, reportTypes.get(0)));

            if (defaultShelf == null) {
                timber.log.Timber.e("Could not find default shelf with shelf type %s and predicate %s",  reportTypes.get(0), filter);
                return;
            }
        }

        // Uses the predicate after any archive reset, so the queried shelves have the same archive
        // fields as the default shelf that was found.
        List<Shelf> shelves = queryDefaultShelves(filter, sessionStore);

        Boolean allParsed = true;
        for (Shelf s : shelves) {
            // A null or empty URL marks a shelf as not yet parsed; every such shelf gets its own
            // listener, and all of them rebuild the same default shelf.
            if (s.getUrl() == null || s.getUrl().isEmpty()) {
                allParsed = false;

                pendingParses.add(new PendingShelfParse(defaultShelf, s, filter));
                timber.log.Timber.w("Having default shelf with checksum == null (or empty).");
            }
        }

        // If any shelf is still unparsed, nothing is filled or posted here; the listeners do it
        // once the parse events arrive.
        if (allParsed) {
            // all shelves are already parsed, so the default shelf can be filled right away
            populateElements(defaultShelf, defaultShelf, sessionStore);

            eventBus.post(new ShelfFilter(defaultShelf, filter));

            timber.log.Timber.i("All shelves already parsed.");
        }

        sessionStore.commit();

        // wait for the shelves that still have to be parsed
        for (PendingShelfParse pendingParse : pendingParses) {
            pendingParse.register();
        }
    }

    /**
     * Gathers elements from every DEFAULT or SPECIALS shelf related to source and skips duplicates
     * by equals, so an element offered by two shelves keeps the sort order computed for the first.
     * Kept elements, including members of nested groups, are linked to source and appended to
     * target's existing elements, which are not cleared here.
     */
    void populateElements(ElementContainer target, Shelf source, PreferencesEditor sessionStore) {
        List<Shelf> shelves = findShelvesFor(source, sessionStore);

        List<Element> elements = new ArrayList<>();

        for (Shelf s : shelves) {
            for (Element e : createElements(target, s, sessionStore)) {
                if (!elements.contains(e)) {
                    e.setSortOrder(elementLoader.updateCatalog(e, target, s, sessionStore));

                    elements.add(e);
                }
            }
        }

        assignShelf(elements, source);

        target.getElements().addAll(elements);
    }

    @Override
    public void openShelfIssuesForced(List<String> reportTypes, Activity caller, boolean showFormattedOnly, Settings settings, boolean force) {
        openShelfIssues(reportTypes, caller, showFormattedOnly, settings);
    }

    /**
     * Builds the lookup key of a shelf from target group, country, shelf type, archive year and archive month.
     */
    public static String buildShelfKey(ShelfPredicate predicate, String shelfType) {
        // Null parts become empty strings; for example, target group "tg", country "de", type
        // "DEFAULT", year "y" and month "m" give "tgdeDEFAULTym", and with the archive cleared
        // they give "tgdeDEFAULT".
        return nullToEmpty(predicate.getTargetGroup()) +
                nullToEmpty(predicate.getCountry()) +
                nullToEmpty(shelfType) +
                nullToEmpty(predicate.getArchiveYear()) +
                nullToEmpty(predicate.getArchiveMonth());
    }

    List<Shelf> findShelvesFor(Shelf shelf, PreferencesEditor sessionStore) {
        // The predicate comes from the shelf's own content rather than from requested types, so
        // the related shelves follow from the shelf itself.
        ShelfPredicate filter = shelfFilterFactory.buildPredicateFromContent(sessionStore, shelf);

        return queryDefaultShelves(filter, sessionStore);
    }

    private List<Shelf> queryDefaultShelves(ShelfPredicate filter, PreferencesEditor sessionStore) {
        // Only country, target group and the archive fields are copied, so other restrictions in
        // filter are dropped, and the types are always DEFAULT and SPECIALS whatever was
        // requested.
        ShelfPredicate subFilter = new ShelfPredicate();
        subFilter.setCountry(filter.getCountry());
        subFilter.setTargetGroup(filter.getTargetGroup());
        subFilter.setArchiveYear(filter.getArchiveYear());
        subFilter.setArchiveMonth(filter.getArchiveMonth());
        subFilter.setShelfTypes(Arrays.asList(ShelfCategory.DEFAULT.name(), ShelfCategory.SPECIALS.name()));

        List<Shelf> defaultShelves = shelfRepository.findByShelf(subFilter, sessionStore);

        if (defaultShelves.isEmpty()) {
            timber.log.Timber.w("Could not find a default shelf!");

            // An empty result is swapped for the immutable empty list, so callers must not add to
            // the returned list.
            defaultShelves = Collections.emptyList();
        }

        return defaultShelves;
    }

    private void assignShelf(List<Element> elements, Shelf target) {
        for (Element e : elements) {
            e.setShelf(target);

            if (e.isContainer()) {
                // Recurses into group contents so nested elements point to the same shelf; the
                // cast relies on isContainer being true only for ElementGroup instances.
                assignShelf(((ElementGroup)e).getElements(), target);
            }
        }
    }

    @Override
    public void addIssue(ElementContainer target, Shelf source) {
        // Same editor lifecycle as openShelfIssues: one editor is opened, used for filling and
        // then committed.
        PreferencesEditor sessionStore = shelfRepository.queryWithFlag(Boolean.FALSE);
        populateElements(target, source, sessionStore);
        sessionStore.commit();
    }

    @Override
    public void refreshShelf(Shelf shelf, boolean downloadOnly, boolean force) {
        // Only delegates to the repository with null as the second argument; downloadOnly and
        // force are not read.
        shelfRepository.update(shelf, null);
    }

    private static String nullToEmpty(String s) {
        if (s == null) {
            return "";
        }

        return s;
    }

    protected abstract List<Element> createElements(ElementContainer target, Shelf s, PreferencesEditor sessionStore);

    /**
     * One-shot bus listener: shelf is the default shelf to rebuild, and candidateShelf is the
     * unparsed shelf whose parse event it waits for.
     */
    private class PendingShelfParse {
        private final Shelf shelf;
        private final Shelf candidateShelf;
        private final ShelfPredicate shelfFilter;

        PendingShelfParse(Shelf shelf, Shelf candidateShelf, ShelfPredicate shelfFilter) {
            this.shelf = shelf;
            this.candidateShelf = candidateShelf;
            this.shelfFilter = shelfFilter;
        }

        private void replaceShelf() {
            // Unregistering before posting means this listener handles at most one event and does
            // not receive its own post below; other pending listeners still receive it.
            eventBus.unregister(this);

            // rebuild the shelf from scratch so that repeated parses do not append the same elements again
            shelf.getElements().clear();
            populateElements(shelf, shelf, null);
            eventBus.post(new ShelfFilter(shelf, shelfFilter));
        }

        void register() {
            eventBus.register(this);
        }

        @Subscribe
        public void shelfParsed(ShelfFilter event) {
            if (matchesShelf(event.getShelf())) {
                replaceShelf();
            }
        }

        private boolean matchesShelf(Shelf s) {
            // Archive year and month are not compared, so any parse event with the same country,
            // target group and shelf type counts as a match.
            return equalsNullSafe(s.getCountry(), candidateShelf.getCountry())
                    && equalsNullSafe(s.getTargetGroup(), candidateShelf.getTargetGroup())
                    && equalsNullSafe(s.getShelfType(), candidateShelf.getShelfType());
        }

        private boolean equalsNullSafe(Object a, Object b) {
            // Two nulls count as equal; a null on only one side is unequal.
            if (a == null) {
                return b == null;
            }

            return a.equals(b);
        }
    }
}
