/*
 * Creates Add2CartListProvider objects for injection. The factory itself is one shared instance,
 * but get builds a new provider on each call, so two calls give two separate lists.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart;

import dagger.internal.Factory;

public final class Add2CartListProvider_Factory implements Factory<Add2CartListProvider> {
  private static final Add2CartListProvider_Factory INSTANCE = new Add2CartListProvider_Factory();

  @Override
  public Add2CartListProvider get() {
    return provideInstance();
  }

  public static Add2CartListProvider provideInstance() {
    return new Add2CartListProvider();
  }

  public static Add2CartListProvider_Factory create() {
    return INSTANCE;
  }

  /**
   * Gives the same result as provideInstance.
   */
  public static Add2CartListProvider newAdd2CartListProvider() {
    return new Add2CartListProvider();
  }
}
