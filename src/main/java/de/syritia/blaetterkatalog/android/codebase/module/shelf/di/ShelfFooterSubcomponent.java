/*
 * Declares a Dagger injector that performs member injection on a KioskTabletShelfFragment.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.KioskTabletShelfFragment;

/**
 * Subcomponent for kiosk tablet shelf fragment
 *
 */
public interface ShelfFooterSubcomponent extends AndroidInjector<KioskTabletShelfFragment> {

    /**
     * Builder through which Dagger creates this injector for a given fragment instance.
     */
    abstract class Builder extends AndroidInjector.Builder<KioskTabletShelfFragment> {

    }

}
