/*
 * Declares a Dagger injector that performs member injection on an AppDetailFragment.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.fragments.AppDetailFragment;

/**
 * Subcomponent for app detail information
 *
 */
public interface AppDetailSubcomponent extends AndroidInjector<AppDetailFragment> {

    /**
     * Builder through which Dagger creates this injector for a given fragment instance.
     */
    abstract class Builder extends AndroidInjector.Builder<AppDetailFragment> {

    }

}
