/*
 * Loads the RSS document for an entry id by delegating to MagazineRepository.loadMagazine; errors
 * pass through unchanged.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Rss;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.MagazineRepository;
import io.reactivex.Single;

public class FeedChannelUseCase {

    private final MagazineRepository magazineRepository;

    public FeedChannelUseCase(MagazineRepository magazineRepository) {
        this.magazineRepository = magazineRepository;
    }

    public Single<Rss> getFeed(String entryId) {
        return magazineRepository.loadMagazine(entryId);
    }

}
