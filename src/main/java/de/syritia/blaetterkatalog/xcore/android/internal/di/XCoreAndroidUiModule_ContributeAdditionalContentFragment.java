/*
 * Registers AdditionalContentFragment for Android injection by binding its subcomponent Builder as
 * that fragment's AndroidInjector.Factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;

public abstract class XCoreAndroidUiModule_ContributeAdditionalContentFragment {
  private XCoreAndroidUiModule_ContributeAdditionalContentFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(AdditionalContentFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent injects members into one AdditionalContentFragment instance, created through
   * its Builder.
   */
  public interface AdditionalContentFragmentSubcomponent extends AndroidInjector<AdditionalContentFragment> {
    abstract class Builder extends AndroidInjector.Builder<AdditionalContentFragment> {}
  }
}
