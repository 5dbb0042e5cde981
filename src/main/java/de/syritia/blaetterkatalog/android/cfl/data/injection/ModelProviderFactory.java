/*
 * Dagger factory serving the DocumentLoader binding with the ConfigRepository obtained from its
 * provider.
 */
package de.syritia.blaetterkatalog.android.cfl.data.injection;

import de.syritia.blaetterkatalog.android.cfl.data.store.repository.ConfigRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.b.h.DocumentLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ModelProviderFactory implements Factory<DocumentLoader> {
  private final Provider<ConfigRepository> providerProvider;

  public ModelProviderFactory(Provider<ConfigRepository> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public DocumentLoader get() {
    // The repository is passed to DataModule.provideDocumentLoader and then returned as is, so the
    // null check below tests the repository rather than the result of that call.
    ConfigRepository repository = providerProvider.get();
    DataModule.provideDocumentLoader(repository);
    return Preconditions.checkNotNull(
        repository, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ModelProviderFactory create(Provider<ConfigRepository> providerProvider) {
    return new ModelProviderFactory(providerProvider);
  }
}
