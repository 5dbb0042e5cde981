/*
 * Static provider methods for the shelf dependency graph. They build the shelf data callback, the
 * Realm migration and the Realm model, and expose two task types as Orderable. Each build method
 * creates a new object per call. The two bind methods return the instance they receive and only
 * widen its type.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.Orderable;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmModel;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfDatabaseSetupTask;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.callback.ShelfCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfMigration;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmModule;
import de.syritia.blaetterkatalog.android.shelf.ui.download.CorrectionDownloadTask;

import io.realm.RealmMigration;

import java.io.File;

public abstract class ShelfModule {
    static ShelfCallback provideShelfDataSource(CatalogService catalogService, Localizer localizer) {
        return new ShelfBuilder(catalogService, localizer);
    }

    /**
     * Context, database path and shelf name are passed to the ShelfMigration constructor in that
     * order.
     */
    static RealmMigration provideRealm(Context context, File databasePath, String shelfName) {
        return new ShelfMigration(context, databasePath, shelfName);
    }

    static RealmModel provideRealmModule() {
        return new ShelfRealmModule();
    }

    /**
     * ShelfAppComponentFactory calls this method, and AppComponentFactory calls bindUi below, so
     * both tasks can be supplied wherever an Orderable is needed.
     */
    static Orderable bindShelf(ShelfDatabaseSetupTask task) {
        return task;
    }

    static Orderable bindUi(CorrectionDownloadTask download) {
        return download;
    }
}
