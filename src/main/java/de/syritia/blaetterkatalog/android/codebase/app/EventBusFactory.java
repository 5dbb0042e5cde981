package de.syritia.blaetterkatalog.android.codebase.app;

import c.h.b.b_2;
import d.c.Factory;
import d.c.Preconditions;

/**
 * Stateless singleton factory. Each get() builds a new bus, so sharing depends on scoping
 * elsewhere.
 */
public final class EventBusFactory implements Factory<b_2> {
  private static final EventBusFactory INSTANCE = new EventBusFactory();

  @Override
  public b_2 get() {
    return provideEventBus();
  }

  public static EventBusFactory create() {
    return INSTANCE;
  }

  public static b_2 provideEventBus() {
    return checkedEventBus();
  }

  /**
   * AppModule.provideEventBus() returns a new MainThreadBus on every call.
   */
  public static b_2 checkedEventBus() {
    return Preconditions.checkNotNull(AppModule.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
