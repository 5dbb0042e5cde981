/*
 * Dagger member injector for SearchSidePanelFragment. create and the constructor keep three
 * providers, and injectMembers takes one value from each: first the child fragment injector of the
 * DaggerFragment base, then the translator, then the search controller. The static inject methods
 * write the package-private fields directly, which is only possible from the fragment's own
 * package.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import javax.inject.Provider;

public final class SearchSidePanelFragment_MembersInjector implements MembersInjector<SearchSidePanelFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  /**
   * Supplies the controller this panel registers with; whether every injection gets the same
   * instance depends on how SearchController is bound in the object graph.
   */
  private final Provider<SearchController> searchControllerProvider;

  public SearchSidePanelFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<SearchController> searchControllerProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.searchControllerProvider = searchControllerProvider;
  }

  public static MembersInjector<SearchSidePanelFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<SearchController> searchControllerProvider) {
    return new SearchSidePanelFragment_MembersInjector(childFragmentInjectorProvider, xCoreTranslatorProvider, searchControllerProvider);
  }

  @Override
  public void injectMembers(SearchSidePanelFragment instance) {
    // DaggerFragment runs this injection when the fragment attaches, before its views are created,
    // so onCreateView and onViewCreated can use the translator and the controller.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    injectSearchController(instance, searchControllerProvider.get());
  }

  public static void injectXCoreTranslator(SearchSidePanelFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }

  /**
   * Only writes the field; registering with the controller happens later, in onViewCreated.
   */
  public static void injectSearchController(SearchSidePanelFragment instance, SearchController searchController) {
    instance.searchController = searchController;
  }
}
