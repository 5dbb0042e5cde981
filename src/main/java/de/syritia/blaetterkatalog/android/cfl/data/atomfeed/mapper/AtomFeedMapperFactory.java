/*
 * Dagger factory that assembles an AtomFeedMapper from seven providers, one for each nested
 * mapper. The constructor only stores the providers. Each call to get() pulls one value from every
 * provider and passes them to a fresh AtomFeedMapper in constructor order. Whether nested mappers
 * are shared between AtomFeedMapper instances therefore depends entirely on what the providers
 * hand out, not on this class.
 */
package de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AtomFeedMapperFactory implements Factory<AtomFeedMapper> {
  private final Provider<FeedLinkMapper> feedLinkMapperProvider;

  private final Provider<CategoryMapper> categoryMapperProvider;

  private final Provider<AuthorMapper> authorMapperProvider;

  private final Provider<LinkMapper> linkMapperProvider;

  private final Provider<ContentMapper> contentMapperProvider;

  private final Provider<ImageMapper> imageMapperProvider;

  private final Provider<EntryMapper> entryMapperProvider;

  public AtomFeedMapperFactory(
      Provider<FeedLinkMapper> feedLinkMapperProvider,
      Provider<CategoryMapper> categoryMapperProvider,
      Provider<AuthorMapper> authorMapperProvider,
      Provider<LinkMapper> linkMapperProvider,
      Provider<ContentMapper> contentMapperProvider,
      Provider<ImageMapper> imageMapperProvider,
      Provider<EntryMapper> entryMapperProvider) {
    this.feedLinkMapperProvider = feedLinkMapperProvider;
    this.categoryMapperProvider = categoryMapperProvider;
    this.authorMapperProvider = authorMapperProvider;
    this.linkMapperProvider = linkMapperProvider;
    this.contentMapperProvider = contentMapperProvider;
    this.imageMapperProvider = imageMapperProvider;
    this.entryMapperProvider = entryMapperProvider;
  }

  /**
   * Creates a new AtomFeedMapper on every call. Nothing is cached, and each provider is asked once
   * per call.
   */
  @Override
  public AtomFeedMapper get() {
    return new AtomFeedMapper(
        feedLinkMapperProvider.get(),
        categoryMapperProvider.get(),
        authorMapperProvider.get(),
        linkMapperProvider.get(),
        contentMapperProvider.get(),
        imageMapperProvider.get(),
        entryMapperProvider.get());
  }

  /**
   * Static shortcut for the constructor. It takes the same seven providers in the same order and
   * stores them without calling any of them.
   */
  public static AtomFeedMapperFactory create(
      Provider<FeedLinkMapper> feedLinkMapperProvider,
      Provider<CategoryMapper> categoryMapperProvider,
      Provider<AuthorMapper> authorMapperProvider,
      Provider<LinkMapper> linkMapperProvider,
      Provider<ContentMapper> contentMapperProvider,
      Provider<ImageMapper> imageMapperProvider,
      Provider<EntryMapper> entryMapperProvider) {
    return new AtomFeedMapperFactory(
        feedLinkMapperProvider,
        categoryMapperProvider,
        authorMapperProvider,
        linkMapperProvider,
        contentMapperProvider,
        imageMapperProvider,
        entryMapperProvider);
  }
}
