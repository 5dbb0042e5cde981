/*
 * Maps a stored feed item back to the datasource entry it came from by chaining two loads. First
 * the repository yields the stored feed holding the item, then the fixed configuration is loaded
 * and searched for the entry whose identifier starts the feed URL. An item that is not stored, or
 * a feed that no entry matches, ends the Single with an error.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Document;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Entry;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Section;
import de.syritia.blaetterkatalog.android.cfl.domain.b.h.DocumentLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.MagazineRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Rss;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.NoSuchElementException;

/**
 * Finds the configured datasource (feedconfig.json) that a stored feed item came from.
 */
public class FeedSource {

    private static final String CONFIGURATION = "feedconfig.json";

    private final DocumentLoader documentLoader;
    private final MagazineRepository magazineRepository;

    public FeedSource(DocumentLoader documentLoader, MagazineRepository magazineRepository) {
        this.documentLoader = documentLoader;
        this.magazineRepository = magazineRepository;
    }

    /**
     * @param itemId id of a stored feed item
     * @return the datasource whose feed holds the item; the stored feed URL may carry an appended
     * access token, so it is matched by the datasource's identifier as its prefix
     */
    public Single<Entry> getEntry(final String itemId) {
        // The configuration is loaded only after the feed is found, because the match needs the
        // feed's URL.
        return magazineRepository.loadMagazine(itemId).flatMap(new Function<Rss, SingleSource<Entry>>() {
            @Override
            public SingleSource<Entry> apply(final Rss feed) throws Exception {
                return documentLoader.load(CONFIGURATION).map(new Function<Document, Entry>() {
                    @Override
                    public Entry apply(Document document) throws Exception {
                        // Sections and entries are searched in configuration order and the first
                        // prefix match wins, so when one identifier is a prefix of another, the
                        // earlier one in the configuration is chosen.
                        for (Section section : document.getSections()) {
                            for (Entry entry : section.getEntries()) {
                                // A stored URL of the form identifier plus an appended token still
                                // matches; a feed with a null URL matches nothing.
                                if (feed.getUrl() != null && feed.getUrl().startsWith(entry.getIdentifier())) {
                                    return entry;
                                }
                            }
                        }
                        // Thrown inside map, so it reaches subscribers as the Single's error
                        // rather than escaping the call.
                        throw new NoSuchElementException("No datasource configured for feed '" + feed.getUrl() + "'.");
                    }
                });
            }
        });
    }
}
