package de.syritia.blaetterkatalog.android.cfl.data.store.image.file;

import d.c.c_2;

import h.a.a_2;

import java.io.File;

/**
 * Each get() call builds a new cache over the directory the provider returns at that moment.
 */
public final class FileImageCacheFactory implements c_2<FileImageCache> {
  private final a_2<File> directoryProvider;

  public FileImageCacheFactory(a_2<File> directoryProvider) {
    this.directoryProvider = directoryProvider;
  }

  @Override
  public FileImageCache get() {
    return new FileImageCache(directoryProvider.get());
  }

  public static FileImageCacheFactory create(a_2<File> directoryProvider) {
    return new FileImageCacheFactory(directoryProvider);
  }
}
