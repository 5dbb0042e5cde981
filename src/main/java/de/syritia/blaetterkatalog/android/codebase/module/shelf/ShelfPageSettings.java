/*
 * Stateless singleton helpers that read and write the single-page-view flag in Settings and tell
 * whether a shelf is the my-issues or favorites shelf by its type name.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import kotlin.jvm.internal.Intrinsics;

public final class ShelfPageSettings {
    private static String settingKey;
    public static final ShelfPageSettings INSTANCE;

    static {
        settingKey = "shelfPageIsSinglePageView";
        INSTANCE = new ShelfPageSettings();
        settingKey = "shelfPageIsSinglePageView";
    }

    private ShelfPageSettings() {
    }


    /**
     * The flag is stored as text; only the exact string "true" counts, so a null Settings or a
     * missing entry, which defaults to "false", gives false.
     */
    public final boolean isSinglePageView(Settings settings) {
        return Intrinsics.areEqual((settings != null ? settings.getString(settingKey, "false") : null), "true");
    }


    /**
     * Gives false for a null shelf or a shelf without a type; otherwise it compares the type name
     * with MY_ISSUES.name().
     */
    public final boolean isMyIssuesShelf(Shelf shelf) {
        return Intrinsics.areEqual((shelf != null ? shelf.getShelfType() : null) != null ? shelf.getShelfType().getName() : null, ShelfCategory.MY_ISSUES.name());
    }


    /**
     * Writes "true" or "false" to shared preferences and commits straight away; a null Settings
     * makes this a no-op.
     */
    public final void setSinglePageView(Settings settings, boolean singlePageView) {
        if (settings != null) {
            settings.store(settingKey, String.valueOf(singlePageView), Settings.StorageType.SHARED_PREFS);
        }
        if (settings != null) {
            settings.commit();
        }
    }


    public final boolean isFavoritesShelf(Shelf shelf) {
        return Intrinsics.areEqual((shelf != null ? shelf.getShelfType() : null) != null ? shelf.getShelfType().getName() : null, ShelfCategory.FAVORITES.name());
    }
}
