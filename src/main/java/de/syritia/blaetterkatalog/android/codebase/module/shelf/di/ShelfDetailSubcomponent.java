/*
 * Declares a Dagger injector that performs member injection on a ShelfListFragment.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfListFragment;

/**
 * Subcomponent for ShelfListFragment
 *
 */
public interface ShelfDetailSubcomponent extends AndroidInjector<ShelfListFragment> {

    /**
     * Builder through which Dagger creates this injector for one fragment.
     */
    abstract class Builder extends AndroidInjector.Builder<ShelfListFragment> {

    }

}
