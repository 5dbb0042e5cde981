/*
 * Dagger member injector for CatalogSettingContainerFragment. create and the constructor keep two
 * providers, and injectMembers takes one value from each, setting the DaggerFragment base's child
 * fragment injector before the fragment's translator field. The static injectXCoreTranslator
 * assigns the package-private field directly, so it must live in the same package.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class CatalogSettingContainerFragment_MembersInjector implements MembersInjector<CatalogSettingContainerFragment> {
  /**
   * The child injector is what lets the nested CatalogSettingsFragment, itself a DaggerFragment,
   * get its own fields injected.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  public CatalogSettingContainerFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
  }

  public static MembersInjector<CatalogSettingContainerFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    return new CatalogSettingContainerFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider);
  }

  @Override
  public void injectMembers(CatalogSettingContainerFragment instance) {
    // Set when the fragment attaches, before its view and its child fragment exist.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
  }

  public static void injectXCoreTranslator(CatalogSettingContainerFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }
}
