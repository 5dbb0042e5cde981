/*
 * Supplies the directory File that AppModule.localizationDirectory returns for the Context taken
 * from its provider. get(), provideInstance and provideFilesDir all end in the same null-checked
 * call.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class ContextFileFactory implements Factory<java.io.File> {
  private final Provider<android.content.Context> contextProvider;

  public ContextFileFactory(Provider<android.content.Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideFilesDir(contextProvider.get());
  }

  public static ContextFileFactory create(Provider<android.content.Context> contextProvider) {
    return new ContextFileFactory(contextProvider);
  }

  public static java.io.File provideInstance(Provider<android.content.Context> contextProvider) {
    return provideFilesDir(contextProvider.get());
  }
  
  public static java.io.File provideFilesDir(android.content.Context context) {
    java.io.File file = AppModule.localizationDirectory(context);
    // A null directory raises a NullPointerException with this message here instead of being
    // injected.
    return Preconditions.checkNotNull(file, "Cannot return null from a non-@Nullable @Provides method");
  }
}
