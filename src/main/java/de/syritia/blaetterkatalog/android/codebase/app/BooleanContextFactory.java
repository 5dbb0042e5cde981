/*
 * Supplies a Boolean by taking a Context from its provider on each get() and passing it to
 * AppModule.isTablet, refusing a null result.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BooleanContextFactory implements Factory<java.lang.Boolean> {
  private final Provider<android.content.Context> contextProvider;

  public BooleanContextFactory(Provider<android.content.Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public java.lang.Boolean get() {
    return provideChecked(contextProvider.get());
  }

  public static java.lang.Boolean provideChecked(android.content.Context context) {
    java.lang.Boolean result = AppModule.isTablet(context);
    // Preconditions.checkNotNull throws a NullPointerException with this message when isTablet
    // yields null, so get() never returns null.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}
