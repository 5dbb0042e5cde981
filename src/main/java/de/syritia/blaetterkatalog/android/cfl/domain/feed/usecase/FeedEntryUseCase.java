/*
 * Fetches a single RSS item by id by delegating to MagazineRepository.loadPage; the repository's
 * errors pass through unchanged.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.MagazineRepository;
import io.reactivex.Single;

public class FeedEntryUseCase {

    private final MagazineRepository magazineRepository;

    public FeedEntryUseCase(MagazineRepository magazineRepository) {
        this.magazineRepository = magazineRepository;
    }

    public Single<Item> getFeedEntry(String entryId) {
        return magazineRepository.loadPage(entryId);
    }

}
