/*
 * Declares a Dagger AndroidInjector for SubscriptionFragment, with an empty nested Builder
 * inheriting AndroidInjector.Builder to build it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.SubscriptionFragment;

public interface ShelfFragmentSubcomponent extends AndroidInjector<SubscriptionFragment> {

    abstract class Builder extends AndroidInjector.Builder<SubscriptionFragment> {
    }

}
