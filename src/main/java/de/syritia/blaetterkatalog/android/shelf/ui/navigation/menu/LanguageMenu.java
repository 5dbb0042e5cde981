/*
 * Root drawer item for the catalog language: FragmentMenuItem closes the drawer and shows the
 * LanguageSelectorFragment made here, set to CATALOG_LANGUAGE. It is enabled only when the base
 * class allows it and the "language.enabled" setting is true.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.language.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

/**
 * "Language": shows the choice of the catalog language; only with "language.enabled".
 */
public class LanguageMenu extends FragmentMenuItem {

    private final DebugAwareApplication context;
    private final Localizer localizer;
    private final Settings settings;

    public LanguageMenu(DebugAwareApplication context, Localizer localizer, Settings settings) {
        this.context = context;
        this.localizer = localizer;
        this.settings = settings;
    }

    @Override
    public String getTitle() {
        return getConfig().getTranslator().translate(R.string.sidebar_menu_item_language);
    }

    @Override
    public Fragment createFragment() {
        // Each selection builds a new selector instance.
        return LanguageSelectorFragment.newInstance(LanguageSelectorFragment.LanguageType.CATALOG_LANGUAGE, true);
    }

    @Override
    public boolean isEnabled() {
        // Because && stops at the first false, the setting is read only when super.isEnabled() is
        // true.
        return super.isEnabled() && settings.getBoolean("language.enabled", "false");
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    protected Localizer getConfig() {
        return localizer;
    }

    @Override
    public int getIconRes() {
        return R.drawable.balloons;
    }

    @Override
    public NavigationItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        // Sort value 14 sits between Settings (12) and Country (15) on the root page.
        return 14;
    }
}
