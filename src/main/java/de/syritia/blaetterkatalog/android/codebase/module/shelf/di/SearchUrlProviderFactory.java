/*
 * Supplies the search ShelfRequest to Dagger by resolving a Localizer, Settings and a Boolean flag
 * and passing them to SearchUrlModule.buildSearchUrl. That method takes the current target group's
 * search path when it is set, otherwise the selected catalog language's path, and adds the pf=adr
 * and udid parameters only when the flag is true. buildSearchUrl returns null when the path is
 * rejected as an invalid URL, and the check here turns that into a NullPointerException.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequest;
import javax.inject.Provider;

/**
 *
 * Factory to provide template URL for shelf url builder
 *
 */
public final class SearchUrlProviderFactory implements Factory<ShelfRequest> {
    private final Provider<Localizer> localizerProvider;
    private final Provider<Settings> settingsProvider;
    /**
     * Resolved on every get(); buildSearchUrl unboxes this Boolean, so a null flag throws there.
     */
    private final Provider<Boolean> flagProvider;

    public SearchUrlProviderFactory(Provider<Localizer> localizerProvider, Provider<Settings> settingsProvider, Provider<Boolean> flagProvider) {
        this.localizerProvider = localizerProvider;
        this.settingsProvider = settingsProvider;
        this.flagProvider = flagProvider;
    }

    @Override
    public ShelfRequest get() {
        return proxyProvideSearchUrl(localizerProvider, settingsProvider, flagProvider);
    }

    public static SearchUrlProviderFactory create(Provider<Localizer> localizerProvider, Provider<Settings> settingsProvider, Provider<Boolean> flagProvider) {
        return new SearchUrlProviderFactory(localizerProvider, settingsProvider, flagProvider);
    }

    public static ShelfRequest proxyProvideSearchUrl(Provider<Localizer> localizerProvider, Provider<Settings> settingsProvider, Provider<Boolean> flagProvider) {
        return provideSearchUrl(localizerProvider.get(), settingsProvider.get(), flagProvider.get());
    }

    /**
     * Worked case: with the flag false, the request carries only the search path, with no added
     * query parameters.
     */
    public static ShelfRequest provideSearchUrl(Localizer localizer, Settings settings, Boolean isGlobalSearch) {
        ShelfRequest r = SearchUrlModule.buildSearchUrl(localizer, settings, isGlobalSearch);
        Preconditions.checkNotNull(
                r, "Cannot return null from a non-@Nullable @Provides method");
        return r;
    }
}
