/*
 * Declares the injector for XCoreAndroidUi, together with a builder that must be given an Android
 * Context and an XCoreDataBundle. These two values are the inputs that factories such as the
 * external-storage and add-to-cart ones resolve through their providers. The builder inherits the
 * seeding and build steps of AndroidInjector.Builder.
 */
package de.syritia.blaetterkatalog.xcore.android.internal.di;

import android.content.Context;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

public interface XCoreComponent extends AndroidInjector<XCoreAndroidUi> {
    abstract class Builder extends AndroidInjector.Builder<XCoreAndroidUi> {

        public abstract Builder context(Context context);

        public abstract Builder xCoreDataBundle(XCoreDataBundle xCoreDataBundle);
    }


}
