package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;

import java.io.File;

import c.h.b.b_2;
import d.c.c_2;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import h.a.a_2;

/**
 * Dependency-injection factory. Every get() builds a new DownloadController from the current
 * values of the six providers.
 */
public final class DownloadControllerFactory implements c_2<DownloadController> {
    private final a_2<DownloadManager> downloadManagerProvider;

    private final a_2<CatalogService> elementStoreProvider;

    private final a_2<b_2> eventBusProvider;

    private final a_2<File> downloadDirProvider;

    private final a_2<File> coverDirProvider;

    private final a_2<DebugAwareApplication> settingsProvider;

    public DownloadControllerFactory(a_2<DownloadManager> downloadManagerProvider,
                                     a_2<CatalogService> elementStoreProvider,
                                     a_2<b_2> eventBusProvider,
                                     a_2<File> downloadDirProvider,
                                     a_2<File> coverDirProvider,
                                     a_2<DebugAwareApplication> settingsProvider) {
        this.downloadManagerProvider = downloadManagerProvider;
        this.elementStoreProvider = elementStoreProvider;
        this.eventBusProvider = eventBusProvider;
        this.downloadDirProvider = downloadDirProvider;
        this.coverDirProvider = coverDirProvider;
        this.settingsProvider = settingsProvider;
    }

    public static DownloadControllerFactory create(a_2<DownloadManager> downloadManagerProvider,
                                                   a_2<CatalogService> elementStoreProvider,
                                                   a_2<b_2> eventBusProvider,
                                                   a_2<File> downloadDirProvider,
                                                   a_2<File> coverDirProvider,
                                                   a_2<DebugAwareApplication> settingsProvider) {
        return new DownloadControllerFactory(downloadManagerProvider, elementStoreProvider,
                                             eventBusProvider, downloadDirProvider,
                                             coverDirProvider, settingsProvider);
    }

    /**
     * Calls each provider's get() once, in constructor-argument order.
     */
    public static DownloadController provideDownloadController(a_2<DownloadManager> downloadManagerProvider,
                                                                 a_2<CatalogService> elementStoreProvider,
                                                                 a_2<b_2> eventBusProvider,
                                                                 a_2<File> downloadDirProvider,
                                                                 a_2<File> coverDirProvider,
                                                                 a_2<DebugAwareApplication> settingsProvider) {
        return new DownloadController(downloadManagerProvider.get(), elementStoreProvider.get(),
                                        eventBusProvider.get(), downloadDirProvider.get(),
                                        coverDirProvider.get(), settingsProvider.get());
    }

    @Override
    public DownloadController get() {
        return provideDownloadController(this.downloadManagerProvider, this.elementStoreProvider,
                                
                this.eventBusProvider, this.downloadDirProvider, this.coverDirProvider,
                                        this.settingsProvider);
    }

}
