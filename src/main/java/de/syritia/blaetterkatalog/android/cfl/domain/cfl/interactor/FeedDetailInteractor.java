package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Article;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Keyed;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Tag;
import de.syritia.blaetterkatalog.android.cfl.domain.b.f.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.b.f.Document2;
import de.syritia.blaetterkatalog.android.cfl.domain.b.f.Entry;
import de.syritia.blaetterkatalog.android.cfl.domain.b.f.Section;
import de.syritia.blaetterkatalog.android.cfl.domain.b.h.DocumentLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the overview from the stored feeds: for each configured section its header ({@link Tag})
 * followed by the articles of its RSS datasources.
 */
public class FeedDetailInteractor {

    private final DocumentLoader documentLoader;
    private final FeedLoader feedLoader;

    public FeedDetailInteractor(DocumentLoader documentLoader, FeedLoader feedLoader) {
        this.documentLoader = documentLoader;
        this.feedLoader = feedLoader;
    }

    /**
     * @param configuration name of the feed configuration, e.g. "feedconfig.json"
     * @return one list with all sections and articles; a datasource that fails to load is logged
     * and left out
     */
    public Observable<List<Keyed>> load(String configuration) {
        return documentLoader.load(configuration).map(new Function<Document2, List<Keyed>>() {
            @Override
            public List<Keyed> apply(Document2 document) throws Exception {
                List<Keyed> keyedList = new ArrayList<>();
                int position = 0;
                for (Section section : document.getSections()) {
                    Tag tag = Tag.create(section, position++);
                    keyedList.add(tag);
                    for (Entry entry : section.getEntries()) {
                        if (entry.getType() != DataSourceType.FEED_RSS2) {
                            Timber.w("No overview articles for datasource '%s' of type %s.", entry.getIdentifier(), entry.getType());
                            continue;
                        }
                        try {
                            for (Article article : feedLoader.loadItems(entry).blockingGet()) {
                                article.setTheme(tag);
                                keyedList.add(article);
                            }
                        } catch (RuntimeException e) {
                            Timber.e(e, "Could not load the articles of datasource '%s'.", entry.getIdentifier());
                        }
                    }
                }
                return keyedList;
            }
        }).toObservable();
    }
}
