/*
 * Declares a Dagger injector that performs member injection on a GlobalSearchFragment.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;

/**
 * Subcomponent for global search screen
 *
 */
public interface GlobalSearchSubcomponent extends AndroidInjector<GlobalSearchFragment> {

    /**
     * Builder through which Dagger creates this injector for a given fragment instance.
     */
    abstract class Builder extends AndroidInjector.Builder<GlobalSearchFragment> {

    }

}
