/*
 * Provides the external files directory by resolving the Context from its provider and passing it
 * to AppModule.externalFilesDirectory.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.io.File;

public final class ExternalFilesDirFactory implements Factory<File> {
  private final Provider<Context> contextProvider;

  public ExternalFilesDirFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideExternalFilesDir(contextProvider);
  }

  public static ExternalFilesDirFactory create(Provider<Context> contextProvider) {
    return new ExternalFilesDirFactory(contextProvider);
  }

  public static File provideExternalFilesDir(Provider<Context> contextProvider) {
    return checkedExternalFilesDir(contextProvider.get());
  }

  public static File checkedExternalFilesDir(Context context) {
    // externalFilesDirectory returns null for a null Context or when resolving the canonical path
    // throws; checkNotNull turns either case into a NullPointerException.
    return Preconditions.checkNotNull(AppModule.externalFilesDirectory(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
