/*
 * Wraps ArticleViewModule.provideBus as a Dagger Factory. create always returns the one stateless
 * instance, while each get builds a new bus. checkNotNull turns a null bus into a
 * NullPointerException.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ArticleViewModule_ProvideBusFactory implements Factory<Bus> {
  private static final ArticleViewModule_ProvideBusFactory INSTANCE =
      new ArticleViewModule_ProvideBusFactory();

  @Override
  public Bus get() {
    return provideInstance();
  }

  public static ArticleViewModule_ProvideBusFactory create() {
    return INSTANCE;
  }

  public static Bus provideInstance() {
    return proxyProvideBus();
  }

  public static Bus proxyProvideBus() {
    return Preconditions.checkNotNull(
        ArticleViewModule.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
