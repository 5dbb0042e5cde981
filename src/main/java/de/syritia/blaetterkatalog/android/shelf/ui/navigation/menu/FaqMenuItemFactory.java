/*
 * Dagger factory that builds a FaqMenuItem from three providers. get delegates to the static
 * newInstance, which calls each provider once, in the order application, catalog, parent. Every
 * get therefore yields a new FaqMenuItem holding whatever instances the providers hand out at that
 * moment. create is only a static way to construct the factory with the same three providers.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;

public final class FaqMenuItemFactory implements dagger.internal.Factory<FaqMenuItem> {
  private final javax.inject.Provider<DebugAwareApplication> applicationProvider;

  private final javax.inject.Provider<Localizer> catalogProvider;

  private final javax.inject.Provider<ContentsMenu> parentProvider;

  public FaqMenuItemFactory(
      javax.inject.Provider<DebugAwareApplication> applicationProvider,
      javax.inject.Provider<Localizer> catalogProvider,
      javax.inject.Provider<ContentsMenu> parentProvider) {
    this.applicationProvider = applicationProvider;
    this.catalogProvider = catalogProvider;
    this.parentProvider = parentProvider;
  }

  public static FaqMenuItemFactory create(
      javax.inject.Provider<DebugAwareApplication> applicationProvider,
      javax.inject.Provider<Localizer> catalogProvider,
      javax.inject.Provider<ContentsMenu> parentProvider) {
    return new FaqMenuItemFactory(applicationProvider, catalogProvider, parentProvider);
  }

  public static FaqMenuItem newInstance(
      javax.inject.Provider<DebugAwareApplication> applicationProvider,
      javax.inject.Provider<Localizer> catalogProvider,
      javax.inject.Provider<ContentsMenu> parentProvider) {
    // Providers are resolved here on each call rather than when the factory is built, so reuse of
    // the application, catalog or parent is left to the providers themselves.
    return new FaqMenuItem(
        applicationProvider.get(),
        catalogProvider.get(),
        parentProvider.get());
  }

  @Override
  public FaqMenuItem get() {
    return newInstance(applicationProvider, catalogProvider, parentProvider);
  }
}
