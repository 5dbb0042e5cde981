/*
 * Registers CartFragment for Android injection by binding its subcomponent Builder as the
 * fragment's AndroidInjector.Factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;

public abstract class XCoreAndroidUiModule_ContributeCartFragment {
  private XCoreAndroidUiModule_ContributeCartFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(CartFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent injects one CartFragment instance and is created through the nested Builder.
   */
  public interface CartFragmentSubcomponent extends AndroidInjector<CartFragment> {
    abstract class Builder extends AndroidInjector.Builder<CartFragment> {}
  }
}
