/*
 * Hosts the shelf settings screen. onCreate sets up a toolbar with an up button and places a
 * SettingsFragment in its container, and both back and the home item navigate up to the parent
 * activity. The activity is registered on the bus only between onResume and onPause, so
 * language-change events reach onCountrySelected only while it is resumed. That handler accepts a
 * new country only when the repository holds a default-category shelf for it; otherwise it falls
 * back to the previous country, then to the default language. It then tracks the change and
 * reselects the current language.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerAppCompatActivity;
import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsEvent;
import de.syritia.blaetterkatalog.android.codebase.app.analytics.AnalyticsTracker;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.localization.events.LanguageChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.SelectableItem;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ShelfSettingsActivity extends DaggerAppCompatActivity {

    @Inject
    protected Bus bus;
    @Inject
    protected Settings settings;
    @Inject
    protected Localizer localizer;
    @Inject
    protected CatalogService shelfService;
    @Inject
    protected ShelfRepository shelfHome;
    /**
     * Maps boxed view ids to views found by findCachedViewById and is created lazily on the first
     * lookup.
     */
    private HashMap viewCache;

    /**
     * Sends an openScreen analytics event for the shelf view; throws if getShelves() is
     * empty, because element 0 is read without a size check.
     */
    private final void trackAction(String action) {
        AnalyticsTracker analyticsPayload = new AnalyticsTracker(this, AnalyticsEvent.openScreen);
        analyticsPayload.addStringParam("screenName", "shelf_view");
        // Only the first group id is reported, with an empty value when there are none.
        if (localizer.getGroupIds().size() > 0) {
            analyticsPayload.addStringParam("groupId", (String) localizer.getGroupIds().get(0));
        } else {
            analyticsPayload.addStringParam("groupId", "");
        }
        CatalogLanguage catalogLanguage = localizer.getCatalogLanguageProvider().getSelectedLanguage();
        // shelfname carries the selected catalog language's name, while language carries the
        // country name of the first shelf.
        analyticsPayload.addStringParam("shelfname", catalogLanguage.getName());
        Shelf shelf = (Shelf) shelfService.getShelves().get(0);
        SelectableItem selectableItem = shelf.getCountry();
        analyticsPayload.addStringParam("language", selectableItem.getName());
        analyticsPayload.addStringParam("action", action);
        analyticsPayload.trackEventIfEnabled(this.settings);
    }

    private final void navigateUp() {
        // These flags bring an existing parent instance to the top and drop the activities above
        // it, instead of stacking a new parent.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NavUtils.navigateUpTo(this, upIntent);
    }

    public interface SettingsSubcomponent extends AndroidInjector<ShelfSettingsActivity> {

        public static abstract class Builder extends AndroidInjector.Builder<ShelfSettingsActivity> {
        }
    }

    protected final boolean isCountryAvailable(String countryId) {
        // A null id counts as unavailable without any repository query.
        if (countryId == null) {
            return false;
        }
        ShelfPredicate predicate = new ShelfPredicate(null, null, null, null, null, 31, null);
        predicate.setCountry(countryId);
        ArrayList shelfTYpes = new ArrayList();
        shelfTYpes.add(ShelfCategory.DEFAULT.name());
        predicate.setShelfTypes(shelfTYpes);
        // Available means at least one default-category shelf exists for that country; a null or
        // empty result counts as unavailable.
        List<Shelf> results = this.shelfHome.findByShelf(predicate, null);
        return results != null && results.size() > 0;
    }

    @Override
    public void onBackPressed() {
        // Back skips the normal back-stack pop and uses the same up navigation as the toolbar home
        // item.
        navigateUp();
    }

    @Subscribe
    public void onCountrySelected(LanguageChangedEvent event) {
        // Events that report no language change are ignored entirely, including tracking.
        if (event.isLanguageChanged()) {
            if (isCountryAvailable(event.getCountry())) {
                // Both branches store the new country as the current element id; when offline, a
                // no-internet toast is shown first.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    this.shelfService.setCurrentElementId(event.getCountry());
                }
                else {
                    Toast.makeText(this, this.localizer.getTranslator().translate(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
                    this.shelfService.setCurrentElementId(event.getCountry());
                }
            }
            else if (isCountryAvailable(event.getPreviousCountry())) {
                // The new country has no default-category shelf, so the previous country is
                // reselected if it has one, or else the default language. If neither has one, the
                // selection stays unchanged.
                CatalogLanguage language = de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogLanguage.fromSettings(this.settings, event.getPreviousCountry());
                this.localizer.getCatalogLanguageProvider().selectLanguage(language);
            }
            else if (isCountryAvailable(this.localizer.getDefaultLanguage())) {
                CatalogLanguage catalogLanguage = de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogLanguage.fromSettings(this.settings, this.localizer.getDefaultLanguage());
                this.localizer.getCatalogLanguageProvider().selectLanguage(catalogLanguage);
            }
            // Tracking and refreshLanguage run after every changed-language event, whichever
            // branch was taken.
            trackAction("changeLanguage");
            refreshLanguage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The toolbar must be set as the support action bar before getSupportActionBar can return
        // it for the up button.
        setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        FragmentTransaction supportTransaction = getSupportFragmentManager().beginTransaction();
        int i = R.id.containerSettingsFragment;
        FrameLayout frameLayout = (FrameLayout) findCachedViewById(i);
        // The new fragment replaces whatever is in the container, and this happens on every
        // onCreate, including recreation.
        supportTransaction.replace(frameLayout.getId(), new SettingsFragment());
        supportTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home
        if (item.getItemId() != 16908332) {
            // Other items get the default handling; home navigates up and reports the item as
            // consumed.
            return super.onOptionsItemSelected(item);
        }
        navigateUp();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so bus events stop while the activity is paused.
        this.bus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.bus.register(this);
        // Phones get a fixed orientation on each resume; tablets keep whatever orientation
        // applies.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(1);
        }
    }

    /**
     * Reselects the selected language option (the chosen country, not the first option, which
     * would undo the choice); does nothing when there is no switcher or no option list.
     */
    protected final void refreshLanguage() {
        if (!(this.localizer.getCatalogLanguageProvider() == null || this.localizer.getCatalogLanguageProvider().getLanguages() == null)) {
            this.localizer.getCatalogLanguageProvider().selectLanguage(this.localizer.getCatalogLanguageProvider().getSelectedLanguage());
        }
    }

    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup is stored too, but get then returns null again, so a missing view is
        // searched for on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
