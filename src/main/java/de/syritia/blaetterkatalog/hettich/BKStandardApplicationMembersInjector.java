/*
 * Writes six dependencies into the package-private fields of BKStandardApplication. The
 * constructor only stores one provider per field. Each injectMembers call asks every provider for
 * a value and hands it to a static setter, and each setter writes exactly one field. The writes
 * are independent of each other, so their order does not matter. The setters can also be called on
 * their own to set a single field.
 */
package de.syritia.blaetterkatalog.hettich;

import android.app.Activity;
import android.app.Service;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.home.realm.MigrationChain;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmModel;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.Set;

import javax.inject.Provider;

public final class BKStandardApplicationMembersInjector implements MembersInjector<BKStandardApplication> {

  private final Provider<Set<RealmModel>> realmModulesProvider;

  private final Provider<DispatchingAndroidInjector<Service>> serviceDispatcherProvider;

  private final Provider<Bus> lifecycleCallbacksProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<DispatchingAndroidInjector<Activity>> activityDispatcherProvider;

  private final Provider<MigrationChain> realmConfigProvider;

  /**
   * The providers are stored but not called, so no dependency is created before injectMembers
   * runs.
   */
  public BKStandardApplicationMembersInjector(
      Provider<Set<RealmModel>> realmModulesProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceDispatcherProvider,
      Provider<Bus> lifecycleCallbacksProvider,
      Provider<Settings> settingsProvider,
      Provider<DispatchingAndroidInjector<Activity>> activityDispatcherProvider,
      Provider<MigrationChain> realmConfigProvider) {
    this.realmModulesProvider = realmModulesProvider;
    this.serviceDispatcherProvider = serviceDispatcherProvider;
    this.lifecycleCallbacksProvider = lifecycleCallbacksProvider;
    this.settingsProvider = settingsProvider;
    this.activityDispatcherProvider = activityDispatcherProvider;
    this.realmConfigProvider = realmConfigProvider;
  }

  /**
   * get() runs again on every call; whether the same instance comes back depends on each provider.
   */
  @Override
  public void injectMembers(BKStandardApplication instance) {
    injectRealmModules(instance, realmModulesProvider.get());
    injectServiceDispatcher(instance, serviceDispatcherProvider.get());
    injectLifecycleCallbacks(instance, lifecycleCallbacksProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectActivityDispatcher(instance, activityDispatcherProvider.get());
    injectRealmConfig(instance, realmConfigProvider.get());
  }

  /**
   * Direct field writes work only because this class sits in the same package as the application.
   */
  public static void injectRealmModules(BKStandardApplication instance,
      Set<RealmModel> realmModules) {
    instance.realmModules = realmModules;
  }

  public static void injectServiceDispatcher(BKStandardApplication instance,
      DispatchingAndroidInjector<Service> serviceDispatcher) {
    instance.serviceDispatcher = serviceDispatcher;
  }

  public static void injectLifecycleCallbacks(BKStandardApplication instance,
      Bus lifecycleCallbacks) {
    instance.lifecycleCallbacks = lifecycleCallbacks;
  }

  public static void injectSettings(BKStandardApplication instance,
      Settings settings) {
    instance.settings = settings;
  }

  public static void injectActivityDispatcher(BKStandardApplication instance,
      DispatchingAndroidInjector<Activity> activityDispatcher) {
    instance.activityDispatcher = activityDispatcher;
  }


  public static void injectRealmConfig(BKStandardApplication instance, MigrationChain realmConfig) {
    instance.realmConfig = realmConfig;
  }
}
