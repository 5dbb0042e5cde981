/*
 * Dagger factory that exposes AtomFeedRepositoryImpl as CatalogService by passing the provided
 * repository through RepositoryModule.provideRepository. Both get() and proxyProvideRepository
 * check the result with Preconditions.checkNotNull, which throws NullPointerException with the
 * given message, so a null binding fails here and not later in a caller.
 */
package de.syritia.blaetterkatalog.android.cfl.data.repository.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.repository.AtomFeedRepositoryImpl;
import de.syritia.blaetterkatalog.android.cfl.domain.a.c.CatalogService;

import javax.inject.Provider;

public final class ProvideRepositoryFactory implements Factory<CatalogService> {
  private final Provider<AtomFeedRepositoryImpl> repositoryProvider;

  public ProvideRepositoryFactory(Provider<AtomFeedRepositoryImpl> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Pulls one repository from the provider per call. Whether it is a shared instance depends on
   * that provider.
   */
  @Override
  public CatalogService get() {
    return Preconditions.checkNotNull(
        RepositoryModule.provideRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideRepositoryFactory create(
      Provider<AtomFeedRepositoryImpl> repositoryProvider) {
    return new ProvideRepositoryFactory(repositoryProvider);
  }

  /**
   * Same binding and null check for a repository that is already built, without going through a
   * provider.
   */
  public static CatalogService proxyProvideRepository(AtomFeedRepositoryImpl repository) {
    return Preconditions.checkNotNull(
        RepositoryModule.provideRepository(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
