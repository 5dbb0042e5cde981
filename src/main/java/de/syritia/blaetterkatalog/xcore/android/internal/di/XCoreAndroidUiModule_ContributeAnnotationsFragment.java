/*
 * Registers AnnotationsFragment for Android injection by binding its subcomponent Builder as the
 * fragment's AndroidInjector.Factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment;

public abstract class XCoreAndroidUiModule_ContributeAnnotationsFragment {
  private XCoreAndroidUiModule_ContributeAnnotationsFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(AnnotationsFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent injects one AnnotationsFragment instance and is built through the nested
   * Builder.
   */
  public interface AnnotationsFragmentSubcomponent extends AndroidInjector<AnnotationsFragment> {
    abstract class Builder extends AndroidInjector.Builder<AnnotationsFragment> {}
  }
}
