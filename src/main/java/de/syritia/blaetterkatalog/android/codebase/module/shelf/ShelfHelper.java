package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroup;

import java.util.List;
import java.util.Map;

public final class ShelfHelper {

    /**
     * Checks the catalog language's groups first and falls back to the language's groups.
     */
    public static Boolean hasTitledContent(Localizer localizer) {
        if (localizer == null) {
            return false;
        } else if (localizer.getCatalogLanguage() != null && hasTitledItems(localizer.getCatalogLanguage().getGroups())) {
            return true;
        } else {
            return localizer.getLanguage() != null && hasTitledEntries(localizer.getLanguage().getGroups());
        }
    }

    public static Boolean hasNamedContent(Localizer localizer) {
        if (localizer == null) {
            return false;
        } else if (localizer.getCatalogLanguage() != null && hasNamedItems(localizer.getCatalogLanguage().getGroups())) {
            return true;
        } else {
            return localizer.getLanguage() != null && hasNamedEntries(localizer.getLanguage().getGroups());
        }
    }

    /**
     * Matches by the enum constant's name; a shelf with a null name throws.
     */
    public static ShelfType findByName(ShelfCategory shelfType, List<ShelfType> localizerShelfs) {
        if (localizerShelfs == null) {
            return null;
        }

        for (ShelfType shelf : localizerShelfs) {
            // The first match wins if names are duplicated.
            if (shelf.getName().equals(shelfType.name())) {
                return shelf;
            }
        }

        return null;
    }

    public static Boolean isMissing(ShelfCategory shelfType, List<ShelfType> localizerShelfs) {
        return findByName(shelfType, localizerShelfs) == null;
    }

    private static Boolean hasTitledItems(Map<String, List<TargetGroup>> groups) {
        if (groups == null) {
            return false;
        } else {
            for (List<TargetGroup> groupsList : groups.values()) {
                // A null list in the map or a null group throws here.
                for (TargetGroup targetGroup : groupsList) {
                    if (isNonEmpty(targetGroup.getTitle())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private static Boolean hasNamedItems(Map<String, List<TargetGroup>> groups) {
        if (groups == null) {
            return false;
        } else {
            for (List<TargetGroup> groupsList : groups.values()) {
                for (TargetGroup targetGroup : groupsList) {
                    if (isNonEmpty(targetGroup.getName())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private static Boolean hasTitledEntries(List<CatalogLanguage> entries) {
        if (entries == null) {
            return false;
        } else {
            for (CatalogLanguage catalogLanguage : entries) {
                if (isNonEmpty(catalogLanguage.getTitle())) {
                    return true;
                }
            }

            return false;
        }
    }

    private static Boolean hasNamedEntries(List<CatalogLanguage> entries) {
        if (entries == null) {
            return false;
        } else {
            for (CatalogLanguage catalogLanguage : entries) {
                if (isNonEmpty(catalogLanguage.getName())) {
                    return true;
                }
            }

            return false;
        }
    }

    private static Boolean isNonEmpty(String title) {
        // Blank strings of spaces count as non-empty.
        return title != null && !title.isEmpty();
    }
}
