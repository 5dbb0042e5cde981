/*
 * Loads the items of an RSS2 entry and turns them into display models. Both public methods
 * validate the entry, ask MagazineRepository.loadPages for the raw items, and map them with
 * ItemMapper into Article or with FeedItemMapper into b.Item. They then run the entry's
 * ContentTransformer transforms on text fields. The transforms are awaited with blockingGet inside
 * the map step, so that work runs on whichever thread delivers the repository result.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.ContentTransformer;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.mapper.FeedItemMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.mapper.ItemMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.MagazineRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Article;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Entry;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

public class FeedLoader {

    final MagazineRepository magazineRepository;
    final ItemMapper itemMapper;
    final FeedItemMapper feedItemMapper;
    final ContentTransformer contentTransformer;


    public FeedLoader(MagazineRepository magazineRepository, ItemMapper articleMapper, FeedItemMapper feedItemMapper, ContentTransformer contentTransformer) {
        this.magazineRepository = magazineRepository;
        this.itemMapper = articleMapper;
        this.feedItemMapper = feedItemMapper;
        this.contentTransformer = contentTransformer;
    }

    /**
     * The checks run in order (null, type, empty identifier) and each throws
     * IllegalArgumentException. A non-RSS2 entry fails with a message naming its actual type.
     */
    private void validateDatasource(Entry entry) throws Exception {
        if (entry == null) {
            throw new IllegalArgumentException("Datasource must not be null.");
        }

        if (entry.getType() != DataSourceType.FEED_RSS2) {
            throw new IllegalArgumentException("Datasource must be of type FEED_RSS2. Got: " + entry.getType().name());
        }

        if (StringUtils.isEmpty(entry.getIdentifier())) {
            throw new IllegalArgumentException("Datasource must have a remote-uri configured.");
        }


    }

    public
    Single<List<Article>> loadItems(final Entry entry) {
        // Validation failures become a Single error, so callers handle bad entries and load
        // failures through the same onError path.
        try {
            validateDatasource(entry);
        } catch (Exception e) {
            return Single.error(e);
        }
        return magazineRepository.loadPages(entry.getIdentifier()).map(new Function<List<Item>, List<Article>>() {

            @Override
            public List<Article> apply(List<Item> items) throws Exception {
                // The mapping happens inside map, so an exception from the mappers, or one
                // rethrown by blockingGet, ends the returned Single with that error. Articles are
                // changed in place and the same list is returned.
                List<Article> articles = itemMapper.mapArticles(items);

                for (Article article : articles) {

                    // The name gets the title modifiers and the title gets the description
                    // modifiers; blockingGet() blocks until each transform finishes.
                    article.setLabel(contentTransformer.applyTransforms(article.getLabel(), entry, Modifier.Kind.TITLE_MODIFIER).blockingGet());
                    article.setTitle(contentTransformer.applyTransforms(article.getTitle(), entry, Modifier.Kind.DESCRIPTION_MODIFIER).blockingGet());
                }

                return articles;
            }
        });
    }

    public
    Single<List<de.syritia.blaetterkatalog.android.cfl.domain.b.Item>> loadFeedItems(final Entry entry) {
        try {
            validateDatasource(entry);
        } catch (Exception e) {
            return Single.error(e);
        }
        // Same flow as loadItems, except that only the name is transformed and only title
        // modifiers are applied.
        return magazineRepository.loadPages(entry.getIdentifier()).map(new Function<List<Item>, List<de.syritia.blaetterkatalog.android.cfl.domain.b.Item>>() {

            @Override
            public List<de.syritia.blaetterkatalog.android.cfl.domain.b.Item> apply(List<Item> items) throws Exception {
                List<de.syritia.blaetterkatalog.android.cfl.domain.b.Item> feedItems = feedItemMapper.mapItems(items);

                for (de.syritia.blaetterkatalog.android.cfl.domain.b.Item feedItem : feedItems) {
                    feedItem.setName(contentTransformer.applyTransforms(feedItem.getName(), entry, Modifier.Kind.TITLE_MODIFIER).blockingGet());
                }

                return feedItems;
            }
        });
    }

}
