/*
 * Dagger factory for the stateless FeedLinkMapper. One factory instance is shared, but get()
 * builds a new mapper each time.
 */
package de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper;

import dagger.internal.Factory;

public final class FeedLinkMapperFactory implements Factory<FeedLinkMapper> {
  private static final FeedLinkMapperFactory INSTANCE = new FeedLinkMapperFactory();

  @Override
  public FeedLinkMapper get() {
    return new FeedLinkMapper();
  }

  public static FeedLinkMapperFactory create() {
    return INSTANCE;
  }
}
