/*
 * Fills the package-private fields of an Add2CartListFragment from one Provider per dependency.
 * injectMembers first sets the child fragment injector through the DaggerFragment injector. It
 * then fetches each value with get and writes it through a static inject method, and those static
 * methods can also set a single field on their own. Every call asks the providers again, so
 * whether two fragments share a value depends on what each provider hands out.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import javax.inject.Provider;

/**
 * Holds only the providers; no value is fetched before injectMembers runs.
 */
public final class Add2CartListFragment_MembersInjector implements MembersInjector<Add2CartListFragment> {
  /**
   * Supplies the injector that DaggerFragment uses for its child fragments.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  private final Provider<XCoreDataBundle> xCoreDataBundleProvider;

  /**
   * Supplies the article-number source that the list rows are read from.
   */
  private final Provider<Add2CartListProvider> add2CartListProviderProvider;

  /**
   * Supplies the tap listener; a provider that gives null leaves taps ignored by the fragment.
   */
  private final Provider<Add2CartListFragment.OnAdd2CartListItemSelectedListener> listenerProvider;

  public Add2CartListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider,
      Provider<Add2CartListProvider> add2CartListProviderProvider,
      Provider<Add2CartListFragment.OnAdd2CartListItemSelectedListener> listenerProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.xCoreDataBundleProvider = xCoreDataBundleProvider;
    this.add2CartListProviderProvider = add2CartListProviderProvider;
    this.listenerProvider = listenerProvider;
  }

  /**
   * Static factory taking the same arguments as the constructor, in the same order.
   */
  public static MembersInjector<Add2CartListFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider,
      Provider<Add2CartListProvider> add2CartListProviderProvider,
      Provider<Add2CartListFragment.OnAdd2CartListItemSelectedListener> listenerProvider) {
    return new Add2CartListFragment_MembersInjector(childFragmentInjectorProvider, xCoreAppSettingsProvider, xCoreTranslatorProvider, xCoreDataBundleProvider, add2CartListProviderProvider, listenerProvider);
  }

  @Override
  public void injectMembers(Add2CartListFragment instance) {
    // Runs first, so the DaggerFragment part is set before the fields declared in
    // Add2CartListFragment.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    injectXCoreDataBundle(instance, xCoreDataBundleProvider.get());
    injectAdd2CartListProvider(instance, add2CartListProviderProvider.get());
    // Runs last, so every field is assigned when this method returns. The fragment must be
    // injected before onCreateView reads add2CartListProvider and xCoreTranslator.
    injectListener(instance, listenerProvider.get());
  }

  /**
   * Writes the field directly, which is why the fragment fields are not private and this class
   * shares their package.
   */
  public static void injectXCoreAppSettings(Add2CartListFragment instance, XCoreAppSettings xCoreAppSettings) {
    instance.xCoreAppSettings = xCoreAppSettings;
  }

  public static void injectXCoreTranslator(Add2CartListFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }

  public static void injectXCoreDataBundle(Add2CartListFragment instance, XCoreDataBundle xCoreDataBundle) {
    instance.xCoreDataBundle = xCoreDataBundle;
  }

  public static void injectAdd2CartListProvider(Add2CartListFragment instance, Add2CartListProvider add2CartListProvider) {
    instance.add2CartListProvider = add2CartListProvider;
  }

  public static void injectListener(Add2CartListFragment instance, Add2CartListFragment.OnAdd2CartListItemSelectedListener listener) {
    instance.listener = listener;
  }
}
