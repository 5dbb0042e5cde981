/*
 * Turns the feed configuration into one flat overview list inside the map of the document loader's
 * result. For every section it adds a Tag with a running position, then loads each datasource of
 * that section, RSS ones through feedLoader and all others through the Atom source, and gives
 * every article that Tag as its theme. The theme is what lets ItemComparator later sort articles
 * under their section header. All loads use blockingGet, so the whole list is built on the thread
 * that runs the map.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.a.c.CatalogService;
import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.AtomFeedEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Article;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Keyed;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Tag;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Document;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Entry;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Section;
import de.syritia.blaetterkatalog.android.cfl.domain.b.h.DocumentLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateParser;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedLoader;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import timber.log.Timber;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds the overview from the stored feeds: for each configured section its header ({@link Tag})
 * followed by the articles of its datasources (RSS items and Atom entries).
 */
public class FeedDetailInteractor {

    private final DocumentLoader documentLoader;
    private final FeedLoader feedLoader;
    private final CatalogService atomSource;

    public FeedDetailInteractor(DocumentLoader documentLoader, FeedLoader feedLoader, CatalogService atomSource) {
        this.documentLoader = documentLoader;
        this.feedLoader = feedLoader;
        this.atomSource = atomSource;
    }

    /**
     * @param configuration name of the feed configuration, e.g. "feedconfig.json"
     * @return one list with all sections and articles; a datasource that fails to load is logged
     * and left out
     */
    public Observable<List<Keyed>> load(String configuration) {
        // The list is built in configuration order; sorting by section and date is left to
        // ItemComparator.
        return documentLoader.load(configuration).map(new Function<Document, List<Keyed>>() {
            @Override
            public List<Keyed> apply(Document document) throws Exception {
                List<Keyed> keyedList = new ArrayList<>();
                // Positions count sections from 0 in configuration order, so a first and second
                // section get 0 and 1, whatever their entries hold.
                int position = 0;
                for (Section section : document.getSections()) {
                    Tag tag = Tag.create(section, position++);
                    keyedList.add(tag);
                    for (Entry entry : section.getEntries()) {
                        // blockingGet rethrows a failed load as a RuntimeException, wrapping
                        // checked exceptions, so this catch drops one datasource while the others
                        // and the section header stay in the list.
                        try {
                            for (Article article : loadArticles(entry)) {
                                // Setting the theme before adding links the article to its
                                // section's position for sorting and grouping.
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

    /**
     * Synchronous: blocks the calling thread until the datasource's items are loaded.
     */
    private List<Article> loadArticles(Entry entry) {
        // Only FEED_RSS2 goes to the RSS loader; every other type is fetched as Atom pages by the
        // datasource identifier.
        if (entry.getType() == DataSourceType.FEED_RSS2) {
            return feedLoader.loadItems(entry).blockingGet();
        }
        List<Article> articles = new ArrayList<>();
        for (AtomFeedEntry atomEntry : atomSource.fetchPages(entry.getIdentifier()).blockingGet()) {
            articles.add(toArticle(atomEntry));
        }
        return articles;
    }

    /**
     * An Atom entry as an overview card, laid out like the RSS cards: its title as the headline, its
     * summary as the text, its image (if any) as the picture; it opens by its id.
     */
    private static Article toArticle(AtomFeedEntry entry) {
        // Stays null when both dates are missing, because parse returns null for null or blank
        // text, or when the text cannot be read.
        Date date = null;
        try {
            // The published date wins over the updated one; an entry with only an updated date
            // uses that.
            date = DateParser.parse(entry.getDate() != null ? entry.getDate() : entry.getUpdatedDate());
        } catch (ParseException e) {
            // A bad date only costs the article its date; the card is still built and added.
            Timber.w(e, "Could not parse the date of atomfeed-entry '%s'.", entry.getId());
        }
        Article article = new Article(StringUtils.nullToEmpty(entry.getTitle()), StringUtils.nullToEmpty(entry.getSummary()), entry.getId(), "", DataSourceType.FEED_ATOM, date);
        // Missing image or image URL gives an empty subtitle, not null.
        article.setSubtitle(entry.getImage() != null ? StringUtils.nullToEmpty(entry.getImage().getUrl()) : "");
        return article;
    }
}
