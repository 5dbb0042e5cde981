/*
 * Dagger factory that builds a TargetGroupMenu from the application, the ShelfActivity and a
 * Localizer. Nothing is cached here, so every get() resolves all three providers and returns a new
 * menu. create and provide are static helpers, the second building a menu from providers without a
 * factory instance.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NavigationMenuFactory implements Factory<TargetGroupMenu> {
    private final Provider<DebugAwareApplication> appProvider;

    private final Provider<ShelfActivity> activityProvider;

    /**
     * Despite its name, this provider supplies the Localizer.
     */
    private final Provider<Localizer> resourcesProvider;

    public NavigationMenuFactory(Provider<DebugAwareApplication> appProvider, Provider<ShelfActivity> activityProvider, Provider<Localizer> resourcesProvider) {
        this.appProvider = appProvider;
        this.activityProvider = activityProvider;
        this.resourcesProvider = resourcesProvider;
    }

    public static NavigationMenuFactory create(Provider<DebugAwareApplication> appProvider, Provider<ShelfActivity> activityProvider, Provider<Localizer> resourcesProvider) {
        return new NavigationMenuFactory(appProvider, activityProvider, resourcesProvider);
    }

    public static TargetGroupMenu provide(Provider<DebugAwareApplication> appProvider, Provider<ShelfActivity> activityProvider, Provider<Localizer> resourcesProvider) {
        // The providers are resolved in the order application, activity, localizer and passed to
        // the constructor in that order.
        return new TargetGroupMenu(appProvider.get(), activityProvider.get(), resourcesProvider.get());
    }

    @Override
    public TargetGroupMenu get() {
        return provide(appProvider, activityProvider, resourcesProvider);
    }
}
