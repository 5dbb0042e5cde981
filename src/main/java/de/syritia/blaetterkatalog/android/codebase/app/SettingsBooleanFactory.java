/*
 * Provides a Boolean by reading the "bkbo.enabled" flag, through AppModule.isBkboEnabled, from the
 * Settings its provider supplies; the oauth flag is not used here. Each get reads the setting
 * again, and a null result makes checkNotNull throw.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import javax.inject.Provider;

public final class SettingsBooleanFactory implements Factory<Boolean> {
  private final Provider<Settings> provider;

  public SettingsBooleanFactory(Provider<Settings> provider) {
    this.provider = provider;
  }

  @Override
  public Boolean get() {
    return provideBoolean(provider);
  }

  public static SettingsBooleanFactory create(Provider<Settings> provider) {
    return new SettingsBooleanFactory(provider);
  }

  public static Boolean provideBoolean(Provider<Settings> provider) {
    return checkedBoolean(provider.get());
  }

  public static Boolean checkedBoolean(Settings instance) {
    return Preconditions.checkNotNull(AppModule.isBkboEnabled(instance), "Cannot return null from a non-@Nullable @Provides method");
  }
}
