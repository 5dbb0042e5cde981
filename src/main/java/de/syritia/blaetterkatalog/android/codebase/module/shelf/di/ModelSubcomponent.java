/*
 * Declares a Dagger injector that performs member injection on a ModelFragment.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.fragments.ModelFragment;

/**
 * Subcomponent for model
 *
 */
public interface ModelSubcomponent extends AndroidInjector<ModelFragment> {

    /**
     * Builder through which Dagger creates this injector for one fragment.
     */
    abstract class Builder extends AndroidInjector.Builder<ModelFragment> {

    }

}
