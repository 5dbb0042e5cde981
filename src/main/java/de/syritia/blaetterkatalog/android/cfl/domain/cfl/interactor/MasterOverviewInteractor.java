/*
 * Collects the stored items of every RSS 2.0 datasource in the feed configuration into one list,
 * inside the map of the document loader's result. Sections and their entries are walked in
 * configuration order and each RSS datasource's items are appended as FeedLoader returns them;
 * other datasource types are skipped. Each load blocks the thread running the map. No sorting or
 * duplicate removal happens here, so an item reachable through two datasources appears twice.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Document;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Entry;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Section;
import de.syritia.blaetterkatalog.android.cfl.domain.b.h.DocumentLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the master list: the stored feed items of all RSS datasources of the configuration.
 */
public class MasterOverviewInteractor {

    private final DocumentLoader documentLoader;
    private final FeedLoader feedLoader;

    public MasterOverviewInteractor(DocumentLoader documentLoader, FeedLoader feedLoader) {
        this.documentLoader = documentLoader;
        this.feedLoader = feedLoader;
    }

    /**
     * @param configuration name of the feed configuration, e.g. "feedconfig.json"
     * @return the items; a datasource that fails to load is logged and left out
     */
    public Observable<List<Item>> load(String configuration) {
        return documentLoader.load(configuration).map(new Function<Document, List<Item>>() {
            @Override
            public List<Item> apply(Document document) throws Exception {
                List<Item> items = new ArrayList<>();
                for (Section section : document.getSections()) {
                    for (Entry entry : section.getEntries()) {
                        // Atom and other non-RSS datasources contribute nothing to the master
                        // list.
                        if (entry.getType() != DataSourceType.FEED_RSS2) {
                            continue;
                        }
                        // blockingGet rethrows a failed load as a RuntimeException, wrapping
                        // checked exceptions, so one failing datasource is logged and the rest
                        // still load.
                        try {
                            items.addAll(feedLoader.loadFeedItems(entry).blockingGet());
                        } catch (RuntimeException e) {
                            Timber.e(e, "Could not load the items of datasource '%s'.", entry.getIdentifier());
                        }
                    }
                }
                return items;
            }
        }).toObservable();
    }
}
