/*
 * Dagger factory that builds a LinkMenuItem from a provided application context and link
 * description. Each get call builds a new item and asks both providers for their values again.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.SidemenuItem;
import javax.inject.Provider;

/**
 * Holds only the providers; no item is built until get or newInstance is called.
 */
public final class LinkMenuItemFactory implements Factory<LinkMenuItem> {

    private final Provider<DebugAwareApplication> contextProvider;
    private final Provider<SidemenuItem> linkInfoProvider;

    public LinkMenuItemFactory(Provider<DebugAwareApplication> contextProvider,
            Provider<SidemenuItem> linkInfoProvider) {
        this.contextProvider = contextProvider;
        this.linkInfoProvider = linkInfoProvider;
    }

    /**
     * Only wraps the providers; it does not call them.
     */
    public static LinkMenuItemFactory create(Provider<DebugAwareApplication> contextProvider,
            Provider<SidemenuItem> linkInfoProvider) {
        return new LinkMenuItemFactory(contextProvider, linkInfoProvider);
    }

    public static LinkMenuItem newInstance(Provider<DebugAwareApplication> contextProvider,
            Provider<SidemenuItem> linkInfoProvider) {
        // Both providers are read at this point, so each item gets whatever values they return at
        // that moment.
        return new LinkMenuItem(contextProvider.get(), linkInfoProvider.get());
    }

    @Override
    public LinkMenuItem get() {
        return newInstance(contextProvider, linkInfoProvider);
    }
}
