/*
 * Produces a ShelfElementOpener through Dagger's Factory interface. The factory holds sixteen
 * providers, one per constructor argument of the opener. get() resolves every provider on each
 * call and passes the values to the static provideShelf, which delegates to
 * ShelfModule2.provideShelf and rejects a null result. No value is cached, so repeated get() calls
 * build a new opener from freshly requested dependencies.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ElementTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfElementOpener;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadView;

import java.io.File;

import javax.inject.Provider;

public final class ShelfFactory implements Factory<ShelfElementOpener> {
    private final Provider<Localizer> localizerProvider;
    /**
     * The Otto event bus type is written fully qualified because it is not imported; the same
     * applies to SecurityService below.
     */
    private final Provider<com.squareup.otto.Bus> eventBusProvider;
    private final Provider<DownloadPresenter> downloadPresenterProvider;
    private final Provider<DownloadView> downloadViewProvider;
    private final Provider<CatalogService> catalogServiceProvider;
    private final Provider<ShelfActivity> activityProvider;
    private final Provider<Settings> settingsProvider;
    private final Provider<ElementTitleResolver> elementTitleResolverProvider;
    /**
     * extDir and cacheDir share the type Provider<File>, so only their position tells them apart;
     * swapping them in the constructor or in the call below would still compile.
     */
    private final Provider<File> extDirProvider;
    private final Provider<File> cacheDirProvider;
    /**
     * downloadEnabled and bkboModeEnabled are both Provider<Boolean> and, like the two File and
     * the two String providers, depend purely on argument order.
     */
    private final Provider<Boolean> downloadEnabledProvider;
    private final Provider<security.client.android.core.auth.session.service.SecurityService> securityServiceProvider;
    private final Provider<Boolean> bkboModeEnabledProvider;
    private final Provider<PurchaseContract> purchaseContractProvider;
    private final Provider<String> bookmarkPrefIdProvider;
    private final Provider<String> bookmarkPrefNameProvider;

    /**
     * Constructor parameter order must match the field assignments and the order in which get()
     * forwards values; the compiler does not catch mix-ups within the same-typed pairs.
     */
    public ShelfFactory(Provider<Localizer> localizerProvider,
                        Provider<com.squareup.otto.Bus> eventBusProvider,
                        Provider<DownloadPresenter> downloadPresenterProvider,
                        Provider<DownloadView> downloadViewProvider,
                        Provider<CatalogService> catalogServiceProvider,
                        Provider<ShelfActivity> activityProvider,
                        Provider<Settings> settingsProvider,
                        Provider<ElementTitleResolver> elementTitleResolverProvider,
                        Provider<File> extDirProvider,
                        Provider<File> cacheDirProvider,
                        Provider<Boolean> downloadEnabledProvider,
                        Provider<security.client.android.core.auth.session.service.SecurityService> securityServiceProvider,
                        Provider<Boolean> bkboModeEnabledProvider,
                        Provider<PurchaseContract> purchaseContractProvider,
                        Provider<String> bookmarkPrefIdProvider,
                        Provider<String> bookmarkPrefNameProvider) {
        this.localizerProvider = localizerProvider;
        this.eventBusProvider = eventBusProvider;
        this.downloadPresenterProvider = downloadPresenterProvider;
        this.downloadViewProvider = downloadViewProvider;
        this.catalogServiceProvider = catalogServiceProvider;
        this.activityProvider = activityProvider;
        this.settingsProvider = settingsProvider;
        this.elementTitleResolverProvider = elementTitleResolverProvider;
        this.extDirProvider = extDirProvider;
        this.cacheDirProvider = cacheDirProvider;
        this.downloadEnabledProvider = downloadEnabledProvider;
        this.securityServiceProvider = securityServiceProvider;
        this.bkboModeEnabledProvider = bkboModeEnabledProvider;
        this.purchaseContractProvider = purchaseContractProvider;
        this.bookmarkPrefIdProvider = bookmarkPrefIdProvider;
        this.bookmarkPrefNameProvider = bookmarkPrefNameProvider;
    }

    @Override
    public ShelfElementOpener get() {
        // Java evaluates the arguments left to right, so the providers are queried in field order;
        // this order counts if one provider's get() has side effects another relies on.
        return provideShelf(
                localizerProvider.get(),
                eventBusProvider.get(),
                downloadPresenterProvider.get(),
                downloadViewProvider.get(),
                catalogServiceProvider.get(),
                activityProvider.get(),
                settingsProvider.get(),
                elementTitleResolverProvider.get(),
                extDirProvider.get(),
                cacheDirProvider.get(),
                downloadEnabledProvider.get(),
                securityServiceProvider.get(),
                bkboModeEnabledProvider.get(),
                purchaseContractProvider.get(),
                bookmarkPrefIdProvider.get(),
                bookmarkPrefNameProvider.get());
    }

    /**
     * Static form for callers that already hold the dependency values; beyond delegating, it only
     * adds the null check, which throws NullPointerException with the given message.
     */
    public static ShelfElementOpener provideShelf(
            Localizer localizer,
            com.squareup.otto.Bus eventBus,
            DownloadPresenter downloadPresenter,
            DownloadView downloadView,
            CatalogService catalogService,
            ShelfActivity activity,
            Settings settings,
            ElementTitleResolver elementTitleResolver,
            File extDir,
            File cacheDir,
            Boolean downloadEnabled,
            security.client.android.core.auth.session.service.SecurityService securityService,
            Boolean bkboModeEnabled,
            PurchaseContract purchaseContract,
            String bookmarkPrefId,
            String bookmarkPrefName) {
        // The sixteen values are forwarded unchanged and in the same order;
        // ShelfModule2.provideShelf passes them, position for position, straight to the
        // ShelfElementOpener constructor.
        return Preconditions.checkNotNull(ShelfModule2.provideShelf(localizer, eventBus, downloadPresenter, downloadView,
                catalogService, activity, settings, elementTitleResolver, extDir, cacheDir, downloadEnabled,
                securityService, bkboModeEnabled, purchaseContract, bookmarkPrefId, bookmarkPrefName),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
