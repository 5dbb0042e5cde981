/*
 * Registers CatalogSettingContainerFragment for Android injection by binding its subcomponent
 * Builder as that fragment's AndroidInjector.Factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;

public abstract class XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment {
  private XCoreAndroidUiModule_ContributeCatalogSettingsContainerFragment() {}

  /**
   * The method name says SettingsContainer, but the bound fragment type is
   * CatalogSettingContainerFragment; the parameter type alone decides the binding.
   */
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(CatalogSettingContainerFragmentSubcomponent.Builder builder);

  public interface CatalogSettingContainerFragmentSubcomponent extends AndroidInjector<CatalogSettingContainerFragment> {
    abstract class Builder extends AndroidInjector.Builder<CatalogSettingContainerFragment> {}
  }
}
