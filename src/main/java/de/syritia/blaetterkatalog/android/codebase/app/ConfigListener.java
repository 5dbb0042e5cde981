/*
 * Declares the Dagger Android injector for LanguageSelectorFragment, with an abstract builder for
 * binding it.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.language.LanguageSelectorFragment;

public interface ConfigListener extends AndroidInjector<LanguageSelectorFragment> {

    abstract class ConfigListenerBase extends AndroidInjector.Builder<LanguageSelectorFragment> {
    }
}
