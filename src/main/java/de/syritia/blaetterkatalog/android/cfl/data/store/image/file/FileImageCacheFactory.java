/*
 * Dagger factory that builds a FileImageCache from a directory supplied by an injected File
 * provider.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.image.file;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.io.File;

public final class FileImageCacheFactory implements Factory<FileImageCache> {
  private final Provider<File> directoryProvider;

  public FileImageCacheFactory(Provider<File> directoryProvider) {
    this.directoryProvider = directoryProvider;
  }

  @Override
  public FileImageCache get() {
    // The provider is queried on every get, so each new cache uses whatever directory the provider
    // returns at that moment.
    return new FileImageCache(directoryProvider.get());
  }

  public static FileImageCacheFactory create(Provider<File> directoryProvider) {
    return new FileImageCacheFactory(directoryProvider);
  }
}
