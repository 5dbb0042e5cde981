/*
 * Application class that builds the dependency graph, opens the Realm database and listens for
 * language changes on an Otto bus. initComponents creates the component from runtime values
 * (context, launch activity, shelf fragment factory, download manager) and injects this instance's
 * fields. initPersistence then reads three of those fields: realmModules, settings and
 * realmConfig. The three injector getters return the injected dispatchers. onCreate registers the
 * application on the bus so that onLanguageChanged receives events.
 */
package de.syritia.blaetterkatalog.hettich;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasBroadcastReceiverInjector;
import dagger.android.HasServiceInjector;

import de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragmentFactory;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.MigrationChain;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmModel;
import de.syritia.blaetterkatalog.android.codebase.app.localization.events.LanguageChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.fragment.FragmentFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import timber.log.Timber;

import java.util.Set;

public class BKStandardApplication extends DebugAwareApplication implements HasActivityInjector, HasServiceInjector, HasBroadcastReceiverInjector  {

    /**
     * Otto bus shared with every fragment the shelf factory creates; the application also
     * subscribes to it in onCreate.
     */
    Bus lifecycleCallbacks;
    /**
     * Extra Realm modules from injection; initPersistence adds them next to CommonRealmModule.
     */
    Set<RealmModel> realmModules;
    Settings settings;

    /**
     * Filled by members injection and returned unchanged by the getters below.
     */
    DispatchingAndroidInjector<Activity> activityDispatcher;
    DispatchingAndroidInjector<Service> serviceDispatcher;
    DispatchingAndroidInjector<BroadcastReceiver> receiverDispatcher;

    @Override
    public AndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        return receiverDispatcher;
    }

    @Override
    public AndroidInjector<Service> serviceInjector()
    {
        return serviceDispatcher;
    }

    @Override
    public AndroidInjector<Activity> activityInjector()
    {
        return activityDispatcher;
    }

    //initialisiere den Component + inject
    @Override
    protected void initComponents() {
        // The component's inject call fills the fields below, so initPersistence depends on it
        // running first; realmModules, settings and realmConfig stay null until then.
        DaggerBKStandardApplicationComponent.builder()
                .context(this.getApplicationContext())
                .setLaunchActivity(ShelfActivity.class)
                .setBaseApplication(this)
                .setStandalone(false) //standalone mode
                .setShelfFragmentFactory(new FragmentFactory() {
                    // The anonymous class reads lifecycleCallbacks when a fragment is created, not
                    // when the builder runs, so it sees the bus injected afterwards.
                    // ViewMode.STANDLONE gives true; any other mode gives false.
                    @Override
                    public Fragment create(ViewMode viewMode, String feedId) {
                        return CflFragmentFactory.create(ViewMode.STANDLONE == viewMode, feedId, lifecycleCallbacks);
                    }
                }).setDownloadManager((DownloadManager) BKStandardApplication.this.getSystemService(Context.DOWNLOAD_SERVICE))
                .create(this)
                .inject(this);
    }

    /**
     * Passed to Realm as the migration for older database files.
     */
    MigrationChain realmConfig;

    @Override
    protected void initServices() {
        registerActivity(ShelfActivity.class);
    }

    @Override
    protected void initPersistence() {
        // Realm.init has to run before a RealmConfiguration.Builder is used.
        Realm.init(BKStandardApplication.this.getApplicationContext());
        RealmConfiguration.Builder realmBuilder = new RealmConfiguration.Builder();
        // toArray turns the injected set into the varargs of additional modules; a null set throws
        // here.
        realmBuilder.modules(new CommonRealmModule(), realmModules.toArray());
        // Database file name comes from the "db.name" setting and falls back to "shelf.realm".
        realmBuilder.name(settings.getString("db.name", "shelf.realm"));
        // A stored file with a lower schema version is upgraded through realmConfig, so raising
        // this number needs a matching migration step.
        realmBuilder.schemaVersion(15);
        realmBuilder.migration(realmConfig);
        // Later calls to Realm.getDefaultInstance use this configuration.
        Realm.setDefaultConfiguration(realmBuilder.build());
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Timber drops log calls while no tree is planted, so logging only appears when debug is
        // set.
        if (DebugAwareApplication.debug) {
            Timber.plant(new Timber.DebugTree());
        }
        // Registering on the bus lets Otto deliver events to the @Subscribe methods of this class.
        if(lifecycleCallbacks != null) {
            lifecycleCallbacks.register(this);
        }
    }

    /**
     * The event is applied only when it reports a real change; otherwise it is ignored.
     */
    @Subscribe
    public void onLanguageChanged(LanguageChangedEvent event) {
        if(event.isLanguageChanged()) {
            event.apply();
        }
    }

}
