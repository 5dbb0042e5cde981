/*
 * Shows the about screen. onCreate installs the toolbar with an up arrow and puts in a
 * library-list fragment built by createLibrariesFragment. That fragment gets an app-info section,
 * shown only when a UDID exists, and a legal-notes section assembled from settings flags, with
 * texts from the localizer's translator. Back and the up button both navigate to the declared
 * parent activity. The activity stays registered on the bus only between onResume and onPause.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mikepenz.aboutlibraries.LibsBuilder;
import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerAppCompatActivity;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.util.HashMap;

import kotlin.text.StringsKt;

public final class ShelfAboutActivity extends DaggerAppCompatActivity {

    public interface Builder extends AndroidInjector<ShelfAboutActivity> {
        abstract class BaseBuilder extends AndroidInjector.Builder<ShelfAboutActivity> {
        }
    }

    protected Bus bus;
    protected Localizer localizer;
    protected Settings settings;

    /**
     * The comparison ignores case and defaults to "false", so "TRUE" enables it and a missing
     * property disables it.
     */
    private final boolean isGcmEnabled() {
        return StringsKt.equals(settings.getProperty("gcm.enabled", "false"), "true", true);
    }

    private final boolean isTrackingEnabled() {
        return StringsKt.equals(settings.getProperty("tracking.enabled", "false"), "true", true);
    }

    /**
     * Requires a parent activity declared for this one. The flags reuse an existing parent
     * instance and clear the activities above it instead of stacking a new one.
     */
    private final void navigateUpToParent() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        setResult(44);
        NavUtils.navigateUpTo(this, upIntent);
    }

    /**
     * Builds one <p> block per enabled notice, in a fixed order. For example, tracking on and gcm
     * off gives the fabric, google and googletagmanager paragraphs. An empty result hides the
     * legal-notes section.
     */
    private final String buildLegalNotesHtml() {
        String result = "";
        // The fabric notice also appears when tracking is enabled, even if this flag is off.
        boolean cs = StringsKt.equals(settings.getProperty("crashlytics.show_in_legalnotes", "false"), "true", true);
        if (cs || isTrackingEnabled()) {
            result += "<p>" + localizer.getTranslator().translate(R.string.html_legalnotes_fabric) + "</p>";
        }
        if (isGcmEnabled()) {
            result += ("<p>" + localizer.getTranslator().translate(R.string.html_legalnotes_firebase)) + "</p>";
        }
        if (isTrackingEnabled()) {
            result += "<p>" + localizer.getTranslator().translate(R.string.html_legalnotes_google) + "</p>";
            result += "<p>" + localizer.getTranslator().translate(R.string.html_legalnotes_googletagmanager) + "</p>";
        }
        return result;
    }

    private final String buildAppInfoText() {
        StringBuilder sb = new StringBuilder();

        // The builder starts empty, so this yields the translated label, followed by a space and
        // the UDID when one is set.
        String udidText = sb.append("").append(localizer.getTranslator().translate(R.string.about_fragment_udid_label)).toString()
                + (settings.getUdid() != null ? " " + settings.getUdid() : "");
        // This part is never empty, so the info text is never empty and the check in
        // createLibrariesFragment depends only on the UDID.
        String versionText = "<br/>CB: " + "4.10.1";

        return udidText + versionText;
    }

    public final Fragment createLibrariesFragment() {

        LibsBuilder myBuilder = new LibsBuilder();

        myBuilder.withExcludedLibraries("GooglePlayServices", "Otto", "cardview_v7", "preference_v7", "xmlwise");
        myBuilder.withAboutAppName(localizer.getTranslator().translate(R.string.app_name));
        myBuilder.withAboutIconShown(true);
        myBuilder.withUiListener(new ShelfAboutLibraryDecorator());

        String info = this.buildAppInfoText();

        if (!TextUtils.isEmpty(settings.getUdid()) && !TextUtils.isEmpty(info)) {
            myBuilder.withAboutSpecial1(localizer.getTranslator().translate(R.string.about_fragment_appinfo));
            myBuilder.withAboutSpecial1Description(info);
        }

        String legalnotes = buildLegalNotesHtml();

        if (!TextUtils.isEmpty(legalnotes)) {
            myBuilder.withAboutSpecial2(localizer.getTranslator().translate(R.string.html_legalnotes_privacy));
            myBuilder.withAboutSpecial2Description(legalnotes);
        }

        // Returns a support-library fragment so it can go into the activity's FragmentManager.
        return myBuilder.supportFragment();
    }

    @Override
    public void onBackPressed() {
        this.navigateUpToParent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The layout must contain a Toolbar with this id; the action bar is null-checked before
        // the up arrow is enabled.
        setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerAboutFragment, this.createLibrariesFragment());
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.navigateUpToParent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the activity is on the bus only while in the
        // foreground.
        this.bus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.bus.register(this);

        // Phones are locked to portrait, while tablets keep the default orientation.
        if (!this.getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private HashMap viewCache;

    /**
     * Looks up a view once and caches it by id. A view that is not found is stored as null and
     * looked up again on the next call.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(i));

        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }
}
