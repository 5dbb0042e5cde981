/*
 * Declares a Dagger injector that performs member injection on a ShelfElementDetailFragment.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementDetailFragment;

/**
 * Subcomponent for ShelfElementDetailFragment
 *
 */
public interface ShelfUiSubcomponent extends AndroidInjector<ShelfElementDetailFragment> {

    /**
     * Builder through which Dagger creates this injector for a given fragment instance.
     */
    abstract class Builder extends AndroidInjector.Builder<ShelfElementDetailFragment> {

    }

}
