/*
 * Converts RSS items between the domain Item and the flat RealmChannelItem. The guid becomes its
 * text and permalink flag, the enclosure its URL, type and length, categories their texts, and
 * media images three parallel string lists. Reading rebuilds nested objects only where the stored
 * data shows they existed, and writing always fills every list. FeedMapper calls map for a
 * channel's items and toRealm for each item it stores.
 */
package de.syritia.blaetterkatalog.android.cfl.data.channel.model.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.channel.model.RealmChannelItem;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Category;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Enclosure;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Guid;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Images;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.MediaImage;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps RSS items between their stored form and the domain model. The stored id is the item's key,
 * {@link Item#getDisplayTitle()}.
 */
public class ChannelItemMapper {

    public ChannelItemMapper() {
    }

    /**
     * Maps every element in order; a null element comes back as a null Item, and a null list gives
     * an empty one.
     */
    public List<Item> map(List<RealmChannelItem> realmItems) {
        List<Item> items = new ArrayList<>();
        if (realmItems != null) {
            for (RealmChannelItem realmItem : realmItems) {
                items.add(map(realmItem));
            }
        }
        return items;
    }

    public Item map(RealmChannelItem realmItem) {
        if (realmItem == null) {
            return null;
        }
        Item item = new Item();
        item.setTitle(realmItem.getTitle());
        item.setDescription(realmItem.getDescription());
        item.setLink(realmItem.getLink());
        item.setLocation(realmItem.getLocation());
        item.setPubDate(realmItem.getPubDate());
        item.setAuthor(realmItem.getAuthor());
        item.setComments(realmItem.getComments());
        item.setContent(realmItem.getContent());
        item.setRead(realmItem.isRead());
        // A null guid text means the item had no guid, so none is created and the stored permalink
        // flag is ignored.
        if (realmItem.getGuid() != null) {
            Guid guid = new Guid();
            guid.setText(realmItem.getGuid());
            guid.setPermalink(realmItem.isGuidPermalink());
            item.setGuid(guid);
        }
        if (realmItem.getEnclosureUrl() != null) {
            Enclosure enclosure = new Enclosure();
            enclosure.setUrl(realmItem.getEnclosureUrl());
            enclosure.setType(realmItem.getEnclosureType());
            enclosure.setLength(realmItem.getEnclosureLength());
            item.setEnclosure(enclosure);
        }
        // Categories are always set, empty when none were stored, so users of the Item get a list
        // rather than null.
        List<Category> categories = new ArrayList<>();
        if (realmItem.getCategories() != null) {
            for (String text : realmItem.getCategories()) {
                Category category = new Category();
                category.setText(text);
                categories.add(category);
            }
        }
        item.setCategories(categories);
        // Images stay unset when no links were stored, so an item without media images gets no
        // Images object at all.
        if (realmItem.getImageLinks() != null && !realmItem.getImageLinks().isEmpty()) {
            List<MediaImage> mediaImages = new ArrayList<>();
            for (int i = 0; i < realmItem.getImageLinks().size(); i++) {
                MediaImage mediaImage = new MediaImage();
                mediaImage.setLink(realmItem.getImageLinks().get(i));
                mediaImage.setCaption(valueAt(realmItem.getImageCaptions(), i));
                mediaImage.setCopyright(valueAt(realmItem.getImageCopyrights(), i));
                mediaImages.add(mediaImage);
            }
            Images images = new Images();
            images.setImages(mediaImages);
            item.setImages(images);
        }
        return item;
    }

    /**
     * Returns null when the list is null or too short, so parallel lists of unequal length can be
     * read without an index error.
     */
    private static String valueAt(List<String> values, int index) {
        return values != null && index < values.size() ? values.get(index) : null;
    }

    /**
     * The stored form of an item, keyed by {@link Item#getDisplayTitle()}.
     */
    public RealmChannelItem toRealm(Item item) {
        if (item == null) {
            return null;
        }
        RealmChannelItem realmItem = new RealmChannelItem();
        // The key comes from getDisplayTitle, so two items with the same display title map to the
        // same primary key.
        realmItem.setId(item.getDisplayTitle());
        realmItem.setRead(item.isRead());
        realmItem.setTitle(item.getTitle());
        realmItem.setDescription(item.getDescription());
        realmItem.setLink(item.getLink());
        realmItem.setLocation(item.getLocation());
        realmItem.setPubDate(item.getPubDate());
        realmItem.setAuthor(item.getAuthor());
        realmItem.setComments(item.getComments());
        realmItem.setContent(item.getContent());
        // Without a guid, the guid columns keep their defaults (null text, false flag), and map
        // reads that back as no guid.
        if (item.getGuid() != null) {
            realmItem.setGuid(item.getGuid().getText());
            realmItem.setGuidPermalink(item.getGuid().isPermalink());
        }
        if (item.getEnclosure() != null) {
            realmItem.setEnclosureUrl(item.getEnclosure().getUrl());
            realmItem.setEnclosureType(item.getEnclosure().getType());
            realmItem.setEnclosureLength(item.getEnclosure().getLength());
        }
        RealmList<String> categories = new RealmList<>();
        if (item.getCategories() != null) {
            for (Category category : item.getCategories()) {
                categories.add(category.getText());
            }
        }
        realmItem.setCategories(categories);
        RealmList<String> imageLinks = new RealmList<>();
        RealmList<String> imageCaptions = new RealmList<>();
        RealmList<String> imageCopyrights = new RealmList<>();
        // One entry goes into each of the three lists per image, nulls included, so the lists
        // always have equal length and index i in each belongs to the same image.
        if (item.getImages() != null && item.getImages().getImages() != null) {
            for (MediaImage mediaImage : item.getImages().getImages()) {
                imageLinks.add(mediaImage.getLink());
                imageCaptions.add(mediaImage.getCaption());
                imageCopyrights.add(mediaImage.getCopyright());
            }
        }
        realmItem.setImageLinks(imageLinks);
        realmItem.setImageCaptions(imageCaptions);
        realmItem.setImageCopyrights(imageCopyrights);
        return realmItem;
    }
}
