/*
 * Dagger factory that builds a new CoverImagePicassoProvider on every get call, taking a fresh
 * context and caching interceptor from its two providers each time. The static create method and
 * the constructor are equivalent ways to obtain the factory.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.content.Context;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CacheInterceptor;
import javax.inject.Provider;

public final class CoverImagePicassoProviderFactory implements Factory<CoverImagePicassoProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<CacheInterceptor> cachingInterceptorProvider;

  public CoverImagePicassoProviderFactory(
      Provider<Context> contextProvider,
      Provider<CacheInterceptor> cachingInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.cachingInterceptorProvider = cachingInterceptorProvider;
  }

  public static CoverImagePicassoProviderFactory create(
      Provider<Context> contextProvider,
      Provider<CacheInterceptor> cachingInterceptorProvider) {
    return new CoverImagePicassoProviderFactory(contextProvider, cachingInterceptorProvider);
  }

  /**
   * Resolves both providers exactly once and passes the values to the provider's constructor in
   * the same order.
   */
  public static CoverImagePicassoProvider newInstance(
      Provider<Context> contextProvider,
      Provider<CacheInterceptor> cachingInterceptorProvider) {
    return new CoverImagePicassoProvider(contextProvider.get(), cachingInterceptorProvider.get());
  }

  @Override
  public CoverImagePicassoProvider get() {
    return newInstance(contextProvider, cachingInterceptorProvider);
  }
}
