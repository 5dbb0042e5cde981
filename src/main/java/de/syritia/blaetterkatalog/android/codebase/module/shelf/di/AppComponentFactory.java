/*
 * Dagger factory for the Orderable binding: each get() pulls a CorrectionDownloadTask from the
 * provider and passes it through ShelfModule.bindUi, which returns that same task typed as
 * Orderable.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.Orderable;
import de.syritia.blaetterkatalog.android.shelf.ui.download.CorrectionDownloadTask;
import javax.inject.Provider;

public final class AppComponentFactory implements Factory<Orderable> {
  private final Provider<CorrectionDownloadTask> delegateProvider;

  public AppComponentFactory(Provider<CorrectionDownloadTask> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  public static Orderable provideAppComponent(CorrectionDownloadTask delegate) {
    // Because bindUi returns its argument unchanged, this check throws only when the provider
    // yielded null.
    return Preconditions.checkNotNull(ShelfModule.bindUi(delegate),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Orderable get() {
    return provideAppComponent(delegateProvider.get());
  }
}
