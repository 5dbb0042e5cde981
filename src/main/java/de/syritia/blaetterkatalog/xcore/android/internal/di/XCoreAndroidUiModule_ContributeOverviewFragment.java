/*
 * Registers OverviewFragment for Android injection by binding its subcomponent Builder as the
 * fragment's AndroidInjector.Factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;

public abstract class XCoreAndroidUiModule_ContributeOverviewFragment {
  private XCoreAndroidUiModule_ContributeOverviewFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(OverviewFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent injects one OverviewFragment instance and is created through the nested
   * Builder.
   */
  public interface OverviewFragmentSubcomponent extends AndroidInjector<OverviewFragment> {
    abstract class Builder extends AndroidInjector.Builder<OverviewFragment> {}
  }
}
