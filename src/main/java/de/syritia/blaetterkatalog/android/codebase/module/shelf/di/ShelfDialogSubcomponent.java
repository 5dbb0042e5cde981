/*
 * Declares a Dagger AndroidInjector for ShelfSingleViewFragment, with an empty nested Builder
 * inheriting AndroidInjector.Builder to build it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSingleViewFragment;

public interface ShelfDialogSubcomponent extends AndroidInjector<ShelfSingleViewFragment> {

    abstract class Builder extends AndroidInjector.Builder<ShelfSingleViewFragment> {
    }

}
