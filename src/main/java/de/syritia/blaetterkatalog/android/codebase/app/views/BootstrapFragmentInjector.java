package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.app.Activity;

import com.squareup.otto.Bus;

import javax.inject.Provider;

public final class BootstrapFragmentInjector implements dagger.MembersInjector<BootstrapActivityFragment> {
  private final Provider<Bus> eventBusProvider;

  private final Provider<Class<? extends Activity>> mainActivityProvider;

  public BootstrapFragmentInjector(Provider<Bus> eventBusProvider,
      Provider<Class<? extends Activity>> mainActivityProvider) {
    this.eventBusProvider = eventBusProvider;
    this.mainActivityProvider = mainActivityProvider;
  }

  @Override
  public void injectMembers(BootstrapActivityFragment instance) {
    injectEventBus(instance, eventBusProvider.get());
    injectMainActivity(instance, mainActivityProvider.get());
  }

  public static void injectEventBus(BootstrapActivityFragment instance, Bus eventBus) {
    // This sets the package-private field directly; the fragment's lifecycle methods use eventBus
    // without a null check, so it must be set before onResume.
    instance.eventBus = eventBus;
  }

  public static void injectMainActivity(BootstrapActivityFragment instance,
      Class<? extends Activity> mainActivity) {
    // The target activity class is injected here; if it is null, startMainActivity only logs.
    instance.nextActivity = mainActivity;
  }
}
