package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import dagger.android.support.f_2;

/**
 * Fragment subcomponent
 *
 */
public interface SupportFragmentSubcomponent extends AndroidInjector<f_2> {

    /**
     * Builder for the injector of f_2.
     */
    abstract class Builder extends AndroidInjector.Builder<f_2> {

    }

}
