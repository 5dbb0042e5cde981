/*
 * Fills FeedbackFragment's three injected fields from Dagger providers. injectMembers calls each
 * provider once per injection, and the static setters let a single field be set on its own. The
 * injector can write the fragment's package-private fields because both classes share a package.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FeedbackFragmentInjector implements MembersInjector<FeedbackFragment> {
  private final Provider<Localizer> localizerProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<Boolean> bkboModeProvider;

  public FeedbackFragmentInjector(Provider<Localizer> localizerProvider,
      Provider<Settings> settingsProvider, Provider<Boolean> bkboModeProvider) {
    this.localizerProvider = localizerProvider;
    this.settingsProvider = settingsProvider;
    this.bkboModeProvider = bkboModeProvider;
  }

  @Override
  public void injectMembers(FeedbackFragment feedbackFragment) {
    // Sets localizer, then settings, then bkboMode.
    injectLocalizer(feedbackFragment, localizerProvider.get());
    injectSettings(feedbackFragment, settingsProvider.get());
    // The provider's Boolean is unboxed into the primitive field, so a null value would throw a
    // NullPointerException.
    injectBkboMode(feedbackFragment, bkboModeProvider.get());
  }

  public static void injectLocalizer(FeedbackFragment feedbackFragment, Localizer localizer) {
    feedbackFragment.localizer = localizer;
  }

  public static void injectSettings(FeedbackFragment feedbackFragment, Settings settings) {
    feedbackFragment.settings = settings;
  }

  public static void injectBkboMode(FeedbackFragment feedbackFragment, boolean bkboMode) {
    feedbackFragment.bkboMode = bkboMode;
  }
}
