/*
 * Declares a Dagger AndroidInjector for ShelfGridFragment, with an empty nested Builder inheriting
 * AndroidInjector.Builder.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfGridFragment;

public interface ShelfServiceSubcomponent extends AndroidInjector<ShelfGridFragment> {

    abstract class Builder extends AndroidInjector.Builder<ShelfGridFragment> {
    }

}
