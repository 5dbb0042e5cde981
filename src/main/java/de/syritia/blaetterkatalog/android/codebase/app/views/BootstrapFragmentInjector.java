/*
 * Fills a BootstrapActivityFragment's injected members from Dagger providers. injectMembers sets,
 * in order, DaggerFragment's child fragment injector, the event bus, and the activity class to
 * launch after bootstrap. Each provider's get() is called once per injection. The static helpers
 * write the fragment's package-private fields directly, so this class must stay in the fragment's
 * package.
 */
package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.app.Activity;

import com.squareup.otto.Bus;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class BootstrapFragmentInjector implements dagger.MembersInjector<BootstrapActivityFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;
  private final Provider<Bus> eventBusProvider;

  /**
   * Supplies the Activity class that is stored in the fragment's nextActivity field.
   */
  private final Provider<Class<? extends Activity>> mainActivityProvider;

  public BootstrapFragmentInjector(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<Bus> eventBusProvider,
      Provider<Class<? extends Activity>> mainActivityProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.eventBusProvider = eventBusProvider;
    this.mainActivityProvider = mainActivityProvider;
  }

  @Override
  public void injectMembers(BootstrapActivityFragment instance) {
    // The child injector goes through DaggerFragment's own injector, since that field belongs to
    // the superclass.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectMainActivity(instance, mainActivityProvider.get());
  }

  public static void injectEventBus(BootstrapActivityFragment instance, Bus eventBus) {
    instance.eventBus = eventBus;
  }

  /**
   * Writes the value into the field named nextActivity, which startMainActivity reads.
   */
  public static void injectMainActivity(BootstrapActivityFragment instance,
      Class<? extends Activity> mainActivity) {
    instance.nextActivity = mainActivity;
  }
}
