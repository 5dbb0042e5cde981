/*
 * Dagger factory for the GroupRepository binding: each get() reads a RealmBookmarkRepository from
 * the stored provider, passes it to ShelfProviders.provideBookmarkRepository and throws if that
 * returns null. The static create, provideInstance and provideBookmarkRepository methods expose
 * the same steps, so a caller can run them without holding a factory instance.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmBookmarkRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.GroupRepository;
import javax.inject.Provider;

public final class BookmarkRepositoryFactory implements Factory<GroupRepository> {
  private final Provider<RealmBookmarkRepository> realmProvider;

  public BookmarkRepositoryFactory(Provider<RealmBookmarkRepository> realmProvider) {
    this.realmProvider = realmProvider;
  }

  public static BookmarkRepositoryFactory create(Provider<RealmBookmarkRepository> realmProvider) {
    return new BookmarkRepositoryFactory(realmProvider);
  }

  public static GroupRepository provideInstance(
      Provider<RealmBookmarkRepository> realmProvider) {
    // Nothing is cached here; each call asks the provider again, so any reuse of the repository
    // depends on the provider's own scoping.
    return provideBookmarkRepository(realmProvider.get());
  }

  public static GroupRepository provideBookmarkRepository(RealmBookmarkRepository realm) {
    return Preconditions.checkNotNull(ShelfProviders.provideBookmarkRepository(realm),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GroupRepository get() {
    return provideInstance(realmProvider);
  }
}
