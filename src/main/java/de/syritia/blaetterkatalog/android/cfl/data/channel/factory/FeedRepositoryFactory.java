/*
 * Dagger factory that supplies the Realm-backed feed repository wherever a MagazineRepository is
 * injected. get() takes a RealmFeedRepository from its provider and returns that same object typed
 * as the interface, and provideRepository does the same for an instance the caller already holds.
 * Both run the RepositoryNullChecks helper and then Dagger's not-null check, so a null repository
 * ends in a NullPointerException with the quoted message.
 */
package de.syritia.blaetterkatalog.android.cfl.data.channel.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.cfl.data.channel.repository.RealmFeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.MagazineRepository;

import javax.inject.Provider;

public final class FeedRepositoryFactory implements Factory<MagazineRepository> {
  private final Provider<RealmFeedRepository> repositoryProvider;

  public FeedRepositoryFactory(Provider<RealmFeedRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static FeedRepositoryFactory create(Provider<RealmFeedRepository> repositoryProvider) {
    return new FeedRepositoryFactory(repositoryProvider);
  }

  public static MagazineRepository provideRepository(RealmFeedRepository repository) {
    RepositoryNullChecks.nullCheck(repository);
    Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }

  @Override
  public MagazineRepository get() {
    // Resolved on every call, so whether callers share one repository depends on the provider's
    // scope.
    RealmFeedRepository repository = repositoryProvider.get();
    RepositoryNullChecks.nullCheck(repository);
    Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
