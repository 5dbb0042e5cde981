/*
 * Registers SearchSidePanelFragment for Android injection by binding its subcomponent Builder as
 * that fragment's AndroidInjector.Factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;

public abstract class XCoreAndroidUiModule_ContributeSearchSidePanelFragment {
  private XCoreAndroidUiModule_ContributeSearchSidePanelFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(SearchSidePanelFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent injects one SearchSidePanelFragment instance and is created through the
   * nested Builder.
   */
  public interface SearchSidePanelFragmentSubcomponent extends AndroidInjector<SearchSidePanelFragment> {
    abstract class Builder extends AndroidInjector.Builder<SearchSidePanelFragment> {}
  }
}
