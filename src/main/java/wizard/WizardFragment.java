/*
 * Hosts the wizard pages in a ViewPager with skip, continue and start buttons, either as a dialog
 * or as embedded tab content. setupPages picks the pages from settings and localizer state. Each
 * page change refreshes country pages and swaps the buttons between continue/skip and start. While
 * resumed, the fragment listens on the Otto bus, where a successful login, a target-group change
 * or a language change can advance the pager or adjust the selected catalog language. Skipping or
 * starting marks the wizard as shown and closes it, posting WizardClosedEvent on either path.
 */
package wizard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.support.DaggerDialogFragment;

import de.syritia.blaetterkatalog.android.codebase.app.UrlResolver;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.viewpager.ViewPagerIndicator;
import de.syritia.blaetterkatalog.android.codebase.app.language.CountryFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.events.LanguageChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.core.event.TargetGroupChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;

import javax.inject.Inject;

import security.client.android.core.auth.session.AuthenticationSucceededEvent;
import security.client.android.core.auth.session.LoginFragment;

import java.util.ArrayList;
import java.util.List;

public class WizardFragment extends DaggerDialogFragment {

    protected PagerAdapter pagerAdapter;
    protected ViewPager pager;
    protected ViewPagerIndicator pagerIndicator;

    @Inject
    protected Settings settings;

    @Inject
    protected Localizer countryStore;

    /**
     * Injected flag that fixes the activity orientation in onCreate.
     */
    @Inject
    protected boolean landscape;

    @Inject
    protected UrlResolver helpLinks;

    @Inject
    Bus eventBus;

    @Inject
    CatalogService shelfNavigator;

    @Inject
    ShelfRepository catalogService;

