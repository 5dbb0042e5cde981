/*
 * Dagger factory that takes a File from its upstream provider on each get and passes it through
 * DataModule.provideFileCacheDir, throwing NullPointerException if that returns null.
 */
package de.syritia.blaetterkatalog.android.cfl.data.injection;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FileFactory implements Factory<File> {
  /**
   * Supplies the input directory for provideFileCacheDir, not the result.
   */
  private final Provider<File> providerProvider;

  public FileFactory(Provider<File> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public File get() {
    return Preconditions.checkNotNull(
        DataModule.provideFileCacheDir(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FileFactory create(Provider<File> providerProvider) {
    return new FileFactory(providerProvider);
  }
}
