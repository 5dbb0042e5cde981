package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import e.a.a.a.a.b.e_2;

public interface ProgressSubcomponent extends AndroidInjector<e_2> {

    /**
     * Builder for the injector of e_2.
     */
    abstract class Builder extends AndroidInjector.Builder<e_2> {

    }

}
