/*
 * Dagger-Android injector subcomponent for CartFragment, built through its abstract
 * AndroidInjector.Builder.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;

public interface CartSubcomponent extends AndroidInjector<CartFragment> {
    abstract class Builder extends AndroidInjector.Builder<CartFragment> {
    }
}
