/*
 * Registers Add2CartListFragment for Android injection by binding its subcomponent Builder as the
 * fragment's AndroidInjector.Factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListFragment;

public abstract class XCoreAndroidUiModule_ContributeAdd2CartListFragment {
  private XCoreAndroidUiModule_ContributeAdd2CartListFragment() {}

  /**
   * The Builder creates the subcomponent that injects an Add2CartListFragment instance.
   */
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(Add2CartListFragmentSubcomponent.Builder builder);

  public interface Add2CartListFragmentSubcomponent extends AndroidInjector<Add2CartListFragment> {
    abstract class Builder extends AndroidInjector.Builder<Add2CartListFragment> {}
  }
}
