/*
 * Package-private static providers: one picks the shelf request implementation by a flag, and the
 * other two pass a Realm repository through as its interface type.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverDownloader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmBookmarkRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfTypeRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.GroupRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CredentialShelfService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CredentialedShelfRequest;

import security.client.android.core.auth.session.service.SecurityService;

/**
 * Shelf bindings that ShelfUiFactory, BookmarkRepositoryFactory and RealmShelfFactory delegate to.
 */
public final class ShelfProviders {

    private ShelfProviders() {
    }

    /**
     * The shelf request: with the BK back end (bkboMode) the request that sends pf=adr, the
     * device ids and reports the BK error codes, otherwise the plain credential request.
     */
    static CoverDownloader provideShelfUi(Boolean bkboMode, Settings settings, SecurityService securityService, Bus bus) {
        // Boolean.TRUE.equals treats a null flag as false, so a null bkboMode selects
        // CredentialShelfService rather than throwing on unboxing.
        if (Boolean.TRUE.equals(bkboMode)) {
            // Both branches take the same settings, security service and bus; only the class
            // differs, and each is returned as CoverDownloader.
            return new CredentialedShelfRequest(settings, securityService, bus);
        }
        return new CredentialShelfService(settings, securityService, bus);
    }

    static GroupRepository provideBookmarkRepository(RealmBookmarkRepository repository) {
        // Returns the given instance unchanged, so callers share whatever instance was injected;
        // the same holds for provideShelfRepository.
        return repository;
    }

    static ElementRepository provideShelfRepository(RealmShelfTypeRepository repository) {
        return repository;
    }
}
