/*
 * Dagger-Android injector subcomponent for ArchiveFragment, built through its abstract
 * AndroidInjector.Builder.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveFragment;

public interface NavigationSubcomponent extends AndroidInjector<ArchiveFragment> {
    abstract class Builder extends AndroidInjector.Builder<ArchiveFragment> {
    }
}
