/*
 * Dagger factory that produces FeedItemMapper; one shared factory instance hands out a new mapper
 * on each get() call.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.mapper;

import dagger.internal.Factory;

public final class FeedItemMapperFactory implements Factory<FeedItemMapper> {
  private static final FeedItemMapperFactory INSTANCE = new FeedItemMapperFactory();

  public static FeedItemMapperFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public FeedItemMapper get() {
    return new FeedItemMapper();
  }
}
