/*
 * Injector contract for BKStandardApplication. Its Builder collects runtime values before
 * create(this) is called: a download manager, the application, a shelf fragment factory, a
 * standalone flag, the launch activity class and the context. initComponents sets each of these
 * values before creating the component.
 */
package de.syritia.blaetterkatalog.hettich;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.fragment.FragmentFactory;

public interface BKStandardApplicationComponent extends AndroidInjector<BKStandardApplication> {

    abstract class Builder extends AndroidInjector.Builder<BKStandardApplication> {

        abstract Builder setDownloadManager(DownloadManager downloadManager);

        abstract Builder setBaseApplication(DebugAwareApplication app);

        abstract Builder setShelfFragmentFactory(FragmentFactory factory);

        abstract Builder setStandalone(Boolean standalone);

        abstract Builder setLaunchActivity(Class<? extends Activity> activityClass);

        abstract Builder context(Context applicationContext);
    }
}
