/*
 * Supplies a new, empty LinkedHashSet of Insets on every call, so each caller gets its own set,
 * iterated in insertion order.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.Insets;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SettingsModule {
    static Set<Insets> provideEmptyCategories(Settings settings) {
        return new LinkedHashSet<>();
    }
}
