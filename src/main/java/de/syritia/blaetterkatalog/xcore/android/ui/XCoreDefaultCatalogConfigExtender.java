/*
 * Implements the catalog config extender hook as an identity step: extend hands back the very
 * object it receives, so any changes made to that config elsewhere stay visible to later users.
 * The context and app settings given to the constructor are kept in final fields.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;

/**
 * The default extender of the catalog config. The values the app adds (TOC file name, page
 * markers, search highlight URL) are applied by the extender beside it in XCoreAndroidUiModule, so
 * this one hands the config on unchanged.
 */
public class XCoreDefaultCatalogConfigExtender implements XCoreCatalogConfigExtender {
    private final Context context;
    private final XCoreAppSettings xCoreAppSettings;

    public XCoreDefaultCatalogConfigExtender(Context context, XCoreAppSettings xCoreAppSettings) {
        this.context = context;
        this.xCoreAppSettings = xCoreAppSettings;
    }

    @Override
    public CatalogConfig extend(CatalogConfig config) {
        // Returns the same instance, not a copy; a null config comes back as null.
        return config;
    }
}
