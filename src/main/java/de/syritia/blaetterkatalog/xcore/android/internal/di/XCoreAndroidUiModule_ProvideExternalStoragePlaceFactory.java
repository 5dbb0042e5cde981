/*
 * Supplies a File for external storage, which XCoreAndroidUiModule.provideExternalStoragePlace
 * computes from an Android Context. get() hands off to provideInstance, which resolves the Context
 * and passes it to the proxy. The proxy throws a NullPointerException if the module returns null.
 * Each get() call resolves the Context and computes the File again, because nothing is cached.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.io.File;

/** A {@link dagger.internal.Factory} for {@linkplain de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule#provideExternalStoragePlace(android.content.Context) the @Module static method that introduces objects into the dependency graph}. */
public final class XCoreAndroidUiModule_ProvideExternalStoragePlaceFactory implements Factory<File> {
  private final Provider<Context> contextProvider;

  public XCoreAndroidUiModule_ProvideExternalStoragePlaceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideInstance(contextProvider);
  }

  public static File provideInstance(Provider<Context> contextProvider) {
    // The Context is fetched only when a File is requested, so the graph must be able to supply
    // one at that time.
    return proxyProvideExternalStoragePlace(contextProvider.get());
  }

  public static XCoreAndroidUiModule_ProvideExternalStoragePlaceFactory create(Provider<Context> contextProvider) {
    return new XCoreAndroidUiModule_ProvideExternalStoragePlaceFactory(contextProvider);
  }

  /**
   * A null File from the module fails here instead of being handed on to code that uses the
   * storage location.
   */
  public static File proxyProvideExternalStoragePlace(Context context) {
    return Preconditions.checkNotNull(
        XCoreAndroidUiModule.provideExternalStoragePlace(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
