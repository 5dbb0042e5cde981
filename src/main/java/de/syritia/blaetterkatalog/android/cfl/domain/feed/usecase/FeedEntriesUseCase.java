/*
 * Streams the items of an RSS2 entry one at a time. The entry is checked first. Its identifier
 * then selects a feed through MagazineRepository.findMagazine, and each feed emitted is flattened
 * into its channel items.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Rss;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.MagazineRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Entry;
import de.syritia.blaetterkatalog.android.cfl.domain.b.g.DatasourceException;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class FeedEntriesUseCase {

    final MagazineRepository magazineRepository;

    public FeedEntriesUseCase(MagazineRepository magazineRepository) {
        this.magazineRepository = magazineRepository;
    }

    public Observable<Item> getEntries(final Entry entry) {
        // Invalid input comes back as an Observable error carrying a DatasourceException, not as a
        // thrown exception.
        if (entry == null) {
            return Observable.error(new DatasourceException("Datasource must not be null."));
        }

        if (entry.getType() != DataSourceType.FEED_RSS2) {
            return Observable.error(new DatasourceException("Datasource must be ATOM.FEED."));
        }

        // flatMap turns each Rss emitted by the repository into one emission per channel item. A
        // feed with five items yields five onNext calls, and an exception thrown in apply ends the
        // stream with that error.
        return magazineRepository.findMagazine(entry.getIdentifier())
                .flatMap(new Function<Rss, ObservableSource<Item>>() {
                    @Override
                    public ObservableSource<Item> apply(Rss feed) throws Exception {
                        return Observable.fromIterable(feed.getChannel().getItems());
                    }
                });
    }

}
