package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.app.Activity;

import com.squareup.otto.Bus;

public final class BootstrapFragmentInjector implements dagger.MembersInjector<BootstrapActivityFragment> {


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
