/*
 * Supplies an Otto Bus through one shared instance that holds no state. AppModule.provideEventBus
 * constructs a new MainThreadBus on each call, so every get here returns a different bus.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventBusFactory implements Factory<Bus> {
  private static final EventBusFactory INSTANCE = new EventBusFactory();

  @Override
  public Bus get() {
    return provideEventBus();
  }

  public static EventBusFactory create() {
    return INSTANCE;
  }

  public static Bus provideEventBus() {
    return checkedEventBus();
  }

  public static Bus checkedEventBus() {
    return Preconditions.checkNotNull(AppModule.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
