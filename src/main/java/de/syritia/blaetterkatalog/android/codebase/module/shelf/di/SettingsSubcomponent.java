package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.fragments.SettingsFragment;

/**
 * Subcomponent for settings screen
 *
 */
public interface SettingsSubcomponent extends AndroidInjector<SettingsFragment> {

    /**
     * Builder through which the injector for SettingsFragment is created.
     */
    abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {

    }

}
