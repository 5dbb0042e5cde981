/*
 * Dagger-style factory for a Boolean from AppModule.isOauthEnabled, evaluated afresh on each get
 * with Settings taken from the provider.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import javax.inject.Provider;

public final class SettingBooleanFactory implements Factory<Boolean> {
  private final Provider<Settings> settingsProvider;

  public SettingBooleanFactory(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static SettingBooleanFactory create(Provider<Settings> settingsProvider) {
    return new SettingBooleanFactory(settingsProvider);
  }

  public static Boolean provideFromProvider(Provider<Settings> settingsProvider) {
    return create(settingsProvider.get());
  }

  /**
   * This create overload takes Settings and returns the Boolean itself, while the one taking a
   * Provider returns a factory.
   */
  public static Boolean create(Settings settings) {
    return Preconditions.checkNotNull(AppModule.isOauthEnabled(settings), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Boolean get() {
    return provideFromProvider(settingsProvider);
  }
}
