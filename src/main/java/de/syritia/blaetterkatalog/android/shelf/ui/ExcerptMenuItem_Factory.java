/*
 * Dagger-style factory that builds a new ExcerptMenuItem on every get() call. It pulls one value
 * from each of seven providers and hands them to the constructor in its parameter order. The
 * static create() wraps the providers in a factory. provideInstance() does the building, so it can
 * also be called without a factory instance. Nothing is cached, so two get() calls give two
 * separate menu items, each built from fresh provider values.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode;
import javax.inject.Provider;

public final class ExcerptMenuItem_Factory implements Factory<ExcerptMenuItem> {
  /**
   * There is one provider per constructor parameter. Each is kept as given and asked for a value
   * only when an item is built.
   */
  private final Provider<DebugAwareApplication> activityProvider;

  private final Provider<ShelfMode> excerptServiceProvider;

  private final Provider<Localizer> localizationProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Boolean> enabledProvider;

  private final Provider<String> titleProvider;

  private final Provider<String> subtitleProvider;

  public ExcerptMenuItem_Factory(Provider<DebugAwareApplication> activityProvider,
      Provider<ShelfMode> excerptServiceProvider, Provider<Localizer> localizationProvider,
      Provider<Settings> settingsProvider, Provider<Boolean> enabledProvider,
      Provider<String> titleProvider, Provider<String> subtitleProvider) {
    this.activityProvider = activityProvider;
    this.excerptServiceProvider = excerptServiceProvider;
    this.localizationProvider = localizationProvider;
    this.settingsProvider = settingsProvider;
    this.enabledProvider = enabledProvider;
    this.titleProvider = titleProvider;
    this.subtitleProvider = subtitleProvider;
  }

  public static ExcerptMenuItem_Factory create(
      Provider<DebugAwareApplication> activityProvider,
      Provider<ShelfMode> excerptServiceProvider,
      Provider<Localizer> localizationProvider,
      Provider<Settings> settingsProvider,
      Provider<Boolean> enabledProvider,
      Provider<String> titleProvider,
      Provider<String> subtitleProvider) {
    return new ExcerptMenuItem_Factory(
        activityProvider,
        excerptServiceProvider,
        localizationProvider,
        settingsProvider,
        enabledProvider,
        titleProvider,
        subtitleProvider);
  }

  public static ExcerptMenuItem provideInstance(Provider<DebugAwareApplication> activityProvider,
      Provider<ShelfMode> excerptServiceProvider, Provider<Localizer> localizationProvider,
      Provider<Settings> settingsProvider, Provider<Boolean> enabledProvider,
      Provider<String> titleProvider, Provider<String> subtitleProvider) {
    // Arguments are positional. titleProvider and subtitleProvider share the type
    // Provider<String>, so swapping them would still compile but feed the wrong values. The value
    // from enabledProvider is passed on as a boxed Boolean, so a null is not unboxed here.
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
    // Delegates to provideInstance with the stored providers, so each call fetches new values from
    // all seven of them.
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
