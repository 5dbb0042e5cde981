/*
 * Dagger factory that builds a TargetGroupMenuItem from a provided application context and
 * Localizer. Every get call returns a new item and reads both providers again.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import javax.inject.Provider;

/**
 * Holds only the providers; no item is built until get or newInstance is called.
 */
public final class TargetGroupMenuItemFactory implements Factory<TargetGroupMenuItem> {

    private final Provider<DebugAwareApplication> contextProvider;
    private final Provider<Localizer> configProvider;

    public TargetGroupMenuItemFactory(Provider<DebugAwareApplication> contextProvider,
            Provider<Localizer> configProvider) {
            this.contextProvider = contextProvider;
            this.configProvider = configProvider;
    }

    /**
     * Only wraps the providers; it does not call them.
     */
    public static TargetGroupMenuItemFactory create(Provider<DebugAwareApplication> contextProvider,
            Provider<Localizer> configProvider) {
        return new TargetGroupMenuItemFactory(contextProvider, configProvider);
    }

    public static TargetGroupMenuItem newInstance(Provider<DebugAwareApplication> contextProvider,
            Provider<Localizer> configProvider) {
        // Both providers are read at this point, so each item gets whatever values they return at
        // that moment.
        return new TargetGroupMenuItem(contextProvider.get(), configProvider.get());
    }

    @Override
    public TargetGroupMenuItem get() {
        return newInstance(contextProvider, configProvider);
    }
}
