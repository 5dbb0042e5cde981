/*
 * Builds the Picasso binding for Dagger by taking a Context from its provider on each get and
 * passing it to DataModule.providePicasso.
 */
package de.syritia.blaetterkatalog.android.cfl.data.injection;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for Picasso, which needs a Context.
 */
public final class PicassoFactory implements Factory<Picasso> {
  private final Provider<Context> providerProvider;

  public PicassoFactory(Provider<Context> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public Picasso get() {
    // A null Picasso from providePicasso throws NullPointerException here, so null never reaches
    // an injection site.
    return Preconditions.checkNotNull(
        DataModule.providePicasso(providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PicassoFactory create(Provider<Context> providerProvider) {
    return new PicassoFactory(providerProvider);
  }
}
