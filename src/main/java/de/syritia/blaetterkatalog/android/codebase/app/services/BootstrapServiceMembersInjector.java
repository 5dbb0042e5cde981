/*
 * Dagger members injector that copies the bus and the component set from their providers into
 * BootstrapService's package-private fields.
 */
package de.syritia.blaetterkatalog.android.codebase.app.services;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.Orderable;

import java.util.Set;

import javax.inject.Provider;

public final class BootstrapServiceMembersInjector implements MembersInjector<BootstrapService> {
  private final Provider<Bus> eventBusProvider;

  private final Provider<Set<Orderable>> componentsProvider;

  public BootstrapServiceMembersInjector(Provider<Bus> eventBusProvider, Provider<Set<Orderable>> componentsProvider) {
    this.eventBusProvider = eventBusProvider;
    this.componentsProvider = componentsProvider;
  }

  @Override
  public void injectMembers(BootstrapService instance) {
    // Each call pulls fresh values from the providers, and the bus is set before the components.
    injectEventBus(instance, eventBusProvider.get());
    injectComponents(instance, componentsProvider.get());
  }

  /**
   * The static helpers set one field directly. Because the fields are package-private, callers
   * must be in this package.
   */
  public static void injectEventBus(BootstrapService instance, Bus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectComponents(BootstrapService instance, Set<Orderable> components) {
    instance.components = components;
  }
}
