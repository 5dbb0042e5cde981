package de.syritia.blaetterkatalog.android.shelf.ui.archive;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdateHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackNavigation;

import dagger.MembersInjector;
import security.client.android.core.auth.session.service.SecurityService;

/**
 * Field injector for ArchiveFragment; each method assigns one dependency directly to the
 * fragment's field, so those fields must not be private.
 */
public final class ArchiveFragmentMembersInjector implements MembersInjector<ArchiveFragment> {
    public static void injectLocalizer(ArchiveFragment instance, Localizer localizer) {
        instance.localizer = localizer;
    }

    public static void injectSettings(ArchiveFragment instance, Settings settings) {
        instance.settings = settings;
    }

    public static void injectSecurityService(ArchiveFragment instance, SecurityService securityService) {
        instance.securityService = securityService;
    }

    public static void injectBackNavigation(ArchiveFragment instance, BackNavigation backNavigation) {
        instance.backNavigation = backNavigation;
    }

    public static void injectCatalogService(ArchiveFragment instance, CatalogService catalogService) {
        instance.catalogService = catalogService;
    }

    public static void injectShelfUpdateHandler(ArchiveFragment instance, ShelfUpdateHandler shelfUpdateHandler) {
        instance.shelfUpdateHandler = shelfUpdateHandler;
    }
}