    private View continueButton;
    private View skipButton;
    protected View startButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wizard_fragment_main, container, false);

        pager = (ViewPager) view.findViewById(R.id.view_pager);
        pagerIndicator = (ViewPagerIndicator) view.findViewById(R.id.view_pager_indicator);

        skipButton = view.findViewById(R.id.skip_button);
        // Skip and start share one listener, so finishing from the last page and skipping early
        // both mark the wizard shown.
        View.OnClickListener skip = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipWizard();
            }
        };
        skipButton.setOnClickListener(skip);
        startButton = view.findViewById(R.id.start_button);
        startButton.setOnClickListener(skip);

        continueButton = view.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isLastPage()) {
                    nextPage();
                }
            }
        });

        // setupPages needs the pager and button views looked up above, since it hides startButton
        // and binds the pager.
        setupPages();

        return view;
    }

    private void finishWizard() {
        // A dialog dismissal reaches onDismiss, which posts WizardClosedEvent. The embedded path
        // has no dialog, so it leaves through the activity's back handling and posts the event
        // itself.
        if(getDialog() != null) {
            getDialog().dismiss();
        } else {
            getActivity().onBackPressed();
            eventBus.post(new WizardClosedEvent());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        eventBus.post(new WizardClosedEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only in dialog mode: the dialog becomes cancellable and fills the whole screen.
        if(getDialog() != null) {
            getDialog().setCancelable(true);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // Paired with unregister in onPause, so the Subscribe handlers run only while the fragment
        // is resumed.
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is requested before any view is built, using the injected landscape
        // flag.
        int orientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    private boolean hasPermissionsLink() {
        // True only with at least one target group in the current catalog and a permissions.url
        // setting. After sign-in, this keeps the pager on its current page.
        return countryStore.getTargetGroupManager() != null
                && countryStore.getTargetGroupManager().getGroupsOfCurrentCatalog() != null
                && countryStore.getTargetGroupManager().getGroupsOfCurrentCatalog().size() > 0
                && settings.getStringOrNull("permissions.url") != null;
    }

    private void advancePage() {
        if (pager != null) {
            // Unlike nextPage, this has no last-page check and calls notifyPageSelected itself, so
            // a country page reached this way is refreshed.
            int nextPage = pager.getCurrentItem() + 1;
            pager.setCurrentItem(nextPage);
            notifyPageSelected(nextPage);
        }
    }

    protected boolean hasContent(String countryId) {
        if(countryId == null) {
            return false;
        }

        // Asks the repository for shelves of the DEFAULT category in this country. A null country,
        // a null result or an empty list all count as no content.
        ShelfPredicate predicate = new ShelfPredicate();
        predicate.setCountry(countryId);
        // only request shelves of the default shelf type
        List<String> shelfTypes = new ArrayList<String>();
        shelfTypes.add(ShelfCategory.DEFAULT.name());
        predicate.setShelfTypes(shelfTypes);
        List<Shelf> shelves = catalogService.findByShelf(predicate, null);
        if(shelves != null && shelves.size() > 0) {
            return true;
        }

        return false;
    }

    protected void notifyPageSelected(int position) {
        // getItem returns the instances made by the builder, so the refresh reaches the live
        // CountryFragment.
        if (pagerAdapter instanceof WizardPagerAdapter) {
            if (((WizardPagerAdapter) pagerAdapter).getItem(position) instanceof CountryFragment) {
                ((CountryFragment) ((WizardPagerAdapter) pagerAdapter).getItem(position)).refresh(countryStore);
            }
        }
    }

    /**
     * Constructs the individual pages.
     */
    protected void setupPages() {
        WizardPagesBuilder pagesBuilder = new WizardPagesBuilder(getChildFragmentManager());
        // With the login welcome option, the login page comes first and replaces the help page.
        // Otherwise help comes first, and login follows only when login.enabled is true.
        if (settings.getProperty("wizard.login.welcome", "false").equalsIgnoreCase("true")) {
            pagesBuilder.addLoginPage(true);
        } else {
            String helpLocation = helpLinks.resolveUrl("help/{display-language}/assistant.html", true);

            // getColor gives an ARGB int. For 0xFF3366CC, toHexString yields ff3366cc and
            // substring(2) drops the alpha byte, giving #3366cc for the jQuery script that
            // recolours the help page headings and separators.
            String color = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.base_tint_color)).substring(2);
            String js =
                    "$('h4').css('color', '" + color +"'); " +
                    "$('.trenner').css('border-top', '1px dotted " + color + "');";

            pagesBuilder.addHelpPage(helpLocation, js);
            if (settings.getProperty("login.enabled", "false").equalsIgnoreCase("true")) {
                pagesBuilder.addLoginPage(false);
            }
        }
        // The language and target-group pages are added only when there is more than one choice,
        // so a catalog with a single language or group skips them.
        if (countryStore.getCatalogLanguageProvider() != null && countryStore.getCatalogLanguageProvider().getLanguages() != null && countryStore.getCatalogLanguageProvider().getLanguages().size() > 1) {
            pagesBuilder.addLanguagePage();
        }
        if (countryStore.getTargetGroupManager() != null && countryStore.getTargetGroupManager().getGroupsOfCurrentCatalog() != null && countryStore.getTargetGroupManager().getGroupsOfCurrentCatalog().size() > 1) {
            pagesBuilder.addTargetGroupPage();
        }
        // The tracking page is added in every case, so the pager always has at least one page.
        pagesBuilder.addTrackingPage(settings.getProperty("tracking.enabled", "false").equalsIgnoreCase("true"));

        // Starting from alpha 0 and GONE lets fadeButton animate the start button in once the last
        // page is reached. updateButtons below sets the state for the first page.
        startButton.setAlpha(0);
        startButton.setVisibility(View.GONE);
        pagerAdapter = pagesBuilder.build();
        // At most five pages are added above, so a limit of 10 keeps every page fragment alive
        // while paging.
        pager.setOffscreenPageLimit(10);
        pager.setAdapter(pagerAdapter);
        updateButtons();
        pagerIndicator.setupWithPager(pager, pagerAdapter);
        // Each page change reported by the indicator refreshes a country page and then the
        // buttons.
        pagerIndicator.setOnPagerChangeListener(new ViewPagerIndicator.PageSelectedListener() {
            @Override
            public void onPageSelected(int newPosition) {
                notifyPageSelected(newPosition);
                updateButtons();
            }
        });
    }

    boolean isLastPage() {
        // In a 4-page pager, index 3 is the last page. With a single page, any current index
        // counts as last.
        return pager.getCurrentItem() == pagerAdapter.getCount() - 1
                || pagerAdapter.getCount() == 1;
    }

    protected void updateButtons() {
        boolean lastPage = isLastPage();
        // Continue and start swap visibility on the last page. Skip only fades, so it keeps its
        // place in the layout but stops taking clicks.
        startButton.setVisibility(lastPage ? View.VISIBLE : View.GONE);
        continueButton.setVisibility(lastPage ? View.GONE : View.VISIBLE);
        fadeButton(continueButton, !lastPage);
        fadeButton(startButton, lastPage);
        fadeButton(skipButton, !lastPage);
    }

    private void fadeButton(View button, boolean shouldShow) {
        float targetAlpha = shouldShow ? 1 : 0;
        // Cancelling first stops a fade from an earlier page change from finishing over the new
        // target. Clickable and focusable follow the target, so a faded-out button cannot be used.
        button.animate().cancel();
        button.animate().alpha(targetAlpha).start();
        button.setClickable(shouldShow);
        button.setFocusable(shouldShow);
    }

    @Subscribe
    public void onAuthenticationSucceeded(final AuthenticationSucceededEvent event) {
        // A login on the last page ends the wizard. Elsewhere the pager moves on, unless a
        // permissions link applies, in which case the user stays on the current page.
        if(isLastPage()) {
            skipWizard();
        } else if(!hasPermissionsLink()) {
            advancePage();
        }
    }

    @Subscribe
    public void onCountrySelected(LanguageChangedEvent event) {
        // Fallback order: keep the new country if it has default shelves, else reselect the
        // previous country's language, else the default language. If none of them has content,
        // nothing changes.
        if(event.isLanguageChanged()) {
            if (hasContent(event.getCountry())) {
                if(NetworkUtils.isNetworkAvailable(getContext())) {
                    shelfNavigator.setCurrentElementId(event.getCountry());
                } else {
                    // Offline, the user gets a no-internet toast, but the country is still set as
                    // current.
                    Toast.makeText(getContext(), countryStore.getTranslator().translate(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
                    shelfNavigator.setCurrentElementId(event.getCountry());
                }
            } else if (hasContent(event.getPreviousCountry())) {
                CatalogLanguage language = CatalogLanguage.fromSettings(settings, event.getPreviousCountry());
                countryStore.getCatalogLanguageProvider().selectLanguage(language);
            } else if (hasContent(countryStore.getDefaultLanguage())) {
                CatalogLanguage language = CatalogLanguage.fromSettings(settings, countryStore.getDefaultLanguage());
                countryStore.getCatalogLanguageProvider().selectLanguage(language);
            }
        }
    }

    @Subscribe
    public void onTargetgroupChanged(TargetGroupChangedEvent changedEvent) {
        if(pagerAdapter instanceof WizardPagerAdapter) {
            // A target-group change while the login page is shown moves the pager on. On any other
            // page it is ignored.
            if (((WizardPagerAdapter) pagerAdapter).getItem(pager.getCurrentItem()) instanceof LoginFragment) {
                advancePage();
            }
        }
    }

    void nextPage() {
        if(!isLastPage()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    void skipWizard() {
        // The marker is stored before closing, so shouldShowWizard returns false afterwards.
        WizardController.markWizardShown(settings);
        finishWizard();
    }
}
