package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.language.Localizer;

/**
 * Creates a new FaqMenuItem on every get().
 */
public final class FaqMenuItemFactory implements d.c.c_2<FaqMenuItem> {
  private final h.a.a_2<DebugAwareApplication> applicationProvider;

  private final h.a.a_2<Localizer> catalogProvider;

  private final h.a.a_2<ContentsMenu> parentProvider;

  public FaqMenuItemFactory(
      h.a.a_2<DebugAwareApplication> applicationProvider,
      h.a.a_2<Localizer> catalogProvider,
      h.a.a_2<ContentsMenu> parentProvider) {
    this.applicationProvider = applicationProvider;
    this.catalogProvider = catalogProvider;
    this.parentProvider = parentProvider;
  }

  public static FaqMenuItemFactory create(
      h.a.a_2<DebugAwareApplication> applicationProvider,
      h.a.a_2<Localizer> catalogProvider,
      h.a.a_2<ContentsMenu> parentProvider) {
    return new FaqMenuItemFactory(applicationProvider, catalogProvider, parentProvider);
  }

  public static FaqMenuItem newInstance(
      h.a.a_2<DebugAwareApplication> applicationProvider,
      h.a.a_2<Localizer> catalogProvider,
      h.a.a_2<ContentsMenu> parentProvider) {
    // Arguments must follow FaqMenuItem's constructor order: application, catalog, parent.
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
