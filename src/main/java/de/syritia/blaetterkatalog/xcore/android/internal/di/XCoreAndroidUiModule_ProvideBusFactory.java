/*
 * Supplies an Otto Bus taken from XCoreAndroidUiModule.provideBus through provideInstance and the
 * null-checking proxy. The factory needs no inputs, so create() returns one shared INSTANCE. The
 * factory caches no Bus, so whether callers share one Bus depends on the module method or on
 * scoping applied outside this class.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link dagger.internal.Factory} for {@linkplain de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreAndroidUiModule#provideBus() the @Module method that introduces objects into the dependency graph}.
 */
public final class XCoreAndroidUiModule_ProvideBusFactory implements Factory<Bus> {
  private static final XCoreAndroidUiModule_ProvideBusFactory INSTANCE = new XCoreAndroidUiModule_ProvideBusFactory();

  @Override
  public Bus get() {
    return provideInstance();
  }

  public static XCoreAndroidUiModule_ProvideBusFactory create() {
    return INSTANCE;
  }

  public static Bus provideInstance() {
    return proxyProvideBus();
  }

  public static Bus proxyProvideBus() {
    // A null Bus from the module raises a NullPointerException here.
    return Preconditions.checkNotNull(
        XCoreAndroidUiModule.provideBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
