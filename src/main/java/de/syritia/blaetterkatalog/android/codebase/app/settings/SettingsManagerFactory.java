/*
 * Dagger factory that builds a SettingsManager from a context provider and a config-directory
 * provider.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.io.File;

public final class SettingsManagerFactory implements Factory<SettingsManager> {
  private final Provider<Context> contextProvider;

  private final Provider<File> fileProvider;

  public SettingsManagerFactory(Provider<Context> contextProvider, Provider<File> fileProvider) {
    this.contextProvider = contextProvider;
    this.fileProvider = fileProvider;
  }

  @Override
  public SettingsManager get() {
    // Every get creates a new SettingsManager; nothing is cached here, so any single-instance
    // scoping must come from the component using this factory.
    return newInstance(contextProvider, fileProvider);
  }

  public static SettingsManagerFactory create(Provider<Context> contextProvider, Provider<File> fileProvider) {
    return new SettingsManagerFactory(contextProvider, fileProvider);
  }

  public static SettingsManager newInstance(Provider<Context> contextProvider, Provider<File> fileProvider) {
    // Both providers are dereferenced at creation time, not when settings are later read.
    return new SettingsManager(contextProvider.get(), fileProvider.get());
  }
}
