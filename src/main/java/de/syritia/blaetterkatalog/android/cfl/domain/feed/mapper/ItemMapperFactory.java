/*
 * Dagger factory for ItemMapper that asks its HtmlImageLoader provider on every get().
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.mapper;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.HtmlImageLoader;

import javax.inject.Provider;

public final class ItemMapperFactory implements Factory<ItemMapper> {
  private final Provider<HtmlImageLoader> htmlImageLoader;

  public ItemMapperFactory(Provider<HtmlImageLoader> htmlImageLoader) {
    this.htmlImageLoader = htmlImageLoader;
  }

  public static ItemMapperFactory create(Provider<HtmlImageLoader> htmlImageLoader) {
    return new ItemMapperFactory(htmlImageLoader);
  }

  @Override
  public ItemMapper get() {
    // Each call builds a new ItemMapper around whatever loader the provider returns at that
    // moment.
    return new ItemMapper(htmlImageLoader.get());
  }
}
