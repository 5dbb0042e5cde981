/*
 * Dagger factory for FeedLoader. It holds one Provider per constructor dependency and resolves all
 * four each time get() is called.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.ContentTransformer;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.mapper.FeedItemMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.mapper.ItemMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.MagazineRepository;

import javax.inject.Provider;

public final class FeedLoaderFactory implements Factory<FeedLoader> {
  private final Provider<MagazineRepository> magazineRepository;
  private final Provider<ItemMapper> itemMapper;
  private final Provider<FeedItemMapper> feedItemMapper;
  private final Provider<ContentTransformer> contentTransformer;

  public FeedLoaderFactory(
      Provider<MagazineRepository> magazineRepository,
      Provider<ItemMapper> itemMapper,
      Provider<FeedItemMapper> feedItemMapper,
      Provider<ContentTransformer> contentTransformer) {
    this.magazineRepository = magazineRepository;
    this.itemMapper = itemMapper;
    this.feedItemMapper = feedItemMapper;
    this.contentTransformer = contentTransformer;
  }

  /**
   * Static entry point that only forwards the four providers to the constructor.
   */
  public static FeedLoaderFactory create(
      Provider<MagazineRepository> magazineRepository,
      Provider<ItemMapper> itemMapper,
      Provider<FeedItemMapper> feedItemMapper,
      Provider<ContentTransformer> contentTransformer) {
    return new FeedLoaderFactory(magazineRepository, itemMapper, feedItemMapper, contentTransformer);
  }

  @Override
  public FeedLoader get() {
    // The argument order must match the FeedLoader constructor: repository, ItemMapper,
    // FeedItemMapper, ContentTransformer. Each provider is asked anew, so the objects a FeedLoader
    // receives depend on how each Provider is scoped.
    return new FeedLoader(
        magazineRepository.get(), itemMapper.get(), feedItemMapper.get(), contentTransformer.get());
  }
}
