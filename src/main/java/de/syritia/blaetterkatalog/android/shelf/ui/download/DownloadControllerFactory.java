/*
 * Builds DownloadController instances for dependency injection from six javax.inject Providers.
 * create stores the providers in a new factory. Each get call passes them to
 * provideDownloadController, which reads every provider once and constructs a controller from the
 * values in constructor order. Nothing is cached, so every get returns a fresh controller and
 * repeats each provider lookup.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;

import java.io.File;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import javax.inject.Provider;

public final class DownloadControllerFactory implements Factory<DownloadController> {
    private final Provider<DownloadManager> downloadManagerProvider;

    private final Provider<CatalogService> elementStoreProvider;

    private final Provider<Bus> eventBusProvider;

    /**
     * The download and cover directories are both plain File providers, told apart only by their
     * position.
     */
    private final Provider<File> downloadDirProvider;

    private final Provider<File> coverDirProvider;

    private final Provider<DebugAwareApplication> settingsProvider;

    public DownloadControllerFactory(Provider<DownloadManager> downloadManagerProvider,
                                     Provider<CatalogService> elementStoreProvider,
                                     Provider<Bus> eventBusProvider,
                                     Provider<File> downloadDirProvider,
                                     Provider<File> coverDirProvider,
                                     Provider<DebugAwareApplication> settingsProvider) {
        this.downloadManagerProvider = downloadManagerProvider;
        this.elementStoreProvider = elementStoreProvider;
        this.eventBusProvider = eventBusProvider;
        this.downloadDirProvider = downloadDirProvider;
        this.coverDirProvider = coverDirProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Static entry point that only wraps the providers; no provider is read until get is called.
     */
    public static DownloadControllerFactory create(Provider<DownloadManager> downloadManagerProvider,
                                                   Provider<CatalogService> elementStoreProvider,
                                                   Provider<Bus> eventBusProvider,
                                                   Provider<File> downloadDirProvider,
                                                   Provider<File> coverDirProvider,
                                                   Provider<DebugAwareApplication> settingsProvider) {
        return new DownloadControllerFactory(downloadManagerProvider, elementStoreProvider,
                                             eventBusProvider, downloadDirProvider,
                                             coverDirProvider, settingsProvider);
    }

    /**
     * Static so a controller can be built from providers without holding a factory instance.
     */
    public static DownloadController provideDownloadController(Provider<DownloadManager> downloadManagerProvider,
                                                                 Provider<CatalogService> elementStoreProvider,
                                                                 Provider<Bus> eventBusProvider,
                                                                 Provider<File> downloadDirProvider,
                                                                 Provider<File> coverDirProvider,
                                                                 Provider<DebugAwareApplication> settingsProvider) {
        // Argument order must match the DownloadController constructor: manager, catalog service,
        // bus, download directory, cover directory, application. Swapping the two File providers
        // still compiles but exchanges the download and cover directories.
        return new DownloadController(downloadManagerProvider.get(), elementStoreProvider.get(),
                                        eventBusProvider.get(), downloadDirProvider.get(),
                                        coverDirProvider.get(), settingsProvider.get());
    }

    @Override
    public DownloadController get() {
        // Delegates to the static builder so both paths construct the controller the same way.
        return provideDownloadController(this.downloadManagerProvider, this.elementStoreProvider,
                                
                this.eventBusProvider, this.downloadDirProvider, this.coverDirProvider,
                                        this.settingsProvider);
    }

}
