/*
 * Dagger factory for an Orderable binding backed by ShelfDatabaseSetupTask: each get() takes the
 * task from the provider and routes it through ShelfModule.bindShelf, which returns it unchanged
 * and typed as Orderable.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.Orderable;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfDatabaseSetupTask;
import javax.inject.Provider;

public final class ShelfAppComponentFactory implements Factory<Orderable> {
  private final Provider<ShelfDatabaseSetupTask> delegateProvider;

  public ShelfAppComponentFactory(Provider<ShelfDatabaseSetupTask> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  public static Orderable provideAppComponent(ShelfDatabaseSetupTask delegate) {
    // This check throws only if the provider yielded null, since bindShelf returns its argument as
    // is.
    return Preconditions.checkNotNull(ShelfModule.bindShelf(delegate),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Orderable get() {
    return provideAppComponent(delegateProvider.get());
  }
}
