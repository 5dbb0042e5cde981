package de.syritia.blaetterkatalog.android.shelf.ui;

import d.c.c_2;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.provider.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode;
import h.a.a_2;

/**
 * Provider-based factory. Each get() builds a new ExcerptMenuItem and reads every provider again.
 */
public final class ExcerptMenuItem_Factory implements c_2<ExcerptMenuItem> {
  private final a_2<DebugAwareApplication> activityProvider;

  private final a_2<ShelfMode> excerptServiceProvider;

  private final a_2<Localizer> localizationProvider;

  private final a_2<Settings> settingsProvider;

  private final a_2<Boolean> enabledProvider;

  private final a_2<String> titleProvider;

  private final a_2<String> subtitleProvider;

  /**
   * Stores the providers without resolving them; get() resolves them later.
   */
  public ExcerptMenuItem_Factory(a_2<DebugAwareApplication> activityProvider,
      a_2<ShelfMode> excerptServiceProvider, a_2<Localizer> localizationProvider,
      a_2<Settings> settingsProvider, a_2<Boolean> enabledProvider,
      a_2<String> titleProvider, a_2<String> subtitleProvider) {
    this.activityProvider = activityProvider;
    this.excerptServiceProvider = excerptServiceProvider;
    this.localizationProvider = localizationProvider;
    this.settingsProvider = settingsProvider;
    this.enabledProvider = enabledProvider;
    this.titleProvider = titleProvider;
    this.subtitleProvider = subtitleProvider;
  }

  /**
   * Static creation method that mirrors the constructor.
   */
  public static ExcerptMenuItem_Factory create(
      a_2<DebugAwareApplication> activityProvider,
      a_2<ShelfMode> excerptServiceProvider,
      a_2<Localizer> localizationProvider,
      a_2<Settings> settingsProvider,
      a_2<Boolean> enabledProvider,
      a_2<String> titleProvider,
      a_2<String> subtitleProvider) {
    return new ExcerptMenuItem_Factory(
        activityProvider,
        excerptServiceProvider,
        localizationProvider,
        settingsProvider,
        enabledProvider,
        titleProvider,
        subtitleProvider);
  }

  /**
   * Resolves each provider once, in constructor-argument order, and builds a new item; nothing is
   * cached here.
   */
  public static ExcerptMenuItem provideInstance(a_2<DebugAwareApplication> activityProvider,
      a_2<ShelfMode> excerptServiceProvider, a_2<Localizer> localizationProvider,
      a_2<Settings> settingsProvider, a_2<Boolean> enabledProvider,
      a_2<String> titleProvider, a_2<String> subtitleProvider) {
    return new ExcerptMenuItem(
        activityProvider.get(),
        excerptServiceProvider.get(),
        localizationProvider.get(),
        settingsProvider.get(),
        enabledProvider.get(),
        titleProvider.get(),
        subtitleProvider.get());
  }

  @Override
  public ExcerptMenuItem get() {
    // Delegates to provideInstance, so every call returns a separate instance.
    return provideInstance(
        activityProvider,
        excerptServiceProvider,
        localizationProvider,
        settingsProvider,
        enabledProvider,
        titleProvider,
        subtitleProvider);
  }
}
