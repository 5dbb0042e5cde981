/*
 * Each get() resolves a RealmShelfTypeRepository from the held provider and passes it through
 * ShelfProviders.provideShelfRepository. If that returns null, checkNotNull throws a
 * NullPointerException. create wraps a provider in a new factory, while provideInstance and
 * provideShelfRepository expose the same two steps as static calls.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfTypeRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ElementRepository;
import javax.inject.Provider;

/**
 * Dagger factory exposing RealmShelfTypeRepository as the ElementRepository binding.
 */
public final class RealmShelfFactory implements Factory<ElementRepository> {
  /**
   * Resolved on every get(), never cached in this factory.
   */
  private final Provider<RealmShelfTypeRepository> realmProvider;

  public RealmShelfFactory(Provider<RealmShelfTypeRepository> realmProvider) {
    this.realmProvider = realmProvider;
  }

  public static RealmShelfFactory create(Provider<RealmShelfTypeRepository> realmProvider) {
    return new RealmShelfFactory(realmProvider);
  }

  public static ElementRepository provideInstance(
      Provider<RealmShelfTypeRepository> realmProvider) {
    return provideShelfRepository(realmProvider.get());
  }

  public static ElementRepository provideShelfRepository(RealmShelfTypeRepository realm) {
    return Preconditions.checkNotNull(ShelfProviders.provideShelfRepository(realm),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ElementRepository get() {
    return provideInstance(realmProvider);
  }
}
