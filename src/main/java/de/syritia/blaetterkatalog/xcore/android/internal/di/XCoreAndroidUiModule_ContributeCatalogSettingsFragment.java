/*
 * Registers CatalogSettingsFragment for Android injection by binding its subcomponent Builder as
 * the fragment's AndroidInjector.Factory.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingsFragment;

public abstract class XCoreAndroidUiModule_ContributeCatalogSettingsFragment {
  private XCoreAndroidUiModule_ContributeCatalogSettingsFragment() {}

  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(CatalogSettingsFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent injects one CatalogSettingsFragment instance and is created through the
   * nested Builder.
   */
  public interface CatalogSettingsFragmentSubcomponent extends AndroidInjector<CatalogSettingsFragment> {
    abstract class Builder extends AndroidInjector.Builder<CatalogSettingsFragment> {}
  }
}
