package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.resources.localization.Localizer;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import d.c.c_2;
import h.a.a_2;

/**
 * Factory that builds a new TargetGroupMenu on every get call, resolving all three providers each
 * time.
 */
public final class NavigationMenuFactory implements c_2<TargetGroupMenu> {
    private final a_2<DebugAwareApplication> appProvider;

    private final a_2<ShelfActivity> activityProvider;

    private final a_2<Localizer> resourcesProvider;

    public NavigationMenuFactory(a_2<DebugAwareApplication> appProvider, a_2<ShelfActivity> activityProvider, a_2<Localizer> resourcesProvider) {
        this.appProvider = appProvider;
        this.activityProvider = activityProvider;
        this.resourcesProvider = resourcesProvider;
    }

    /**
     * Static creation entry matching the constructor, for callers that do not use new directly.
     */
    public static NavigationMenuFactory create(a_2<DebugAwareApplication> appProvider, a_2<ShelfActivity> activityProvider, a_2<Localizer> resourcesProvider) {
        return new NavigationMenuFactory(appProvider, activityProvider, resourcesProvider);
    }

    /**
     * Calls get on each provider in order: application, activity, localizer.
     */
    public static TargetGroupMenu provide(a_2<DebugAwareApplication> appProvider, a_2<ShelfActivity> activityProvider, a_2<Localizer> resourcesProvider) {
        return new TargetGroupMenu(appProvider.get(), activityProvider.get(), resourcesProvider.get());
    }

    @Override
    public TargetGroupMenu get() {
        return provide(appProvider, activityProvider, resourcesProvider);
    }
}
