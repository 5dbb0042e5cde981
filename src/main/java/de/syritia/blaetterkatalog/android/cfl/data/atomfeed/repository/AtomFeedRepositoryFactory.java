/*
 * Dagger factory for AtomFeedRepositoryImpl, holding providers for the Realm configuration and the
 * two mappers. get() reads each provider once per call and builds a new repository. create only
 * wraps the providers. newAtomFeedRepositoryImpl builds a repository directly from ready values;
 * it can reach the package-private constructor because it lives in the same package.
 */
package de.syritia.blaetterkatalog.android.cfl.data.atomfeed.repository;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.AtomFeedMapper;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.CategoryMapper;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class AtomFeedRepositoryFactory implements Factory<AtomFeedRepositoryImpl> {
  private final Provider<RealmConfiguration> realmProvider;

  private final Provider<AtomFeedMapper> feedMapperProvider;

  private final Provider<CategoryMapper> categoryMapperProvider;

  public AtomFeedRepositoryFactory(
      Provider<RealmConfiguration> realmProvider,
      Provider<AtomFeedMapper> feedMapperProvider,
      Provider<CategoryMapper> categoryMapperProvider) {
    this.realmProvider = realmProvider;
    this.feedMapperProvider = feedMapperProvider;
    this.categoryMapperProvider = categoryMapperProvider;
  }

  /**
   * Builds a new repository on every call, so nothing about the repository is shared through this
   * factory.
   */
  @Override
  public AtomFeedRepositoryImpl get() {
    return new AtomFeedRepositoryImpl(
        realmProvider.get(), feedMapperProvider.get(), categoryMapperProvider.get());
  }

  public static AtomFeedRepositoryFactory create(
      Provider<RealmConfiguration> realmProvider,
      Provider<AtomFeedMapper> feedMapperProvider,
      Provider<CategoryMapper> categoryMapperProvider) {
    return new AtomFeedRepositoryFactory(realmProvider, feedMapperProvider, categoryMapperProvider);
  }

  /** Proxies {@link AtomFeedRepositoryImpl#AtomFeedRepositoryImpl} */
  public static AtomFeedRepositoryImpl newAtomFeedRepositoryImpl(
      RealmConfiguration realm, AtomFeedMapper feedMapper, CategoryMapper categoryMapper) {
    return new AtomFeedRepositoryImpl(realm, feedMapper, categoryMapper);
  }
}
