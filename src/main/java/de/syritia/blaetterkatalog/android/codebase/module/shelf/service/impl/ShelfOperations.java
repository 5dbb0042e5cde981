/*
 * Operations a shelf service offers. ShelfServiceRouter returns DownloadedGroupsShelfService,
 * FavoriteShelfService or DefaultShelfService through this type, so callers can refresh, open, add
 * and count shelf issues without knowing which shelf kind they hold.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.List;

public interface ShelfOperations {
    void refreshShelf(Shelf shelf, boolean parameters, boolean clearing);
    void openShelfIssues(List<String> params, Activity activity, boolean next, Settings settings);
    void addIssue(ElementContainer key, Shelf shelf);
    Integer indexOfIssue(ElementGroup group, Shelf shelf, int index);
    /**
     * Takes the same arguments as openShelfIssues plus a trailing reset flag.
     */
    void openShelfIssuesForced(List<String> params, Activity activity, boolean next, Settings settings, boolean reset);
    Integer countMatchingIssues(Element element, ElementContainer container, Shelf shelf);
}
