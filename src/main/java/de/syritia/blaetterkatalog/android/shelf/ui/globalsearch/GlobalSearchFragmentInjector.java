package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ElementTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequestExecutor;

import java.io.File;

import javax.inject.Provider;

import security.client.android.core.auth.session.service.SecurityService;

/**
 * Sets the injected fields of GlobalSearchFragment: the global search request
 * (SearchUrlProviderFactory), its executor (SearchUrlModule.createUrlBuilder) and what the hits'
 * view holders need to open a catalog.
 */
public final class GlobalSearchFragmentInjector implements MembersInjector<GlobalSearchFragment> {
    private final Provider<ShelfRequest> searchRequestProvider;
    private final Provider<ShelfRequestExecutor> requestExecutorProvider;
    private final Provider<Localizer> localizerProvider;
    private final Provider<Settings> settingsProvider;
    private final Provider<ElementTitleResolver> titleResolverProvider;
    private final Provider<CatalogService> catalogServiceProvider;
    private final Provider<SecurityService> securityServiceProvider;
    private final Provider<File> downloadDirProvider;
    private final Provider<PurchaseContract> purchaseHandlerProvider;
    private final Provider<Boolean> bkboModeProvider;
    private final Provider<String> bookmarksKeyProvider;
    private final Provider<String> bookmarksNameProvider;

    public GlobalSearchFragmentInjector(Provider<ShelfRequest> searchRequestProvider,
                                        Provider<ShelfRequestExecutor> requestExecutorProvider,
                                        Provider<Localizer> localizerProvider,
                                        Provider<Settings> settingsProvider,
                                        Provider<ElementTitleResolver> titleResolverProvider,
                                        Provider<CatalogService> catalogServiceProvider,
                                        Provider<SecurityService> securityServiceProvider,
                                        Provider<File> downloadDirProvider,
                                        Provider<PurchaseContract> purchaseHandlerProvider,
                                        Provider<Boolean> bkboModeProvider,
                                        Provider<String> bookmarksKeyProvider,
                                        Provider<String> bookmarksNameProvider) {
        this.searchRequestProvider = searchRequestProvider;
        this.requestExecutorProvider = requestExecutorProvider;
        this.localizerProvider = localizerProvider;
        this.settingsProvider = settingsProvider;
        this.titleResolverProvider = titleResolverProvider;
        this.catalogServiceProvider = catalogServiceProvider;
        this.securityServiceProvider = securityServiceProvider;
        this.downloadDirProvider = downloadDirProvider;
        this.purchaseHandlerProvider = purchaseHandlerProvider;
        this.bkboModeProvider = bkboModeProvider;
        this.bookmarksKeyProvider = bookmarksKeyProvider;
        this.bookmarksNameProvider = bookmarksNameProvider;
    }

    @Override
    public void injectMembers(GlobalSearchFragment instance) {
        instance.searchRequest = searchRequestProvider.get();
        instance.requestExecutor = requestExecutorProvider.get();
        instance.localizer = localizerProvider.get();
        instance.settings = settingsProvider.get();
        instance.titleResolver = titleResolverProvider.get();
        instance.catalogService = catalogServiceProvider.get();
        instance.securityService = securityServiceProvider.get();
        instance.downloadDir = downloadDirProvider.get();
        instance.purchaseHandler = purchaseHandlerProvider.get();
        instance.bkboMode = bkboModeProvider.get();
        instance.bookmarksKey = bookmarksKeyProvider.get();
        instance.bookmarksName = bookmarksNameProvider.get();
    }
}
