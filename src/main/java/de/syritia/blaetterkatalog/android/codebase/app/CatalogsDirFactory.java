/*
 * Provides the catalogs folder by passing the files directory from its provider to
 * AppModule.catalogsDirectory, which creates <files>/data/catalogs if it is missing.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.io.File;

public final class CatalogsDirFactory implements Factory<File> {
  private final Provider<File> filesDirectoryProvider;

  public CatalogsDirFactory(Provider<File> filesDirectoryProvider) {
    this.filesDirectoryProvider = filesDirectoryProvider;
  }

  @Override
  public File get() {
    return provideCatalogsDir(filesDirectoryProvider);
  }

  public static CatalogsDirFactory create(Provider<File> filesDirectoryProvider) {
    return new CatalogsDirFactory(filesDirectoryProvider);
  }

  public static File provideCatalogsDir(Provider<File> filesDirectoryProvider) {
    return checkedCatalogsDir(filesDirectoryProvider.get());
  }

  public static File checkedCatalogsDir(File filesDirectory) {
    // When the folder cannot be created, catalogsDirectory returns null and checkNotNull throws,
    // so injection fails instead of handing out null.
    return Preconditions.checkNotNull(AppModule.catalogsDirectory(filesDirectory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
