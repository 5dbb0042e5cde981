/*
 * Dagger factory for a Set<Insets>: each get() resolves Settings from its provider and forwards it
 * to SettingsModule.provideEmptyCategories, which returns a new empty LinkedHashSet. The result is
 * then checked for null. Because nothing is cached, every get() hands out a distinct set, so
 * additions made by one consumer are not seen by another.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.Insets;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import javax.inject.Provider;

import java.util.Set;

public final class SettingsSetFactory implements Factory<Set<Insets>> {
  private final Provider<Settings> settingsProvider;

  public SettingsSetFactory(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static SettingsSetFactory create(Provider<Settings> settingsProvider) {
    return new SettingsSetFactory(settingsProvider);
  }

  public static Set<Insets> provideInstance(Provider<Settings> settingsProvider) {
    return provideEmptyCategories(settingsProvider.get());
  }

  public static Set<Insets> provideEmptyCategories(Settings settings) {
    return Preconditions.checkNotNull(SettingsModule.provideEmptyCategories(settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Set<Insets> get() {
    return provideInstance(settingsProvider);
  }
}
