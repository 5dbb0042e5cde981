/*
 * Dagger factory that builds RealmFeedRepository from five injected dependencies. It holds one
 * provider per constructor argument, and get() resolves them all and passes them to newInstance.
 * newInstance is also the static route for callers that already hold the values, while create()
 * only wraps the providers.
 */
package de.syritia.blaetterkatalog.android.cfl.data.channel.repository;

import android.content.Context;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.data.channel.model.mapper.ChannelItemMapper;
import de.syritia.blaetterkatalog.android.cfl.data.channel.model.mapper.FeedMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.RssFeedFetcher;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

public final class RealmFeedRepositoryFactory implements Factory<RealmFeedRepository> {
  private final Provider<RealmConfiguration> realmProvider;

  private final Provider<FeedMapper> feedMapperProvider;

  private final Provider<ChannelItemMapper> itemMapperProvider;

  private final Provider<RssFeedFetcher> rssFetcherProvider;

  private final Provider<Context> contextProvider;

  public RealmFeedRepositoryFactory(Provider<RealmConfiguration> realmProvider,
      Provider<FeedMapper> feedMapperProvider, Provider<ChannelItemMapper> itemMapperProvider,
      Provider<RssFeedFetcher> rssFetcherProvider, Provider<Context> contextProvider) {
    this.realmProvider = realmProvider;
    this.feedMapperProvider = feedMapperProvider;
    this.itemMapperProvider = itemMapperProvider;
    this.rssFetcherProvider = rssFetcherProvider;
    this.contextProvider = contextProvider;
  }

  public static RealmFeedRepositoryFactory create(Provider<RealmConfiguration> realmProvider,
      Provider<FeedMapper> feedMapperProvider, Provider<ChannelItemMapper> itemMapperProvider,
      Provider<RssFeedFetcher> rssFetcherProvider, Provider<Context> contextProvider) {
    return new RealmFeedRepositoryFactory(realmProvider, feedMapperProvider, itemMapperProvider,
        rssFetcherProvider, contextProvider);
  }

  /**
   * Sits in the repository's package so it can call the package-private constructor; its argument
   * order, itemMapper before rssFetcher, matches that constructor.
   */
  public static RealmFeedRepository newInstance(RealmConfiguration realmStrategy, FeedMapper feedMapper,
      ChannelItemMapper itemMapper, RssFeedFetcher rssFetcher, Context context) {
    return new RealmFeedRepository(realmStrategy, feedMapper, itemMapper, rssFetcher, context);
  }

  /**
   * Every call resolves each provider again and builds a new repository, so sharing one instance
   * depends on the scope of whoever supplies these providers.
   */
  @Override public RealmFeedRepository get() {
    return newInstance(realmProvider.get(), feedMapperProvider.get(), itemMapperProvider.get(),
        rssFetcherProvider.get(), contextProvider.get());
  }
}
