/*
 * Declares the Dagger Android injector for CountryFragment, with the abstract builder used to bind
 * it.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.language.CountryFragment;

public interface FeatureListener extends AndroidInjector<CountryFragment> {
    abstract class FeatureListenerBase extends AndroidInjector.Builder<CountryFragment> {
    }

}
