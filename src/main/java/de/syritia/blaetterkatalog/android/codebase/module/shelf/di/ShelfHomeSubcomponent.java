/*
 * Declares a Dagger injector that performs member injection on a ShelfHomeFragment.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfHomeFragment;

/**
 * Subcomponent for shelf homepage
 *
 */
public interface ShelfHomeSubcomponent extends AndroidInjector<ShelfHomeFragment> {

    /**
     * Builder through which Dagger creates this injector for one fragment.
     */
    abstract class Builder extends AndroidInjector.Builder<ShelfHomeFragment> {

    }

}
