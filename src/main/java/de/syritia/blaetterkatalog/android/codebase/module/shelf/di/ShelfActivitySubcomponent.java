/*
 * Declares a Dagger AndroidInjector for ShelfElementListFragment, with an empty nested Builder
 * inheriting AndroidInjector.Builder to build it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment;

public interface ShelfActivitySubcomponent extends AndroidInjector<ShelfElementListFragment> {

    abstract class Builder extends AndroidInjector.Builder<ShelfElementListFragment> {
    }

}
