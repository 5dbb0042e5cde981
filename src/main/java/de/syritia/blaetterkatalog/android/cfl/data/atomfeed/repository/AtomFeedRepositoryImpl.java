/*
 * Serves feeds and their entries to CatalogService callers, reading them from Realm and refreshing
 * them from the network. The fetch methods do their work only when subscribed. Each opens a Realm
 * session, queries by id, maps the result through CategoryMapper (entries) or AtomFeedMapper
 * (feeds), and closes the session in a finally block. A missing record is reported as
 * IllegalArgumentException. observeCatalog downloads a feed by url and either stores it as new or
 * merges it into the stored feed with the same title. fetchPages falls back on observeCatalog when
 * the requested feed is not stored yet.
 */
package de.syritia.blaetterkatalog.android.cfl.data.atomfeed.repository;

import de.syritia.blaetterkatalog.android.cfl.data.atom.net.AtomFeedApi;
import de.syritia.blaetterkatalog.android.cfl.data.model.NewsArticle;
import de.syritia.blaetterkatalog.android.cfl.data.model.NewsSection;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.AtomFeedMapper;
import de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper.CategoryMapper;
import de.syritia.blaetterkatalog.android.cfl.data.store.RealmRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.AtomFeed;
import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.AtomFeedEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.a.c.CatalogService;
import de.syritia.blaetterkatalog.android.cfl.domain.common.service.Scheduler;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmConfiguration;

