package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import c.h.b.b_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ArticleViewModule_ProvideBusFactory implements Factory<b_2> {
  /**
   * Shares one factory instance because it holds no state; each get still creates a new bus.
   */
  private static final ArticleViewModule_ProvideBusFactory INSTANCE =
      new ArticleViewModule_ProvideBusFactory();

  @Override
  public b_2 get() {
    return provideInstance();
  }

  public static ArticleViewModule_ProvideBusFactory create() {
    return INSTANCE;
  }

  public static b_2 provideInstance() {
    return proxyProvideBus();
  }

  /**
   * Fails fast if provideBus ever returns null, since the binding is not nullable.
   */
  public static b_2 proxyProvideBus() {
    return Preconditions.checkNotNull(
        ArticleViewModule.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
