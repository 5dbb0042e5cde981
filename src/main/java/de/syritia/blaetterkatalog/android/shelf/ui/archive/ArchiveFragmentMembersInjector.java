/*
 * Dagger members injector that fills six dependency fields of an ArchiveFragment from the
 * providers it was built with. injectMembers calls get() on each provider once per call, in a
 * fixed order, and hands each value to a static setter that writes the fragment field directly.
 * The fragment fields therefore cannot be private. Several field names differ from their types, so
 * the mapping below is the place to check when renaming.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.archive;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdateHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackNavigation;

import dagger.MembersInjector;
import javax.inject.Provider;
import security.client.android.core.auth.session.service.SecurityService;

public final class ArchiveFragmentMembersInjector implements MembersInjector<ArchiveFragment> {

    private final Provider<Localizer> localizerProvider;
    private final Provider<Settings> settingsProvider;
    private final Provider<SecurityService> securityServiceProvider;
    private final Provider<BackNavigation> backNavigationProvider;
    private final Provider<CatalogService> catalogServiceProvider;
    private final Provider<ShelfUpdateHandler> shelfUpdateHandlerProvider;

    /**
     * Only stores the providers; no get() is called here, so nothing is resolved until
     * injectMembers runs.
     */
    public ArchiveFragmentMembersInjector(Provider<Localizer> localizerProvider, Provider<Settings> settingsProvider,
                                          Provider<SecurityService> securityServiceProvider,
                                          Provider<BackNavigation> backNavigationProvider,
                                          Provider<CatalogService> catalogServiceProvider,
                                          Provider<ShelfUpdateHandler> shelfUpdateHandlerProvider) {
        this.localizerProvider = localizerProvider;
        this.settingsProvider = settingsProvider;
        this.securityServiceProvider = securityServiceProvider;
        this.backNavigationProvider = backNavigationProvider;
        this.catalogServiceProvider = catalogServiceProvider;
        this.shelfUpdateHandlerProvider = shelfUpdateHandlerProvider;
    }

    @Override
    public void injectMembers(ArchiveFragment instance) {
        // The order matters only if a provider's get() has side effects; every field is assigned
        // before the method returns.
        injectLocalizer(instance, localizerProvider.get());
        injectSettings(instance, settingsProvider.get());
        injectSecurityService(instance, securityServiceProvider.get());
        injectBackNavigation(instance, backNavigationProvider.get());
        injectCatalogService(instance, catalogServiceProvider.get());
        injectShelfUpdateHandler(instance, shelfUpdateHandlerProvider.get());
    }
    /**
     * The static setters can also be called on their own, for example to set one field in a test
     * without building the whole injector.
     */
    public static void injectLocalizer(ArchiveFragment instance, Localizer localizer) {
        instance.localizer = localizer;
    }

    public static void injectSettings(ArchiveFragment instance, Settings settings) {
        // Settings goes into the field named appSettings, not settings.
        instance.appSettings = settings;
    }

    public static void injectSecurityService(ArchiveFragment instance, SecurityService securityService) {
        instance.securityService = securityService;
    }

    public static void injectBackNavigation(ArchiveFragment instance, BackNavigation backNavigation) {
        // BackNavigation is stored in the field backHandler.
        instance.backHandler = backNavigation;
    }

    public static void injectCatalogService(ArchiveFragment instance, CatalogService catalogService) {
        // CatalogService is stored in the field shelfService.
        instance.shelfService = catalogService;
    }

    public static void injectShelfUpdateHandler(ArchiveFragment instance, ShelfUpdateHandler shelfUpdateHandler) {
        // ShelfUpdateHandler is stored in the field shelfReloadListener.
        instance.shelfReloadListener = shelfUpdateHandler;
    }
}
