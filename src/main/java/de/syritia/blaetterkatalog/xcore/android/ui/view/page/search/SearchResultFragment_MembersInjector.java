/*
 * A Dagger MembersInjector that fills the injected fields of a SearchResultFragment: the child
 * fragment injector, the selection listener and the translator, in that order. Each injectMembers
 * call draws a value from every provider. The static inject helpers write the fragment's fields
 * directly, so those fields must be reachable from this package. They also let callers set a
 * single field without a provider.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class SearchResultFragment_MembersInjector implements MembersInjector<SearchResultFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  /**
   * Supplies the OnSearchResultSelectedListener that the fragment reports selections to; which
   * object this is depends on the Dagger bindings.
   */
  private final Provider<SearchResultFragment.OnSearchResultSelectedListener> listenerProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  public SearchResultFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<SearchResultFragment.OnSearchResultSelectedListener> listenerProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.listenerProvider = listenerProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
  }

  public static MembersInjector<SearchResultFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<SearchResultFragment.OnSearchResultSelectedListener> listenerProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider) {
    return new SearchResultFragment_MembersInjector(childFragmentInjectorProvider, listenerProvider, xCoreTranslatorProvider);
  }

  @Override
  public void injectMembers(SearchResultFragment instance) {
    // The child fragment injector is set before the fragment's own fields, which keep the
    // listener-then-translator order.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectListener(instance, listenerProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
  }

  /**
   * Writes the listener straight into the fragment field. Passing null here leaves the fragment
   * without a listener.
   */
  public static void injectListener(SearchResultFragment instance,
      SearchResultFragment.OnSearchResultSelectedListener listener) {
    instance.listener = listener;
  }

  public static void injectXCoreTranslator(SearchResultFragment instance,
      XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }
}
