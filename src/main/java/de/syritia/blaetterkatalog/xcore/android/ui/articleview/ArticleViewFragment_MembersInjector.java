/*
 * Dagger members injector for the article fragment. It holds one provider per dependency: the
 * child fragment injector, event bus, translator, external storage directory, settings dialog, app
 * settings and application context. On injectMembers it fills the fragment's fields from these
 * providers. The child fragment injector goes through the DaggerFragment injector for the base
 * class's field, and all the others go through the static methods here, which assign
 * package-visible fields directly.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.io.File;

import javax.inject.Provider;

public final class ArticleViewFragment_MembersInjector implements MembersInjector<ArticleViewFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<Bus> busProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  /**
   * Bound by type alone, so the component must supply exactly one binding for File to fill this.
   */
  private final Provider<File> externalStoragePlaceProvider;

  /**
   * SettingsDialog has an Inject constructor, so this provider is built on its factory; whether
   * fragments share one dialog depends on how the component scopes that binding.
   */
  private final Provider<SettingsDialog> settingsDialogProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<Context> applicationContextProvider;

  public ArticleViewFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<Bus> busProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<File> externalStoragePlaceProvider,
      Provider<SettingsDialog> settingsDialogProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<Context> applicationContextProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.busProvider = busProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.externalStoragePlaceProvider = externalStoragePlaceProvider;
    this.settingsDialogProvider = settingsDialogProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  public static MembersInjector<ArticleViewFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<Bus> busProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<File> externalStoragePlaceProvider,
      Provider<SettingsDialog> settingsDialogProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<Context> applicationContextProvider) {
    return new ArticleViewFragment_MembersInjector(childFragmentInjectorProvider, busProvider, xCoreTranslatorProvider,
        externalStoragePlaceProvider, settingsDialogProvider, xCoreAppSettingsProvider, applicationContextProvider);
  }

  @Override
  public void injectMembers(ArticleViewFragment instance) {
    // The base class's field is filled first, then this class's own fields in declaration order;
    // no assignment reads another, so the order changes no value.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectBus(instance, busProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    injectExternalStoragePlace(instance, externalStoragePlaceProvider.get());
    injectSettingsDialog(instance, settingsDialogProvider.get());
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
    // Every field is set before injectMembers returns; a DaggerFragment is injected in onAttach,
    // so the fields can be used from then on and not earlier.
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  public static void injectBus(ArticleViewFragment instance, Bus bus) {
    // Each static setter also works alone, for a component that sets one field without a full
    // injector.
    instance.bus = bus;
  }

  public static void injectXCoreTranslator(ArticleViewFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }

  public static void injectExternalStoragePlace(ArticleViewFragment instance, File externalStoragePlace) {
    instance.externalStoragePlace = externalStoragePlace;
  }

  public static void injectSettingsDialog(ArticleViewFragment instance, SettingsDialog settingsDialog) {
    instance.settingsDialog = settingsDialog;
  }

  public static void injectXCoreAppSettings(ArticleViewFragment instance, XCoreAppSettings xCoreAppSettings) {
    instance.xCoreAppSettings = xCoreAppSettings;
  }

  public static void injectApplicationContext(ArticleViewFragment instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }
}
