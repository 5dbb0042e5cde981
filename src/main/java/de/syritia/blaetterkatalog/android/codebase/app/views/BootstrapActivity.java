/*
 * Sets the bootstrap layout and adds the bootstrap fragment to its container once. The nested
 * subcomponent interface gives Dagger the injector type for this activity.
 */
package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.os.Bundle;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerAppCompatActivity;

import de.syritia.blaetterkatalog.android.codebase.app.R;

/**
 * The launcher: shows the splash screen of its {@link BootstrapActivityFragment}, which bootstraps
 * the app and then starts the main activity with this activity's intent data and extras. Injected,
 * so that the fragment finds its injector here.
 */
public class BootstrapActivity extends DaggerAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DaggerAppCompatActivity injects during super.onCreate, so this call must precede any use
        // of injected members.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bootstrap);
        // On recreation the fragment manager restores the fragment itself; replacing it again
        // would swap it for a new one and bootstrap anew.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.bootstrap_container, new BootstrapActivityFragment())
                    .commit();
        }
    }

    public interface BootstrapActivitySubcomponent extends AndroidInjector<BootstrapActivity> {
        abstract class Builder extends AndroidInjector.Builder<BootstrapActivity> {
        }
    }
}
