/*
 * Dagger member injector for OverviewFragment. create and the constructor store two providers, and
 * injectMembers takes one value from each: first the child fragment injector of the DaggerFragment
 * base, then the translator field. The static injectXCoreTranslator writes the package-private
 * field directly, so it must stay in the fragment's package.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class OverviewFragment_MembersInjector implements MembersInjector<OverviewFragment> {
  /**
   * Provides the injector that the DaggerFragment base uses for nested fragments.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  public OverviewFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
  }

  public static MembersInjector<OverviewFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    return new OverviewFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider);
  }

  @Override
  public void injectMembers(OverviewFragment instance) {
    // The base class field is set before the fragment's own field.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
  }

  public static void injectXCoreTranslator(OverviewFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }
}
