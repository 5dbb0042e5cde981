/*
 * Reads and stores RSS feeds and channel items in Realm and exposes them to the domain as RxJava
 * types. Each load method opens its own session when subscribed, queries, maps through feedMapper
 * or itemMapper while the session is open, and closes it in finally. findMagazine fetches a feed
 * over the network, keys it by its request URL, deletes any stored feed with that key and stores
 * the new one. loadPages falls back to it for feeds not yet stored.
 */
package de.syritia.blaetterkatalog.android.cfl.data.channel.repository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import de.syritia.blaetterkatalog.android.cfl.data.store.RealmRepository;
import de.syritia.blaetterkatalog.android.cfl.data.channel.model.RealmChannelItem;
import de.syritia.blaetterkatalog.android.cfl.data.channel.model.RealmRssFeed;
import de.syritia.blaetterkatalog.android.cfl.data.channel.model.RealmRssItem;
import de.syritia.blaetterkatalog.android.cfl.data.channel.model.mapper.ChannelItemMapper;
import de.syritia.blaetterkatalog.android.cfl.data.channel.model.mapper.FeedMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.RssFeedFetcher;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Rss;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.MagazineRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.common.service.Scheduler;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmConfiguration;

import java.util.List;
import java.util.NoSuchElementException;

public class RealmFeedRepository extends RealmRepository<Rss, RealmRssFeed>
    implements MagazineRepository {
  /**
   * context is read only in getAccessToken; the mappers convert between Realm entities and the
   * domain Rss and Item types.
   */
  final FeedMapper feedMapper;
  final RssFeedFetcher rssFetcher;
  final ChannelItemMapper itemMapper;
  final Context context;

  RealmFeedRepository(RealmConfiguration realmStrategy, FeedMapper feedMapper,
      ChannelItemMapper itemMapper, RssFeedFetcher rssFetcher, Context context) {
    super(realmStrategy);
    this.feedMapper = feedMapper;
    this.itemMapper = itemMapper;
    this.rssFetcher = rssFetcher;
    this.context = context;
  }

  /**
   * Resolves a feed from one of its item ids in two lookups: a RealmRssItem whose items list holds
   * that id, then the RealmRssFeed whose realmRssChannel id equals that record's channel id.
   */
  @Override public Single<Rss> loadMagazine(final String id) { //round-about: resolve by item
    // Null or empty ids fail at once, before any session is opened.
    if (id == null || id.isEmpty()) {
      return Single.error(new IllegalArgumentException(
          "Can't fetch rss-feed by channel-item. Channel-Item is insufficient."));
    }
    return Single.create((SingleOnSubscribe<Rss>) emitter -> {
      Realm session = openRealm();
      try {
        final RealmRssItem item = session
            .where(RealmRssItem.class)
            .equalTo("items.id", id) //the channel containing the item
            .findFirst();
        if (item == null) {
          emitter.onError(new IllegalArgumentException("Could not find channel for supplied item."));
        } else {
          final RealmRssFeed realmFeed = session.where(RealmRssFeed.class)
              .equalTo("realmRssChannel.id", item.getChannelId())//fetch the feed by that channel reference
              .findFirst();
          if (realmFeed != null) {
            // Mapping happens before finally closes the session, after which managed Realm objects
            // can no longer be read.
            final RealmRssFeed detach = realmFeed.detach();
            emitter.onSuccess(feedMapper.map(detach));
          } else {
            emitter.onError(
                new IllegalArgumentException("Could not find feed for supplied channel (resolve by item)."));
          }
        }
        emitter.onSuccess(null);
      } finally {
        session.close();
      }
    });
  }

  /**
   * An unknown id ends in an IllegalArgumentException rather than an empty result.
   */
  @Override public Single<Item> loadPage(final String id) {
    return Single.create(new SingleOnSubscribe<Item>() {
      @Override public void subscribe(SingleEmitter<Item> emitter) throws Exception {
        Realm session = openRealm();
        try {
          RealmChannelItem realmItem = session
              .where(RealmChannelItem.class)
              .equalTo("id", id) //get one channel-item based on its identifier
              .findFirst();
          if (realmItem == null) {
            emitter.onError(
                new IllegalArgumentException("No channel-item matchin id: '" + id + "' found."));
          } else {
            final RealmChannelItem detach = realmItem.detach();
            emitter.onSuccess(itemMapper.map(detach));
          }
        } finally {
          session.close();
        }
      }
    });
  }

  /**
   * Like loadPage, but the lookup, setRead(true) and the mapping run inside one write transaction,
   * so the read flag is committed when executeTransaction returns.
   */
  @Override public Single<Item> loadPreview(final String id) {
    if (StringUtils.isNullOrEmpty(id)) {
      return Single.error(
          new IllegalArgumentException("Identifier for channel-item must not be null."));
    }
    return Single.create((SingleOnSubscribe<Item>) emitter -> {
      Realm session = openRealm();
      try {
        session.executeTransaction(new Realm.Transaction() {
          @Override public void execute(Realm realmSession) {
            RealmChannelItem realmChannelItem = realmSession
                .where(RealmChannelItem.class)
                .equalTo("id", id) //get one channel-item based on its identifier
                .findFirst();
            if (realmChannelItem == null) {
              emitter.onError(new IllegalArgumentException(
                  "Can't find channel-item matching id'" + id + "'."));
            } else {
              realmChannelItem.setRead(true);
              emitter.onSuccess(itemMapper.map(realmChannelItem));
            }
          }
        });
      } finally {
        session.close();
      }
    });
  }

  /**
   * A missing token comes back as an empty string, which findMagazine treats as having no token to
   * append.
   */
  private String getAccessToken() {
    SharedPreferences prefs =
        context.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
    return prefs.getString("OAUTH_ACCESS_TOKEN", "");
  }

  /**
   * Pairs with openWritableRealm: with no scheduler it commits the transaction begun there and
   * closes the session; with a scheduler it does neither.
   */
  protected void closeRealm(Scheduler scheduler, Realm session) {
    if (scheduler == null) {
      session.commitTransaction();
      session.close();
    }
  }

  /**
   * The id is the feed's stored key, its request URL. If no feed is stored under it, the feed is
   * fetched through findMagazine, blocking this subscription until the fetched feed has been
   * stored.
   */
  @Override public Single<List<Item>> loadPages(final String id) {
    return Single.create(new SingleOnSubscribe<List<Item>>() {
      @Override public void subscribe(SingleEmitter<List<Item>> emitter) throws Exception {
        Realm session = openRealm();
        try {
          RealmRssFeed rssFeed = session
              .where(getFeedRealmClass())
              .equalTo("id", id) //get the feed based on its identifier(url)
              .findFirst();
          if (rssFeed == null) {
            // not stored yet: fetch the feed from the url
            try {
              emitter.onSuccess(findMagazine(id).blockingSingle().getChannel().getItems());
            } catch (NoSuchElementException e) {
              emitter.onError(new IllegalArgumentException(
                  "No rssfeed matching id: '" + id + "' found and could not instantiate a feed from this url."));
            }
          } else {
            final RealmRssFeed detach = rssFeed.detach();
            emitter.onSuccess(itemMapper.map(detach.getChannel().getItems()));
          }
        } finally {
          session.close();
        }
      }
    });
  }

  /**
   * Names the entity queried by loadPages and removeFeed, so an override in a subclass changes
   * both.
   */
  protected Class<RealmRssFeed> getFeedRealmClass() {
    return RealmRssFeed.class;
  }

  /**
   * If an access token is stored, it is added as an access_token query parameter, and that full
   * URL is both requested and used as the stored feed's id.
   */
  @Override public Observable<Rss> findMagazine(final String urlOrId) {
    if (StringUtils.isNullOrEmpty(urlOrId)) {
      return Observable.error(new IllegalArgumentException("URL for rssfeed must not be null or empty."));
    } else {
      String url = urlOrId;
      String accessToken = getAccessToken();
      if (StringUtils.isNotNullOrEmpty(accessToken)) {
        url = Uri.parse(url).buildUpon().appendQueryParameter("access_token", accessToken).build().toString();
      }
      final String requestUrl = url;
      return rssFetcher.fetch(requestUrl)
          .flatMap(new Function<Rss, ObservableSource<Rss>>() {
            @SuppressLint("CheckResult") @Override
            public ObservableSource<Rss> apply(Rss fetchedFeed) throws Exception {
              if (fetchedFeed == null) {
                return Observable.error(new IllegalArgumentException("RSS-Feed parse-result is null."));
              } else {
                fetchedFeed.setUrl(requestUrl);
                // Deleting first keeps the insert from meeting an existing feed with the same id;
                // a null scheduler makes removeFeed commit and close its own transaction.
                removeFeed(requestUrl, null); //remove before adding the very same id
                // blockingGet waits inside flatMap until the inherited executeWithTransaction has
                // finished, and its result is emitted in place of the fetched feed.
                return Observable.just(executeWithTransaction(fetchedFeed, null).blockingGet());
              }
            }
          });
    }
  }

  /**
   * With no scheduler, opens a fresh session and begins a transaction the caller must end with
   * closeRealm(null, session); otherwise the session comes from realmOf and no transaction starts
   * here.
   */
  protected Realm openWritableRealm(Scheduler scheduler) {
    if (scheduler == null) {
      Realm session = openRealm();
      session.beginTransaction();//end in closeRealm
      return session;
    } else {
      return realmOf(scheduler);
    }
  }

  void removeFeed(String url, Scheduler scheduler) {
    Realm session = openWritableRealm(scheduler);
    try {
      RealmObject persisted = session.where(getFeedRealmClass())
          .equalTo("id", url) //get the feed based on its identifier(url)
          .findFirst();
      if (persisted != null) {
        persisted.deleteFromRealm();//remove before adding the very same id
      }
    } finally {
      // Runs on every path, so with a null scheduler the transaction is committed and the session
      // closed even if the query throws.
      closeRealm(scheduler, session);
    }
  }

  /**
   * Base-class conversion hooks; both map through feedMapper only when subscribed.
   */
  @Override protected Single<Rss> toDomain(RealmRssFeed realmFeed) {
    return Single.create(new SingleOnSubscribe<Rss>() {
      @Override public void subscribe(SingleEmitter<Rss> emitter) throws Exception {
        emitter.onSuccess(feedMapper.map(realmFeed));
      }
    });
  }

  @Override protected Single<RealmRssFeed> toEntity(Rss feed) {
    return Single.create(new SingleOnSubscribe<RealmRssFeed>() {
      @Override public void subscribe(SingleEmitter<RealmRssFeed> emitter) throws Exception {
        emitter.onSuccess(feedMapper.map(feed));
      }
    });
  }
}
