/*
 * Passes the component to AppModule.asOrderable, checks it for null, then returns the same
 * instance cast to Orderable, which throws ClassCastException if it does not implement it.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.model.ComponentInfo;

public final class ProvidedInterfaceFactory {
  public static Orderable provideInstance(ComponentInfo instance) {
    AppModule.asOrderable(instance);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return (Orderable) instance;
  }
}
