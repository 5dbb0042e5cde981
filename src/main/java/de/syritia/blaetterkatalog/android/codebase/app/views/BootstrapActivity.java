package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.syritia.blaetterkatalog.android.codebase.app.R;

/**
 * The launcher: shows the splash screen of its {@link BootstrapActivityFragment}, which bootstraps
 * the app and then starts the main activity with this activity's intent data and extras.
 */
public class BootstrapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bootstrap);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.bootstrap_container, new BootstrapActivityFragment())
                    .commit();
        }
    }
}
