/*
 * Provides the cover folder by passing the files directory from its provider to
 * AppModule.coverDirectory, which creates <files>/data/cover if it is missing.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.io.File;

public final class CoverDirFactory implements Factory<File> {
  private final Provider<File> filesDirectoryProvider;

  public CoverDirFactory(Provider<File> filesDirectoryProvider) {
    this.filesDirectoryProvider = filesDirectoryProvider;
  }

  @Override
  public File get() {
    return provideCoverDir(filesDirectoryProvider);
  }

  public static CoverDirFactory create(Provider<File> filesDirectoryProvider) {
    return new CoverDirFactory(filesDirectoryProvider);
  }

  public static File provideCoverDir(Provider<File> filesDirectoryProvider) {
    return checkedCoverDir(filesDirectoryProvider.get());
  }

  public static File checkedCoverDir(File filesDirectory) {
    // A folder that cannot be created comes back as null, and checkNotNull turns that into a
    // NullPointerException.
    return Preconditions.checkNotNull(AppModule.coverDirectory(filesDirectory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
