/*
 * Registers SearchResultFragment for Android injection by binding its subcomponent Builder as that
 * fragment's AndroidInjector.Factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;

public abstract class XCoreAndroidUiModule_ContributeSearchResultFragment {
  private XCoreAndroidUiModule_ContributeSearchResultFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(SearchResultFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent injects one SearchResultFragment instance and is created through the nested
   * Builder.
   */
  public interface SearchResultFragmentSubcomponent extends AndroidInjector<SearchResultFragment> {
    abstract class Builder extends AndroidInjector.Builder<SearchResultFragment> {}
  }
}
