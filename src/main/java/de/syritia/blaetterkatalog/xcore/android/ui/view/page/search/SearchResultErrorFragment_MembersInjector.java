/*
 * A Dagger MembersInjector that fills the injected fields of a SearchResultErrorFragment.
 * injectMembers first sets the child fragment injector through DaggerFragment_MembersInjector and
 * then assigns the translator. Each value is drawn from its provider on every call.
 * injectXCoreTranslator writes the fragment's field directly, so that field must be reachable from
 * this package.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class SearchResultErrorFragment_MembersInjector implements MembersInjector<SearchResultErrorFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  public SearchResultErrorFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
  }

  public static MembersInjector<SearchResultErrorFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    return new SearchResultErrorFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider);
  }

  @Override
  public void injectMembers(SearchResultErrorFragment instance) {
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
  }

  /**
   * A static helper that assigns the translator without any provider, so callers can inject a
   * value they already hold.
   */
  public static void injectXCoreTranslator(SearchResultErrorFragment instance,
      XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }
}
