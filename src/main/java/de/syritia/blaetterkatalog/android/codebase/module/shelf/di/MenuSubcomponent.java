/*
 * Dagger-Android injector subcomponent for SettingsFragment, built through its abstract
 * AndroidInjector.Builder.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsFragment;

public interface MenuSubcomponent extends AndroidInjector<SettingsFragment> {
    abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {
    }
}
