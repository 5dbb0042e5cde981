/*
 * Dagger members injector that fills three package-visible fields of FeedDetailFragment from their
 * providers. injectMembers fetches one value from each provider on every call and hands it to the
 * matching static inject method, which only assigns the field. The static methods can also be
 * called on their own to set a single field. Field and provider names are used as they stand, even
 * where they differ from the injected type.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import dagger.MembersInjector;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.cfl.article.settings.FontSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.domain.b.h.DocumentLoader;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailView;

/**
 * Sets the text settings popup, the article presenter and the configuration loader of the native
 * detail page; all three are used from onCreate onward.
 */
public final class FeedDetailFragmentMembersInjector implements MembersInjector<FeedDetailFragment> {
  private final Provider<FontSettingsPopup> settingsPopupProvider;
  private final Provider<DetailView> imageLoaderProvider;
  private final Provider<DocumentLoader> feedConfigInteractorProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public FeedDetailFragmentMembersInjector(Provider<FontSettingsPopup> settingsPopupProvider, Provider<DetailView> imageLoaderProvider, Provider<DocumentLoader> feedConfigInteractorProvider) {
    this.settingsPopupProvider = settingsPopupProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.feedConfigInteractorProvider = feedConfigInteractorProvider;
  }

  public static MembersInjector<FeedDetailFragment> create(Provider<FontSettingsPopup> settingsPopupProvider, Provider<DetailView> imageLoaderProvider, Provider<DocumentLoader> feedConfigInteractorProvider) {
    return new FeedDetailFragmentMembersInjector(settingsPopupProvider, imageLoaderProvider, feedConfigInteractorProvider);
  }

  /**
   * Calls each provider once per fragment, in the order popup, DetailView, DocumentLoader. Whether
   * fragments share instances depends on what the providers return.
   */
  @Override
  public void injectMembers(FeedDetailFragment instance) {
    injectSettingsPopup(instance, settingsPopupProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
    injectFeedConfigInteractor(instance, feedConfigInteractorProvider.get());
  }

  public static void injectSettingsPopup(FeedDetailFragment instance, FontSettingsPopup settingsPopup) {
    instance.settingsPopup = settingsPopup;
  }

  public static void injectImageLoader(FeedDetailFragment instance, DetailView imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectFeedConfigInteractor(FeedDetailFragment instance, DocumentLoader feedConfigInteractor) {
    instance.feedConfigInteractor = feedConfigInteractor;
  }
}
