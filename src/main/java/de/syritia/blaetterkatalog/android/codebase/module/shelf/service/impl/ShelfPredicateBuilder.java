/*
 * Builds ShelfPredicate queries in two ways. One uses the current selections: country and target
 * group come from ProductRepository and GroupRepository, and archive year and month come from
 * Settings. The other uses the fields of an existing Shelf. Both paths turn the target group's
 * name into an identifier through the Localizer's target group manager, looked up by country name
 * and group name. Any missing link (no group, no country, no manager or no match) leaves the
 * target group null rather than keeping the name.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Language;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.SelectableItem;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.GroupRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ProductRepository;

import java.util.List;

public class ShelfPredicateBuilder {

    private final ProductRepository archiveStore;
    private final GroupRepository issueStore;
    private final Localizer publicationRepository;
    private final Settings settings;

    public ShelfPredicateBuilder(final ProductRepository archiveStore,
                                 final GroupRepository issueStore,
                                 final Localizer publicationRepository,
                                 final Settings settings) {
        this.archiveStore = archiveStore;
        this.issueStore = issueStore;
        this.publicationRepository = publicationRepository;
        this.settings = settings;
    }

    // "current" stands for no explicit archive selection
    private boolean hasSelectedYear() {
        // A missing key reads as the empty default and so also counts as no selection.
        return !settings.getString("ARCHIVE_SELECTED_YEAR", "").isEmpty()
                && !settings.getString("ARCHIVE_SELECTED_YEAR", "").equals("current");
    }

    /**
     * Same rule as hasSelectedYear, applied to the month setting.
     */
    private boolean hasSelectedMonth() {
        return !settings.getString("ARCHIVE_SELECTED_MONTH", "").isEmpty()
                && !settings.getString("ARCHIVE_SELECTED_MONTH", "").equals("current");
    }

    /**
     * Constructs a shelf predicate from the selected country, target group and archive period
     */
    public ShelfPredicate buildPredicate(final PreferencesEditor prefEditor, final List<String> shelfTypes) {
        final ShelfPredicate query = new ShelfPredicate();
        // A caller-supplied editor is left for the caller to commit; only an editor opened here is
        // committed, at the end of the method.
        final PreferencesEditor arRepoEditor = prefEditor == null ? archiveStore.query() : prefEditor;

        // The country key is the selected item's name, or null when the store returns nothing; a
        // null key also skips the target group lookup below.
        final String countryQueryKey = queryKey(archiveStore.loadOne(prefEditor));
        query.setCountry(countryQueryKey);

        // The cast expects GroupRepository to return a TargetGroup; any other type throws
        // ClassCastException.
        final TargetGroup selectedTargetGroup = (TargetGroup) issueStore.loadOne(prefEditor);
        // The identifier is resolved only when a group is selected, a country key exists and the
        // localizer has a target group manager; every failing case sets the target group
        // explicitly to null.
        if (selectedTargetGroup != null && countryQueryKey != null && publicationRepository.getTargetGroupManager() != null) {
            Language language = publicationRepository.getTargetGroupManager().findTargetGroupByName(countryQueryKey, selectedTargetGroup.getName());
            if (language != null) {
                query.setTargetGroup(language.getIdentifier());
            } else {
                query.setTargetGroup(null);
            }
        } else {
            query.setTargetGroup(null);
        }
        // Without a selection, the archive year and month setters are not called at all.
        if (hasSelectedYear()) {
            query.setArchiveYear(settings.getString("ARCHIVE_SELECTED_YEAR", (String) null));
        }
        if (hasSelectedMonth()) {
            query.setArchiveMonth(settings.getString("ARCHIVE_SELECTED_MONTH", (String) null));
        }
        if (prefEditor == null) {
            arRepoEditor.commit();
        }
        // The shelf types list is stored as given.
        query.setShelfTypes(shelfTypes);
        return query;
    }

    /**
     * Mirrors buildPredicate but takes every value from the given shelf, which must not be null.
     * The country name becomes the country, the subtitle becomes the archive year and the selected
     * item becomes the archive month. Shelf types are not set on this path.
     */
    public ShelfPredicate buildPredicateFromContent(final PreferencesEditor arRepoEditor, final Shelf content) {
        final ShelfPredicate query = new ShelfPredicate();
        final String countryQueryKey = content.getCountry() != null ? content.getCountry().getName() : null;
        if (content.getCountry() != null) {
            query.setCountry(countryQueryKey);
        }
        if (content.getTargetGroup() != null && countryQueryKey != null && publicationRepository.getTargetGroupManager() != null) {
            Language language = publicationRepository.getTargetGroupManager().findTargetGroupByName(countryQueryKey, content.getTargetGroup().getName());
            if (language != null) {
                query.setTargetGroup(language.getIdentifier());
            } else {
                query.setTargetGroup(null);
            }
        } else {
            query.setTargetGroup(null);
        }
        if (content.getSubtitle() != null) {
            query.setArchiveYear(content.getSubtitle());
        }
        if (content.getSelectedItem() != null) {
            query.setArchiveMonth(content.getSelectedItem());
        }

        return query;
    }

    /**
     * Null-safe name lookup: a null item gives a null key.
     */
    private String queryKey(final SelectableItem element) {
        return element == null ? null : element.getName();
    }

}
