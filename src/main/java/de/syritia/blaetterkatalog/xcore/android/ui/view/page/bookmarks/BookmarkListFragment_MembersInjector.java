/*
 * Dagger member injector that fills the package-private fields of a BookmarkListFragment from six
 * providers. The static create factory and the constructor only store the providers, and nothing
 * is fetched until injectMembers runs. That method first sets the child fragment injector of the
 * DaggerFragment base, then assigns settings, translator, data bundle, bookmark preferences and
 * listener in that order. Each static inject method writes one field and can also be called on its
 * own. Because the fields are assigned directly, this class has to stay in the fragment's package.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.bookmark.BookmarkPreferences;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

import javax.inject.Provider;

public final class BookmarkListFragment_MembersInjector implements MembersInjector<BookmarkListFragment> {
  /**
   * Supplies the child fragment injector that the DaggerFragment base uses to inject fragments
   * nested inside this one.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  private final Provider<XCoreDataBundle> xCoreDataBundleProvider;

  private final Provider<BookmarkPreferences> bookmarkProviderProvider;

  /**
   * The listener comes from the object graph like the other dependencies, so whatever is bound for
   * this interface is what receives bookmark taps.
   */
  private final Provider<BookmarkListFragment.OnBookmarkItemSelectedListener> listenerProvider;

  public BookmarkListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider,
      Provider<BookmarkPreferences> bookmarkProviderProvider,
      Provider<BookmarkListFragment.OnBookmarkItemSelectedListener> listenerProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.xCoreDataBundleProvider = xCoreDataBundleProvider;
    this.bookmarkProviderProvider = bookmarkProviderProvider;
    this.listenerProvider = listenerProvider;
  }

  public static MembersInjector<BookmarkListFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<XCoreDataBundle> xCoreDataBundleProvider,
      Provider<BookmarkPreferences> bookmarkProviderProvider,
      Provider<BookmarkListFragment.OnBookmarkItemSelectedListener> listenerProvider) {
    return new BookmarkListFragment_MembersInjector(childFragmentInjectorProvider, xCoreAppSettingsProvider, xCoreTranslatorProvider, xCoreDataBundleProvider, bookmarkProviderProvider, listenerProvider);
  }

  @Override
  public void injectMembers(BookmarkListFragment instance) {
    // get is called once on each provider per injection, and the base class's field is set before
    // the fragment's own fields.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    injectXCoreDataBundle(instance, xCoreDataBundleProvider.get());
    injectBookmarkProvider(instance, bookmarkProviderProvider.get());
    injectListener(instance, listenerProvider.get());
  }

  /**
   * Writes the field directly, which works only because the field is package-private and this
   * class shares the fragment's package.
   */
  public static void injectXCoreAppSettings(BookmarkListFragment instance, XCoreAppSettings xCoreAppSettings) {
    instance.xCoreAppSettings = xCoreAppSettings;
  }

  public static void injectXCoreTranslator(BookmarkListFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }

  public static void injectXCoreDataBundle(BookmarkListFragment instance, XCoreDataBundle xCoreDataBundle) {
    instance.xCoreDataBundle = xCoreDataBundle;
  }

  public static void injectBookmarkProvider(BookmarkListFragment instance, BookmarkPreferences bookmarkProvider) {
    instance.bookmarkProvider = bookmarkProvider;
  }

  /**
   * A null listener is accepted here, and the fragment's click handler then skips the call.
   */
  public static void injectListener(BookmarkListFragment instance, BookmarkListFragment.OnBookmarkItemSelectedListener listener) {
    instance.listener = listener;
  }
}
