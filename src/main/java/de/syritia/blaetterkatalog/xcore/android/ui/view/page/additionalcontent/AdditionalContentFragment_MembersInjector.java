/*
 * Injects an AdditionalContentFragment. injectMembers first sets the DaggerFragment child injector
 * and then the translator, each fetched from its Provider at call time. It must run before
 * onCreateView, which reads xCoreTranslator.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class AdditionalContentFragment_MembersInjector implements MembersInjector<AdditionalContentFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  /**
   * Asked for a value on every injectMembers call, not when this injector is built.
   */
  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  public AdditionalContentFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
  }

  /**
   * Static factory equal to calling the constructor.
   */
  public static MembersInjector<AdditionalContentFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    return new AdditionalContentFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider);
  }

  @Override
  public void injectMembers(AdditionalContentFragment instance) {
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
  }

  /**
   * Sets the package-private field directly, and can be used on its own to set only the
   * translator.
   */
  public static void injectXCoreTranslator(AdditionalContentFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }
}
