/*
 * Dagger members injector for WebFeedDetailFragment. injectMembers takes one DetailView and one
 * FontSettingsPopup from its two providers and writes them into the fragment's tracker and popup
 * fields through the static inject methods, which other generated code can also call directly.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import dagger.MembersInjector;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.cfl.article.settings.FontSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailView;

public final class FeedDetailFragmentInjector implements MembersInjector<WebFeedDetailFragment> {
  private final Provider<DetailView> trackerProvider;
  private final Provider<FontSettingsPopup> menuProvider;

  public FeedDetailFragmentInjector(Provider<DetailView> trackerProvider, Provider<FontSettingsPopup> menuProvider) {
    this.trackerProvider = trackerProvider;
    this.menuProvider = menuProvider;
  }

  public static MembersInjector<WebFeedDetailFragment> create(Provider<DetailView> trackerProvider, Provider<FontSettingsPopup> menuProvider) {
    return new FeedDetailFragmentInjector(trackerProvider, menuProvider);
  }

  @Override
  public void injectMembers(WebFeedDetailFragment instance) {
    // get() is called again on each injection, so each fragment receives whatever the provider
    // returns for that call.
    injectTracker(instance, trackerProvider.get());
    injectMenu(instance, menuProvider.get());
  }

    public static void injectTracker(WebFeedDetailFragment instance, DetailView tracker) {
        instance.tracker = tracker;
    }

    public static void injectMenu(WebFeedDetailFragment instance, FontSettingsPopup menu) {
        instance.popup = menu;
    }
}
