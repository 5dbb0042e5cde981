package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the tablet flag from AppModule.isTablet.
 */
public final class BooleanContextFactory implements Factory<java.lang.Boolean> {
  @Override
  public java.lang.Boolean get() {
    // Always passes a null Context, so AppModule.isTablet must accept null here.
    return provideChecked(null);
  }

  public static java.lang.Boolean provideChecked(android.content.Context context) {
    java.lang.Boolean result = AppModule.isTablet(context);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}
