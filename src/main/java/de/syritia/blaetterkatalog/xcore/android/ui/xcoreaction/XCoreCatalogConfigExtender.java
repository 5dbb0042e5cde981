/*
 * The implementation returns the config to use, which may be the given object or a new one.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import de.syritia.blaetterkatalog.xcore.android.ui.CatalogConfig;

/**
 * Adds the app's values to a catalog's config before the engine opens the catalog.
 */
public interface XCoreCatalogConfigExtender {
    CatalogConfig extend(CatalogConfig config);
}
