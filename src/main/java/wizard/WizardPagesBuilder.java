/*
 * Collects wizard page fragments in the order its add methods are called and wraps them in a
 * WizardPagerAdapter. Every add method returns the builder, so calls can chain.
 */
package wizard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.HtmlFragment;
import de.syritia.blaetterkatalog.android.codebase.app.language.CountryFragment;
import de.syritia.blaetterkatalog.android.codebase.app.language.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.language.SettingsFragment;

import security.client.android.core.auth.session.LoginFragment;

import java.util.ArrayList;
import java.util.List;

public class WizardPagesBuilder {

    protected final List<Fragment> pages;
    private final FragmentManager fragmentManager;

    public WizardPagesBuilder(final FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Each builder owns one list, which build hands to the adapter without copying.
        pages = new ArrayList<Fragment>();
    }

    public WizardPagesBuilder addHelpPage(final String helpUrl, final String script) {
        pages.add(HtmlFragment.newInstance(helpUrl, script));
        return this;
    }

    /**
     * The flag is passed unchanged to SettingsFragment; WizardFragment sets it from the
     * tracking.enabled property.
     */
    public WizardPagesBuilder addTrackingPage(final boolean ignore) {
        pages.add(SettingsFragment.newInstance(ignore));
        return this;
    }

    public WizardPagesBuilder addTargetGroupPage() {
        pages.add(CountryFragment.newInstance(true));
        return this;
    }

    /**
     * WizardFragment passes true when the login page opens the wizard as its welcome page, and
     * false when it follows the help page.
     */
    public WizardPagesBuilder addLoginPage(final boolean isStartPage) {
        pages.add(LoginFragment.newInstance(isStartPage));
        return this;
    }

    public WizardPagesBuilder addLanguagePage() {
        pages.add(LanguageSelectorFragment.newInstance(LanguageSelectorFragment.LanguageType.CATALOG_LANGUAGE, true));
        return this;
    }

    public WizardPagerAdapter build() {
        return new WizardPagerAdapter(fragmentManager, pages);
    }

}
