/*
 * Supplies the bottom navigation menu resource id through Dagger's Factory interface: get() reads
 * the configured menu, the FragmentFactory and the Settings from their providers and hands them to
 * ShelfModule2.provideBottomNavigationMenu, which picks the id.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.fragment.FragmentFactory;

import javax.inject.Provider;

public final class BottomNavigationMenuFactory implements Factory<Integer> {
    private final Provider<Integer> bottomNavigationMenuProvider;
    private final Provider<FragmentFactory> fragmentFactoryProvider;
    private final Provider<Settings> settingsProvider;

    public BottomNavigationMenuFactory(Provider<Integer> bottomNavigationMenuProvider,
                                       Provider<FragmentFactory> fragmentFactoryProvider,
                                       Provider<Settings> settingsProvider) {
        this.bottomNavigationMenuProvider = bottomNavigationMenuProvider;
        this.fragmentFactoryProvider = fragmentFactoryProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Each call asks all three providers again, so nothing is cached between calls.
     */
    @Override
    public Integer get() {
        return provideBottomNavigationMenu(bottomNavigationMenuProvider.get(), fragmentFactoryProvider.get(), settingsProvider.get());
    }

    /**
     * Static form for callers that already hold the values; checkNotNull throws
     * NullPointerException with the given message on a null result, although the module method
     * always returns either the given non-null id or a boxed resource id.
     */
    public static Integer provideBottomNavigationMenu(Integer bottomNavigationMenu, FragmentFactory fragmentFactory, Settings settings) {
        return Preconditions.checkNotNull(ShelfModule2.provideBottomNavigationMenu(bottomNavigationMenu, fragmentFactory, settings), "Cannot return null from a non-@Nullable @Provides method");
    }
}
