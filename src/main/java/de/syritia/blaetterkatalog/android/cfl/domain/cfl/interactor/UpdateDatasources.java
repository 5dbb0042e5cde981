/*
 * Loads a configuration Document from a URL, then refreshes each entry of each section by blocking
 * on the matching service: CatalogService for Atom entries and FeedEntriesUseCase for RSS 2
 * entries. The walk runs inside flatMapCompletable, so it starts only when the returned
 * Completable is subscribed, and its blocking calls run on the thread that delivers the document.
 * A missing Atom result ends the walk with an error, but a missing RSS result is only logged.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.a.c.CatalogService;
import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.AtomFeed;
import de.syritia.blaetterkatalog.android.cfl.domain.b.g.DatasourceException;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Document;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Entry;
import de.syritia.blaetterkatalog.android.cfl.domain.b.h.DocumentLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Section;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedEntriesUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import timber.log.Timber;

import java.util.List;
import java.util.Set;

/**
 * Updates the datasources defined in the configuration.
 */
public class UpdateDatasources {

    private final DocumentLoader configurationSource;
    final CatalogService atomDatasource;
    final FeedEntriesUseCase rssDatasource;

    public UpdateDatasources(DocumentLoader configurationSource,
                             CatalogService atomDatasource, FeedEntriesUseCase rssDatasource) {
        this.configurationSource = configurationSource;
        this.atomDatasource = atomDatasource;
        this.rssDatasource = rssDatasource;
    }

    public Completable update(String configurationUrl) {
        return configurationSource.load(configurationUrl).flatMapCompletable(new Function<Document, CompletableSource>() {
            @Override
            public CompletableSource apply(Document root) throws Exception {
                Timber.d("Apply UpdateDatasources().");

                // Sections and entries are not null-checked; a null list or set throws here, and
                // RxJava turns an exception from this function into an error of the returned
                // Completable.
                List<Section> sections = root.getSections();
                for (Section s : sections) {
                    Set<Entry> datasources = s.getEntries();
                    for (Entry d : datasources) {

                        // Types other than FEED_ATOM and FEED_RSS2 match no case and are skipped
                        // silently, while a null type makes the switch throw NullPointerException.
                        switch (d.getType()) {
                            case FEED_ATOM:
                                Timber.i("Update or insert on AtomFeed: '%s'.", d.getIdentifier());
                                // blockingFirst waits for the first emission only; if the
                                // observable ends without one it throws, which also fails the
                                // update.
                                AtomFeed atomFeed = atomDatasource.observeCatalog(d.getIdentifier()).blockingFirst();

                                if (atomFeed == null) {
                                    Timber.w("Updating or inserting of atom-feed datasource '%s' failed.", d.getIdentifier());
                                    // Returning here abandons every remaining entry and section.
                                    return Completable.error(new DatasourceException("Unable to obtain atomfeed datasource."));
                                }
                                Timber.i("Updated or inserted: '%s'.", atomFeed.getTitle());
                                break;
                            case FEED_RSS2:
                                Timber.i("Update or insert on RSS-Feed: '%s'.", d.getIdentifier());
                                Item item = rssDatasource.getEntries(d).blockingFirst();

                                // Unlike the Atom branch, a missing RSS item does not stop the
                                // loop, so the update can still complete.
                                if (item == null) {
                                    Timber.w("Updating or inserting of rss-feed datasource '%s' failed.", d.getIdentifier());
                                } else {
                                    Timber.i("Updated or inserted rss-feed");
                                }
                                break;
                        }
                    }
                }
                Timber.i("Updating datasources complete");
                return Completable.complete();
            }
        });
    }
}
