/*
 * A Dagger Factory that builds a new BookmarkPreferences on every get from four providers. It
 * passes their values in constructor order: context, preferences id, key name and bus.
 */
package de.syritia.blaetterkatalog.android.codebase.app.bookmark;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarkPreferencesFactory implements Factory<BookmarkPreferences> {
  private final Provider<Context> ctxProvider;

  /**
   * The id and name providers share the type Provider<String>, so swapping them still compiles but
   * reads a different preferences file under a different key.
   */
  private final Provider<String> idProvider;

  private final Provider<String> nameProvider;

  private final Provider<Bus> busProvider;

  public BookmarkPreferencesFactory(Provider<Context> ctxProvider, Provider<String> idProvider,
      Provider<String> nameProvider, Provider<Bus> busProvider) {
    this.ctxProvider = ctxProvider;
    this.idProvider = idProvider;
    this.nameProvider = nameProvider;
    this.busProvider = busProvider;
  }

  @Override
  public BookmarkPreferences get() {
    return provideInstance(ctxProvider, idProvider, nameProvider, busProvider);
  }

  public static BookmarkPreferences provideInstance(Provider<Context> ctxProvider,
      Provider<String> idProvider, Provider<String> nameProvider, Provider<Bus> busProvider) {
    // No instance is kept, so each call yields a separate BookmarkPreferences.
    return new BookmarkPreferences(ctxProvider.get(), idProvider.get(), nameProvider.get(), busProvider.get());
  }

  public static BookmarkPreferencesFactory create(Provider<Context> ctxP, Provider<String> idP,
      Provider<String> nameP, Provider<Bus> busP) {
    return new BookmarkPreferencesFactory(ctxP, idP, nameP, busP);
  }
}
