/*
 * Wraps provideExternalStoragePlace as a Dagger Factory that takes a Context from its provider on
 * every get. Nothing is cached, so each call runs the directory lookup again. When that lookup
 * returns null, for example for a null context, checkNotNull throws a NullPointerException before
 * the value reaches any injected field.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.io.File;

public final class ArticleViewModule_ProvideExternalStoragePlaceFactory
    implements Factory<File> {
  private final Provider<Context> contextProvider;

  public ArticleViewModule_ProvideExternalStoragePlaceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideInstance(contextProvider);
  }

  public static ArticleViewModule_ProvideExternalStoragePlaceFactory create(
      Provider<Context> contextProvider) {
    return new ArticleViewModule_ProvideExternalStoragePlaceFactory(contextProvider);
  }

  public static File provideInstance(Provider<Context> contextProvider) {
    return proxyProvideExternalStoragePlace(contextProvider.get());
  }

  public static File proxyProvideExternalStoragePlace(Context context) {
    return Preconditions.checkNotNull(
        ArticleViewModule.provideExternalStoragePlace(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
