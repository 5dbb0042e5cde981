/*
 * Builds CacheInterceptor instances for dependency injection: get() and the static newInstance
 * share one construction path, and of() wraps a provider into a new factory.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Injection factory that resolves the CoverRequestStore provider once per CacheInterceptor it creates.
 */
public final class CacheInterceptorFactory implements Factory<CacheInterceptor> {
   private final Provider<CoverRequestStore> requestCacheProvider;

   @Override
   public CacheInterceptor get() {
      return newInstance(this.requestCacheProvider);
   }

   public static CacheInterceptorFactory of(Provider<CoverRequestStore> requestCacheProvider) {
      return new CacheInterceptorFactory(requestCacheProvider);
   }

   /**
    * Each call asks the provider again, so whether interceptors share one store depends on how
    * that provider is scoped.
    */
   public static CacheInterceptor newInstance(Provider<CoverRequestStore> requestCacheProvider) {
      return new CacheInterceptor(requestCacheProvider.get());
   }

   public CacheInterceptorFactory(Provider<CoverRequestStore> requestCacheProvider) {
      this.requestCacheProvider = requestCacheProvider;
   }
}
