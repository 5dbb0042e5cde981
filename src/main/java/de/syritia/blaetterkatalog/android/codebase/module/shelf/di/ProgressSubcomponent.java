/*
 * Declares a Dagger injector that performs member injection on a LoginFragment, with a builder to
 * create it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import security.client.android.core.auth.session.LoginFragment;

public interface ProgressSubcomponent extends AndroidInjector<LoginFragment> {

    /**
     * Builder for the injector of LoginFragment.
     */
    abstract class Builder extends AndroidInjector.Builder<LoginFragment> {

    }

}
