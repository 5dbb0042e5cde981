/*
 * Declares a Dagger injector that performs member injection on a ShelfPageFragment.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment;

/**
 * Subcomponent for shelf page fragment
 *
 */
public interface ShelfListSubcomponent extends AndroidInjector<ShelfPageFragment> {

    /**
     * Builder through which Dagger creates this injector for one fragment.
     */
    abstract class Builder extends AndroidInjector.Builder<ShelfPageFragment> {

    }

}
