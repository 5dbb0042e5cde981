/*
 * Dagger factory that takes a Context from its provider on every get call and hands it to
 * DataModule.provideCacheDir, rejecting a null result.
 */
package de.syritia.blaetterkatalog.android.cfl.data.injection;

import android.content.Context;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheDirFactory implements Factory<File> {
  private final Provider<Context> contextProvider;

  public CacheDirFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    // checkNotNull throws NullPointerException with this message if provideCacheDir returns null.
    return Preconditions.checkNotNull(
        DataModule.provideCacheDir(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheDirFactory create(Provider<Context> contextProvider) {
    return new CacheDirFactory(contextProvider);
  }
}