import java.util.List;
import java.util.NoSuchElementException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class AtomFeedRepositoryImpl
    extends RealmRepository<AtomFeed, NewsArticle> implements CatalogService {

  /**
   * feedMapper converts whole feeds. categoryMapper converts single entries and entry lists.
   */
  final AtomFeedMapper feedMapper;
  final CategoryMapper categoryMapper;

  AtomFeedRepositoryImpl(RealmConfiguration realm, AtomFeedMapper feedMapper, CategoryMapper categoryMapper) {
    super(realm);
    this.feedMapper = feedMapper;
    this.categoryMapper = categoryMapper;
  }

  /**
   * A null or empty id fails before the Single is created, so no Realm session is opened for it.
   */
  @Override
  public Single<AtomFeedEntry> fetchPage(String id) {
    if (id == null || id.isEmpty()) {
      return Single.error(new IllegalArgumentException("Identifier must not be null or empty."));
    }

    return Single.create(new SingleOnSubscribe<AtomFeedEntry>() {
      @Override
      public void subscribe(SingleEmitter<AtomFeedEntry> emitter) throws Exception {
        Realm session = openRealm();
        try {
          // entryClass() always returns NewsSection, which is why the raw findFirst result can be
          // cast to NewsSection.
          final RealmQuery<?> query = session.where(entryClass());
          query.equalTo("id", id);
          @SuppressWarnings("unchecked") NewsSection entry = (NewsSection) query.findFirst();
          if (entry == null) {
            emitter.onError(new IllegalArgumentException("No atomfeed-entry matching id: '"
                + id + "' found."));
          } else {
            // map a copy of the stored entry
            final NewsSection copied = entry.copy();
            emitter.onSuccess(categoryMapper.toDomain(copied));
          }
        } finally {
          session.close();
        }
      }
    });
  }

  /**
   * Unlike fetchPage, this writes to Realm: the entry found is marked highlighted inside a
   * transaction before it is mapped.
   */
  @Override
  public Single<AtomFeedEntry> fetchPreview(final String id) {
    if (StringUtils.isEmpty(id)) {
      return Single.error(
              new IllegalArgumentException("AtomfeedEntry-Identifier must not be null."));
    }

    return Single.create(new SingleOnSubscribe<AtomFeedEntry>() {
      @Override
      public void subscribe(final SingleEmitter<AtomFeedEntry> emitter) throws Exception {
        Realm session = openRealm();
        try {
          // Realm commits after execute returns, so onSuccess or onError reaches the subscriber
          // before the commit. If mapping throws inside execute, Realm cancels the transaction and
          // highlighted stays unchanged.
          session.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm session) {
              RealmQuery<NewsSection> query = session.where(NewsSection.class);
              query.equalTo("id", id);
              NewsSection entry = query.findFirst();
              if (entry == null) {
                emitter.onError(new IllegalArgumentException("Can't find atomfeed-entry matching identifier: '" + id + "'."));
              } else {
                entry.setHighlighted(true);
                // Maps the managed entry directly, without copy(), while the transaction and
                // session are still open.
                emitter.onSuccess(categoryMapper.toDomain(entry));
              }
            }
          });
        } finally {
          session.close();
        }
      }
    });
  }

  private Class<NewsSection> entryClass() {
    return NewsSection.class;
  }

  /**
   * Returns the entries of the feed stored under id. When no feed is stored, id is treated as a
   * feed url and loaded through observeCatalog. Unlike the other fetch methods, this one has no
   * up-front check on id.
   */
  @Override
  public Single<List<AtomFeedEntry>> fetchPages(final String id) {
    return Single.create(new SingleOnSubscribe<List<AtomFeedEntry>>() {
      @Override
      public void subscribe(SingleEmitter<List<AtomFeedEntry>> emitter) throws Exception {
        Realm session = openRealm();
        try {
          final RealmQuery<?> query = session.where(feedClass());
          query.equalTo("id", id);
          @SuppressWarnings("unchecked") NewsArticle feed = (NewsArticle) query.findFirst();
          if (feed == null) {
            try {
              // blockingSingle waits for the download and the persisting on the subscribing
              // thread, while the session opened above stays open. An empty result throws
              // NoSuchElementException, which is handled below. Any other exception escapes
              // subscribe and Single.create delivers it as an error.
              final AtomFeed atomFeed = observeCatalog(id).blockingSingle();
              emitter.onSuccess(atomFeed.getCategories());
            } catch (NoSuchElementException e) {
              emitter.onError(new IllegalArgumentException("No atomfeed matching id: '"
                      + id + "' found and could not instantiate a feed from this url."));
            }
          } else {
            final NewsArticle copy = feed.copy();
            // Copies the stored feed and maps only its sections, so the caller gets the entry list
            // without the feed itself.
            emitter.onSuccess(categoryMapper.toDomain(copy.getSections()));
          }
        } finally {
          session.close();
        }
      }
    });
  }

  /**
   * Kept protected so the queried feed class can be changed in one place. fetchPages, fetchCatalog
   * and loadFeed all query through it.
   */
  protected Class<NewsArticle> feedClass() {
    return NewsArticle.class;
  }

  /**
   * Looks up a feed by the id of one of its entries, not by the feed's own id.
   */
  @Override
  public Single<AtomFeed> fetchCatalog(String id) {
    if (id == null || id.isEmpty()) {
      return Single.error(new IllegalArgumentException(
              "Can't fetch atom-feed by entry. Identifier must not be null or empty."));
    }

    return Single.create(new SingleOnSubscribe<AtomFeed>() {
      @Override
      public void subscribe(SingleEmitter<AtomFeed> emitter) throws Exception {
        Realm session = openRealm();
        try {
          final RealmQuery<?> query = session.where(feedClass());
          // A path through the sections list. A feed matches when any of its sections has this id,
          // and findFirst takes the first matching feed.
          query.equalTo("sections.id", id);
          @SuppressWarnings("unchecked") final NewsArticle feed = (NewsArticle) query.findFirst();
          if (feed == null) {
            emitter.onError(new IllegalArgumentException("No atomfeed with entry matching id '"
                    + id + "' found."));
          } else {
            emitter.onSuccess(feedMapper.toDomain(feed.copy()));
          }
        } finally {
          session.close();
        }
      }
    });
  }

  /**
   * Each call builds a new Retrofit client, requests the url, and persists the parsed feed before
   * emitting it. Subscribers therefore get the stored version of the feed rather than the raw
   * download.
   */
  @Override
  public Observable<AtomFeed> observeCatalog(String url) {
    if (url == null || url.isEmpty()) {
      return Observable.error(new IllegalArgumentException(
              "URL for atomfeed must not be null or empty."));
    }

    return createRetrofit()
        .create(AtomFeedApi.class)
        .queryFeed(url)
        .flatMap(new Function<AtomFeed, ObservableSource<AtomFeed>>() {
          @Override
          public ObservableSource<AtomFeed> apply(AtomFeed feed)
              throws Exception {
            if (feed == null) {
              return Observable.error(new IllegalArgumentException("Query atomfeed is null."));
            }
            AtomFeed persistentFeed = null;
            // AtomFeedMapper.toEntity stores the title as the entity id, so looking up by the
            // fetched title finds an earlier copy of the same feed. The null scheduler is passed
            // through to openRealm and closeIfNoSource.
            NewsArticle feedEntity = loadFeed(feed.getTitle(), null);
            if (feedEntity == null) {
              persistentFeed = executeWithTransaction(feed, null).blockingGet();
            } else {
              persistentFeed = toDomain(feedEntity).blockingGet();
              copyFeedFields(persistentFeed, feed);
              persistentFeed = executeWithTransaction(persistentFeed, null).blockingGet();
            }
            return Observable.just(persistentFeed);
          }
        });
  }

  /**
   * Retrofit needs a base url to build. Responses are parsed as XML through
   * SimpleXmlConverterFactory and returned as RxJava 2 types through RxJava2CallAdapterFactory.
   */
  private static Retrofit createRetrofit() {
    return new Retrofit.Builder()
        .baseUrl("http://ignore.me/")
        .addConverterFactory(SimpleXmlConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
  }

  /**
   * Overwrites each listed field of persistentFeed with the downloaded value. The title is left as
   * it is, since both feeds were matched by it. Categories are merged into the stored list instead
   * of being replaced.
   */
  void copyFeedFields(AtomFeed persistentFeed, AtomFeed queriedFeed) {
    persistentFeed.setAuthors(queriedFeed.getAuthors());
    persistentFeed.setContents(queriedFeed.getContents());
    persistentFeed.setImages(queriedFeed.getImages());
    persistentFeed.setEntry(queriedFeed.getEntries());
    persistentFeed.setUrl(queriedFeed.getUrl());
    persistentFeed.setLinks(queriedFeed.getLinks());
    persistentFeed.setSource(queriedFeed.getSource());
    persistentFeed.setCategory(queriedFeed.getCategory());
    persistentFeed.setFeedLink(queriedFeed.getFeedLink());
    persistentFeed.setPublishedDateText(queriedFeed.getPublishedDateText());
    final List<AtomFeedEntry> persistentFeedCategories = persistentFeed.getCategories();
    final List<AtomFeedEntry> queriedFeedCategories = queriedFeed.getCategories();
    mergeEntries(persistentFeedCategories, queriedFeedCategories);
  }

  /**
   * Updates stored entries in place and appends new ones, matching by id. For example, stored ids
   * [a, b] and queried ids [b, c] give b updated from the download, c appended, and a kept, so the
   * result is [a, b, c]. persistentCategories must be modifiable, because new entries are added to
   * it directly.
   */
  private void mergeEntries(
      List<AtomFeedEntry> persistentCategories,
      List<AtomFeedEntry> queriedCategories) {
    for (AtomFeedEntry queriedCategory : queriedCategories) {
      if (containsEntry(persistentCategories, queriedCategory)) {
        for (AtomFeedEntry persistentCategory : persistentCategories) {
          if (persistentCategory.getId().equals(queriedCategory.getId())) {
            copyEntryFields(persistentCategory, queriedCategory);
            break;
          }
        }
      } else {
        persistentCategories.add(queriedCategory);
      }
    }
  }

  /**
   * Fields not copied here, such as the id, keep their stored values.
   */
  private void copyEntryFields(AtomFeedEntry persistentEntry, AtomFeedEntry queriedEntry) {
    persistentEntry.setTitle(queriedEntry.getTitle());
    persistentEntry.setUpdatedDate(queriedEntry.getUpdatedDate());
    persistentEntry.setAuthor(queriedEntry.getAuthor());
    persistentEntry.setSummary(queriedEntry.getSummary());
    persistentEntry.setImage(queriedEntry.getImage());
    persistentEntry.setDate(queriedEntry.getDate());
    persistentEntry.setContent(queriedEntry.getContent());
    persistentEntry.setLinks(queriedEntry.getLinks());
    persistentEntry.setCategory(queriedEntry.getCategory());
  }

  /**
   * Linear scan that compares ids with equals. It reports whether the stored list already holds an
   * entry with the same id.
   */
  private boolean containsEntry(List<AtomFeedEntry> events, AtomFeedEntry newsEvent) {
    for (AtomFeedEntry event : events) {
      if (event.getId().equals(newsEvent.getId())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns a copy of the feed stored under id, or null if there is none. Closing goes through
   * closeIfNoSource in the finally block, so it also runs on the early null return.
   */
  NewsArticle loadFeed(String id, Scheduler scheduler) {
    Realm session = openRealm(scheduler);
    @SuppressWarnings("unchecked")
    NewsArticle copied;
    try {
      final RealmQuery<?> query = session.where(feedClass());
      query.equalTo("id", id);
      final NewsArticle feedEntity = (NewsArticle) query.findFirst();
      if (feedEntity == null) {
        return null;
      }
      copied = feedEntity.copy();
    } finally {
      closeIfNoSource(scheduler, session);
    }
    return copied;
  }

  /**
   * The mapping runs only when the Single is subscribed. observeCatalog subscribes straight away
   * through blockingGet.
   */
  @Override
  protected Single<AtomFeed> toDomain(final NewsArticle atomFeed) {
    return Single.create(new SingleOnSubscribe<AtomFeed>() {
      @Override
      public void subscribe(SingleEmitter<AtomFeed> emitter) throws Exception {
        emitter.onSuccess(feedMapper.toDomain(atomFeed));
      }
    });
  }

  @Override
  protected Single<NewsArticle> toEntity(final AtomFeed atomFeed) {
    return Single.create(new SingleOnSubscribe<NewsArticle>() {
      @Override
      public void subscribe(SingleEmitter<NewsArticle> emitter) throws Exception {
        emitter.onSuccess(feedMapper.toEntity(atomFeed));
      }
    });
  }
}
