/*
 * Registers SearchResultErrorFragment for Android injection: the abstract method binds the
 * subcomponent's Builder as the AndroidInjector.Factory for that fragment type.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment;

public abstract class XCoreAndroidUiModule_ContributSearchResultErrorFragment {
  /**
   * The private constructor stops instantiation, since the class only carries declarations.
   */
  private XCoreAndroidUiModule_ContributSearchResultErrorFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(SearchResultErrorFragmentSubcomponent.Builder builder);

  public interface SearchResultErrorFragmentSubcomponent extends AndroidInjector<SearchResultErrorFragment> {
    abstract class Builder extends AndroidInjector.Builder<SearchResultErrorFragment> {}
  }
}
