/*
 * Dagger factory that hands out a fresh ConfigurationValidator, while the factory itself is one
 * shared instance.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import dagger.internal.Factory;

public final class ConfigurationValidatorFactory implements Factory<ConfigurationValidator> {
    private static final ConfigurationValidatorFactory INSTANCE = new ConfigurationValidatorFactory();

    public static ConfigurationValidatorFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ConfigurationValidator get() {
        // Creates a new validator on every call.
        return new ConfigurationValidator();
    }
}
