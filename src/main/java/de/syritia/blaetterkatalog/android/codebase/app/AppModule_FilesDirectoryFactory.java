/*
 * A Dagger Factory for a File. Each get resolves the Context from its provider and passes it to
 * AppModule.filesDirectory, and it throws NullPointerException instead of returning null. No
 * result is cached.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.io.File;

/**
 * The application's files directory, from which the catalogs and covers directories are derived.
 */
public final class AppModule_FilesDirectoryFactory implements Factory<File> {
  private final Provider<Context> contextProvider;

  public AppModule_FilesDirectoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideFilesDirectory(contextProvider);
  }

  public static AppModule_FilesDirectoryFactory create(Provider<Context> contextProvider) {
    return new AppModule_FilesDirectoryFactory(contextProvider);
  }

  public static File provideFilesDirectory(Provider<Context> contextProvider) {
    return checkedFilesDirectory(contextProvider.get());
  }

  /**
   * Can be called directly with a Context when no provider is at hand, and it applies the same
   * null check.
   */
  public static File checkedFilesDirectory(Context context) {
    return Preconditions.checkNotNull(AppModule.filesDirectory(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
