/*
 * Builds the shelf settings screen entirely in code. onCreatePreferences points storage at the
 * BkSharedPreferences file, installs an empty root screen and fills it through refreshPreferences,
 * and onStart clears and refills it. buildPreferences adds two categories of switches plus an
 * optional language list and an auto-delete seekbar. Which entries appear depends on string flags
 * read from the injected Settings and on the number of catalog languages, and all titles and
 * footers come from the Localizer. Change listeners act at once on auto-deletion, push
 * registration, Crashlytics, Analytics and catalog language.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.processphoenix.ProcessPhoenix;

import dagger.android.support.AndroidSupportInjection;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguageProvider;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.push.PushTokenRegistrar;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SeekbarPreferenceCompat;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.deletion.AutoDeleteManager;

public class SettingsFragment extends PreferenceFragmentCompat
    implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

  /**
   * The three protected fields are written by SettingsFragmentMembersInjector during the injection
   * in onCreate.
   */
  protected Settings settings;
  protected Localizer catalog;
  protected AutoDeleteManager issueCleaner;

  /**
   * Created in onCreatePreferences; buildPreferences dereferences it, so it must exist before any
   * build.
   */
  private PushTokenRegistrar gcmHelper;

  /**
   * Only appends to the current screen and never clears it; a rebuild must call removeAll first,
   * as refreshPreferences(true) does, or every category is added again.
   */
  private void buildPreferences() {
    PreferenceGroup viewSpec =
        createCategory(catalog.getTranslator().translate(R.string.issue_settings_section_view_header));
    getPreferenceScreen().addPreference(viewSpec);

    CatalogLanguageProvider languages = catalog.getCatalogLanguageProvider();
    // The language list is added only when there are at least two languages; with one or none
    // there is nothing to pick.
    if (languages != null && catalog.getCatalogLanguageProvider().getLanguages().size() > 1) {
      ListPreference country = createCountryPreference();
      viewSpec.addPreference(country);
    }

    // A null default makes createSwitchPreference skip setDefaultValue for this switch.
    SwitchPreferenceCompat bluetoothMode =
        createSwitchPreference(
            getString(R.string.settings_wlan_only),
            catalog.getTranslator().translate(R.string.app_settings_cell_caption_wlan_download),
            catalog.getTranslator().translate(R.string.app_settings_section_wlan_footer),
            null);
    viewSpec.addPreference(bluetoothMode);

    // Auto-deletion entries are shown unless the property is set to something other than "true" in
    // any letter case.
    final String autoDeleteFeaureFlag = settings.getProperty("auto_delete.enabled", "true");
    if (autoDeleteFeaureFlag.equalsIgnoreCase("true")) {
      final SwitchPreferenceCompat autoDeletionPreference =
          createSwitchPreference(
              getString(R.string.pref_auto_delete),
              catalog.getTranslator().translate(R.string.auto_issue_deletion_feature_switch_label),
              catalog.getTranslator().translate(R.string.auto_issue_deletion_settings_footer),
              false);
      autoDeletionPreference.setOnPreferenceChangeListener(
          new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
              // Only switching on starts an immediate cleanup; switching off just stores false.
              // Returning true in both cases lets the new value persist.
              if (newValue instanceof Boolean && newValue.equals(true)) {
                issueCleaner.autoDeleteIfNeeded(true, getActivity());
              }
              return true;
            }
          });
      viewSpec.addPreference(autoDeletionPreference);

      // The default "3" is a String, which matches the String parsing in this seekbar's change
      // listener.
      final SeekbarPreferenceCompat autoDeletionNumberPreference =
          new SeekbarPreferenceCompat(
              getContext(),
              catalog.getTranslator().translate(R.string.auto_issue_deletion_info_label_keep_single_issue),
              catalog.getTranslator().translate(R.string.auto_issue_deletion_info_label_keep_multiple_issues),
              1,
              30,
              1,
              "3");
      autoDeletionNumberPreference.setKey(getString(R.string.pref_auto_delete_value));
      autoDeletionNumberPreference.setLayoutResource(R.layout.preference_seekbar_layout);
      autoDeletionNumberPreference.setWidgetLayoutResource(R.layout.preference_seekbar_widget);
      autoDeletionNumberPreference.setDefaultValue("3");
      viewSpec.addPreference(autoDeletionNumberPreference);
      // Set after both entries are added to the hierarchy, where the auto-delete key is resolved;
      // the seekbar is then disabled while the auto-delete switch is off.
      autoDeletionNumberPreference.setDependency(autoDeletionPreference.getKey());

      // apply the number of issues to keep
      autoDeletionNumberPreference.setOnPreferenceChangeListener(
          new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
              if (newValue instanceof String) {
                // Integer.parseInt throws on a non-numeric string; a value of "5" becomes
                // deleteOverflow(5).
                int numberOfKeepIssues = Integer.parseInt((String) newValue);
                issueCleaner.deleteOverflow(numberOfKeepIssues, getActivity());
              }
              return true;
            }
          });
    }

    // unregister
    if (!gcmHelper.isPushAvailable()
        && settings.getString(getActivity().getString(R.string.gcm_settings_identifier), "true").equals("true")) {
      gcmHelper.unregister();

      SharedPreferences sharedPreferences =
          getActivity().getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putBoolean(getActivity().getString(R.string.gcm_settings_identifier), false);
      editor.apply();
    }

    // Unlike auto-deletion, this flag defaults to "false", so the push switch appears only when it
    // is explicitly enabled.
    final String gcmFeaureFlag = settings.getProperty("gcm.enabled", "false");
    if (gcmFeaureFlag.equalsIgnoreCase("true")) {

      SwitchPreferenceCompat gcmPreference =
          createSwitchPreference(
              getString(R.string.gcm_settings_identifier),
              catalog.getTranslator().translate(R.string.settings_gcm_toggle),
              catalog.getTranslator().translate(R.string.sidebar_menu_item_gcm_help_text),
              true);
      gcmPreference.setOnPreferenceChangeListener(
          (Preference.OnPreferenceChangeListener)
              (preference, newValue) -> {
                if (newValue instanceof Boolean && newValue.equals(true)) {
                  registerPushToken(true, getActivity());
                  // Registration is started first, then the change is rejected when push is
                  // unavailable, which leaves the switch off.
                  return gcmHelper.isPushAvailable();
                } else {
                  gcmHelper.unregister();
                }
                return true;
              });
      viewSpec.addPreference(gcmPreference);
    }

    SwitchPreferenceCompat loggingPreference =
        createSwitchPreference(
            getString(R.string.crashlytics_settings_identifier),
            catalog.getTranslator().translate(R.string.app_settings_crashlytics_tracking),
            catalog.getTranslator().translate(R.string.app_settings_crashlytics_tracking_footer),
            true);

    loggingPreference.setOnPreferenceChangeListener(
        (preference, newValue) -> {
          FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
          // Enabling applies directly. Disabling also shows a dialog whose OK restarts the process
          // into BootstrapActivity through ProcessPhoenix; Cancel keeps the process running with
          // collection off. The switch value is persisted in both cases.
          if (newValue instanceof Boolean && newValue.equals(true)) {
            crashlytics.setCrashlyticsCollectionEnabled(true);
          } else {
            crashlytics.setCrashlyticsCollectionEnabled(false);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setMessage(catalog.getTranslator().translate(R.string.app_settings_tracking_restart));
            alertDialog.setPositiveButton(
                android.R.string.ok,
                (dialog, which) -> {
                  Intent bootstrapIntent = new Intent(getContext(), BootstrapActivity.class);
                  ProcessPhoenix.triggerRebirth(getContext(), bootstrapIntent);
                });
            alertDialog.setNegativeButton(android.R.string.cancel, null);
            alertDialog.show();
          }
          return true;
        });
    viewSpec.addPreference(loggingPreference);

    // Tracking is shown only when the property is explicitly "true", since its fallback is
    // "false".
    if (settings.getProperty("tracking.enabled", "false").equalsIgnoreCase("true")) {
      SwitchPreferenceCompat trackingPreference =
          createSwitchPreference(
              getString(R.string.tracking_settings_identifier),
              catalog.getTranslator().translate(R.string.app_settings_tracking),
              catalog.getTranslator().translate(R.string.app_settings_tracking_footer),
              false);
      trackingPreference.setOnPreferenceChangeListener(
          new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
              FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
              // Any non-Boolean or false value turns analytics collection off.
              if (newValue instanceof Boolean && newValue.equals(true)) {
                firebaseAnalytics.setAnalyticsCollectionEnabled(true);
              } else {
                firebaseAnalytics.setAnalyticsCollectionEnabled(false);
              }
              return true;
            }
          });
      viewSpec.addPreference(trackingPreference);
    }

    // A second category for paging and link options, added after the first so it appears below it.
    PreferenceGroup pagingSection =
        createCategory(catalog.getTranslator().translate(R.string.catalog_settings_section_view_header));
    getPreferenceScreen().addPreference(pagingSection);

    SwitchPreferenceCompat pageCurling =
        createSwitchPreference(
            getString(R.string.pref_curl_effect),
            catalog.getTranslator().translate(R.string.app_settings_cell_caption_curlmode),
            catalog.getTranslator().translate(R.string.app_settings_section_curleffect_footer),
            true);
    pagingSection.addPreference(pageCurling);

    SwitchPreferenceCompat twoPageSpreadOnEuler =
        createSwitchPreference(
            getString(R.string.pref_two_sided_layout),
            catalog.getTranslator().translate(R.string.settings_panel_cell_option_spread_page),
            catalog.getTranslator().translate(R.string.settings_panel_section_view_footer),
            true);
    pagingSection.addPreference(twoPageSpreadOnEuler);

    SwitchPreferenceCompat enableLinks =
        createSwitchPreference(
            getString(R.string.pref_links_activated),
            catalog.getTranslator().translate(R.string.settings_panel_cell_caption_disable_links),
            catalog.getTranslator().translate(R.string.settings_panel_section_disable_links_footer),
            true);
    pagingSection.addPreference(enableLinks);

    SwitchPreferenceCompat highlightLinks =
        createSwitchPreference(
            getString(R.string.pref_links_highlighted),
            catalog.getTranslator().translate(R.string.settings_panel_cell_caption_highlight_links),
            catalog.getTranslator().translate(R.string.settings_panel_section_highlight_links_footer),
            false);
    pagingSection.addPreference(highlightLinks);

    final String shadowFeatureFlag = settings.getProperty("set_shadow.enabled", "true");
    if (shadowFeatureFlag.equalsIgnoreCase("true")) {
      // Boolean.valueOf is true only for "true" in any letter case; any other text, e.g. "yes",
      // gives a default of false.
      final Boolean shadowDefaultState =
          Boolean.valueOf(settings.getProperty("set_shadow.state.default", "true"));
      SwitchPreferenceCompat pageShadow =
          createSwitchPreference(
              getString(R.string.pref_shadow),
              catalog.getTranslator().translate(R.string.app_settings_cell_option_page_inner_edge_shadow),
              catalog.getTranslator().translate(R.string.app_settings_section_page_inner_edge_shadow_footer),
              shadowDefaultState);
      pagingSection.addPreference(pageShadow);
    }
  }

  /**
   * Builds a language list whose names and identifiers are parallel arrays: index i of both comes
   * from the same language entry, so the shown name maps to its identifier.
   */
  private ListPreference createCountryPreference() {
    ListPreference country = new ListPreference(getContext());
    country.setTitle(catalog.getTranslator().translate(R.string.sidebar_menu_item_country));
    country.setSummary(
        catalog.getTranslator().translate(R.string.sidebar_menu_item_country_help_text));
    country.setKey("bkcataloglanguage");

    final String[] countries = new String[catalog.getCatalogLanguageProvider().getLanguages().size()];
    final String[] identifiers = new String[catalog.getCatalogLanguageProvider().getLanguages().size()];
    // Reads the provider's list on each pass and assumes its size and order stay the same during
    // the loop.
    for (int i = 0; i < catalog.getCatalogLanguageProvider().getLanguages().size(); i++) {
      countries[i] = catalog.getCatalogLanguageProvider().getLanguages().get(i).getName();
      identifiers[i] = catalog.getCatalogLanguageProvider().getLanguages().get(i).getIdentifier();
    }
    country.setEntries(countries);
    country.setEntryValues(identifiers);
    country.setLayoutResource(R.layout.drawer_menu_preference_layout);
    // Preselects the catalog's current language code, which needs to match one of the identifiers
    // to show as selected.
    country.setValue(catalog.getCatalogLanguageCode());

    country.setOnPreferenceChangeListener(
        new Preference.OnPreferenceChangeListener() {
          @Override
          public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Values that do not resolve to a known language return false, so the stored value is
            // left unchanged; a match is selected on the provider and persisted.
            if (newValue instanceof String
                && catalog.getCatalogLanguageProvider().findLanguage((String) newValue) != null) {
              String languageText = (String) newValue;
              catalog
                  .getCatalogLanguageProvider()
                  .selectLanguage(catalog.getCatalogLanguageProvider().findLanguage(languageText));
              return true;
            }
            return false;
          }
        });
    return country;
  }

  /**
   * Returns null when the fragment is detached or the application is not a DebugAwareApplication;
   * PushTokenRegistrar then receives null.
   */
  private DebugAwareApplication getBootstrapApplication() {
    return ((getActivity() == null)
            || (getActivity().getApplication() == null)
            || getActivity().getApplication() instanceof DebugAwareApplication == false)
        ? null
        : (DebugAwareApplication) getActivity().getApplication();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Injection has to come before super.onCreate, because PreferenceFragmentCompat calls
    // onCreatePreferences from there, and that method reads settings and catalog.
    AndroidSupportInjection.inject(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    gcmHelper = new PushTokenRegistrar(getBootstrapApplication(), settings, catalog);
    // Set before any preference is created, so every entry reads and writes BkSharedPreferences,
    // the same file the push branch edits directly.
    getPreferenceManager().setSharedPreferencesName("BkSharedPreferences");
    androidx.preference.PreferenceScreen preferenceScreen =
        getPreferenceManager().createPreferenceScreen(getContext());
    preferenceScreen.setKey("pref_shelf_root");
    setPreferenceScreen(preferenceScreen);

    // false because the screen was just created and is still empty.
    refreshPreferences(false);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Since onCreatePreferences already built the screen, the first start clears it and builds it
    // again; each later start does the same.
    refreshPreferences(true);
  }

  public void refreshPreferences(boolean resetPreferences) {

    if (resetPreferences) {
      getPreferenceScreen().removeAll();
    }

    // build preference screen
    buildPreferences();
  }

  @Override
  public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat, PreferenceScreen preferenceScreen) {
    // Nested screens open inside this same fragment by swapping its root screen; returning true
    // marks the request as handled.
    preferenceFragmentCompat.setPreferenceScreen(preferenceScreen);
    return true;
  }

  private PreferenceCategory createCategory(String title) {
    PreferenceCategory category = new PreferenceCategory(getContext());
    category.setTitle(title);
    category.setLayoutResource(R.layout.preference_category_custom);
    return category;
  }

  /**
   * Empty or null title and footer are skipped, as is a null default, so callers can leave any of
   * them unset.
   */
  private SwitchPreferenceCompat createSwitchPreference(
      String key, String title, String footer, Boolean defaultValue) {
    SwitchPreferenceCompat preferenceCompat = new SwitchPreferenceCompat(getContext());
    preferenceCompat.setKey(key);
    preferenceCompat.setLayoutResource(R.layout.drawer_menu_preference_layout);
    preferenceCompat.setWidgetLayoutResource(R.layout.settings_switch_compat);
    if (!StringUtils.isEmpty(title)) {
      preferenceCompat.setTitle(title);
    }
    if (!StringUtils.isEmpty(footer)) {
      preferenceCompat.setSummary(footer);
    }
    if (defaultValue != null) {
      preferenceCompat.setDefaultValue(defaultValue);
    }
    return preferenceCompat;
  }

  /**
   * With a stored fcm.token, registration runs on a new background thread; without one, or when
   * settings is null, a token is requested on the calling thread. value is passed through
   * unchanged in both cases.
   */
  private void registerPushToken(final boolean value, final Activity activity) {
    String token = "";
    if (settings != null) {
      token = settings.getString("fcm.token", "");
    }
    if (!token.isEmpty()) {
      final String fcmToken = token; // is set to final due to anonymous class.

      new Thread(
              new Runnable() {
                @Override
                public void run() {
                  gcmHelper.registerToken(fcmToken, value, activity);
                }
              })
          .start();
    } else {
      gcmHelper.requestToken(value, activity);
    }
  }

  @Override
  public Fragment getCallbackFragment() {
    // Returning this makes PreferenceFragmentCompat send onPreferenceStartScreen to this fragment.
    return this;
  }
}
