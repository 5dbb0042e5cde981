/*
 * Converts a whole RSS feed between Rss and RealmRssFeed: the feed id and version directly, the
 * channel field by field, and the items through ChannelItemMapper. Both directions build new
 * objects, so the Realm side is unmanaged until a caller stores it. The feed URL appears twice on
 * the Realm side, as the feed id and as the channel id, and only the feed id is read back.
 */
package de.syritia.blaetterkatalog.android.cfl.data.channel.model.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.channel.model.RealmChannelItem;
import de.syritia.blaetterkatalog.android.cfl.data.channel.model.RealmRssFeed;
import de.syritia.blaetterkatalog.android.cfl.data.channel.model.RealmRssItem;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Rss;

import io.realm.RealmList;

/**
 * Maps RSS feeds between their stored form and the domain model. A feed is stored under its URL,
 * and so is its channel; the items go through the {@link ChannelItemMapper}.
 */
public class FeedMapper {

    /**
     * Used for map in one direction and toRealm in the other; FeedMapper holds no other state.
     */
    private final ChannelItemMapper itemMapper;

    public FeedMapper(ChannelItemMapper itemMapper) {
        this.itemMapper = itemMapper;
    }

    public Rss map(RealmRssFeed realmFeed) {
        if (realmFeed == null) {
            return null;
        }
        Rss feed = new Rss();
        // The stored id is the feed URL, so reading a feed restores the URL from it.
        feed.setUrl(realmFeed.getId());
        feed.setVersion(realmFeed.getVersion());
        RealmRssItem realmChannel = realmFeed.getChannel();
        // A feed stored without a channel comes back with no channel set, not with an empty one.
        if (realmChannel != null) {
            Channel channel = new Channel();
            channel.setTitle(realmChannel.getTitle());
            channel.setLink(realmChannel.getLink());
            channel.setDescription(realmChannel.getDescription());
            channel.setLanguage(realmChannel.getLanguage());
            channel.setCopyright(realmChannel.getCopyright());
            channel.setManagingEditor(realmChannel.getManagingEditor());
            channel.setWebMaster(realmChannel.getWebMaster());
            channel.setPubDate(realmChannel.getPubDate());
            channel.setLastBuildDate(realmChannel.getLastBuildDate());
            channel.setGenerator(realmChannel.getGenerator());
            channel.setDocs(realmChannel.getDocs());
            channel.setTtl(realmChannel.getTtl());
            channel.setRating(realmChannel.getRating());
            channel.setLocation(realmChannel.getLocation());
            // Item mapping keeps order and turns a null item list into an empty one.
            channel.setItems(itemMapper.map(realmChannel.getItems()));
            feed.setChannel(channel);
        }
        return feed;
    }

    public RealmRssFeed map(Rss feed) {
        if (feed == null) {
            return null;
        }
        RealmRssFeed realmFeed = new RealmRssFeed();
        realmFeed.setId(feed.getUrl());
        realmFeed.setVersion(feed.getVersion());
        Channel channel = feed.getChannel();
        if (channel != null) {
            RealmRssItem realmChannel = new RealmRssItem();
            // The channel takes the feed's URL as its primary key, which keeps one channel key per
            // feed URL.
            realmChannel.setChannelId(feed.getUrl());
            realmChannel.setTitle(channel.getTitle());
            realmChannel.setLink(channel.getLink());
            realmChannel.setDescription(channel.getDescription());
            realmChannel.setLanguage(channel.getLanguage());
            realmChannel.setCopyright(channel.getCopyright());
            realmChannel.setManagingEditor(channel.getManagingEditor());
            realmChannel.setWebMaster(channel.getWebMaster());
            realmChannel.setPubDate(channel.getPubDate());
            realmChannel.setLastBuildDate(channel.getLastBuildDate());
            realmChannel.setGenerator(channel.getGenerator());
            realmChannel.setDocs(channel.getDocs());
            realmChannel.setTtl(channel.getTtl());
            realmChannel.setRating(channel.getRating());
            realmChannel.setLocation(channel.getLocation());
            // Items are collected into a new list even when the channel has none, so the stored
            // channel never has a null item list.
            RealmList<RealmChannelItem> items = new RealmList<>();
            if (channel.getItems() != null) {
                for (Item item : channel.getItems()) {
                    // Each item gets its key from ChannelItemMapper.toRealm, so items of this feed
                    // with the same display title end up with the same key.
                    items.add(itemMapper.toRealm(item));
                }
            }
            realmChannel.setItems(items);
            realmFeed.setChannel(realmChannel);
        }
        return realmFeed;
    }
}
