/*
 * Registers ShareFragment for Android injection by binding its subcomponent Builder as the
 * fragment's AndroidInjector.Factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;

public abstract class XCoreAndroidUiModule_ContributeShareFragment {
  private XCoreAndroidUiModule_ContributeShareFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ShareFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent injects one ShareFragment instance and is created through the nested Builder.
   */
  public interface ShareFragmentSubcomponent extends AndroidInjector<ShareFragment> {
    abstract class Builder extends AndroidInjector.Builder<ShareFragment> {}
  }
}
