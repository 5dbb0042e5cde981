/*
 * Static setters that assign SettingsFragment's three injected dependencies to its protected
 * fields, which works because they share a package. They must run before onCreatePreferences,
 * which reads settings and catalog.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.deletion.AutoDeleteManager;

public final class SettingsFragmentMembersInjector {
  public static void injectSettings(SettingsFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectCatalog(SettingsFragment instance, Localizer catalog) {
    instance.catalog = catalog;
  }

  public static void injectIssueCleaner(
      SettingsFragment instance, AutoDeleteManager issueCleaner) {
    instance.issueCleaner = issueCleaner;
  }
}
