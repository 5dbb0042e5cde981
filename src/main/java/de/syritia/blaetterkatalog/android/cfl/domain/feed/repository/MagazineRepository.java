package de.syritia.blaetterkatalog.android.cfl.domain.feed.repository;

import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Rss;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Stores RSS feeds and their channel items: a feed is keyed by its URL, an item by its id.
 */
public interface MagazineRepository {

    /** @return the stored feed whose channel holds the item with the given id */
    Single<Rss> loadMagazine(String itemId);

    /** @return the stored item with the given id */
    Single<Item> loadPage(String itemId);

    /** @return the stored item with the given id, which gets marked as read */
    Single<Item> loadPreview(String itemId);

    /** @return the items of the feed with the given URL, fetched first when it is not stored yet */
    Single<List<Item>> loadPages(String feedUrl);

    /** Fetches the feed from the given URL and stores it in place of the stored one. */
    Observable<Rss> findMagazine(String feedUrl);
}
