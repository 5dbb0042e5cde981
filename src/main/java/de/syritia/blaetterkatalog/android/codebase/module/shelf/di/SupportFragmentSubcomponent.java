package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerFragment;

/**
 * Fragment subcomponent
 *
 */
public interface SupportFragmentSubcomponent extends AndroidInjector<DaggerFragment> {

    /**
     * Builder for the injector of DaggerFragment.
     */
    abstract class Builder extends AndroidInjector.Builder<DaggerFragment> {

    }

}
