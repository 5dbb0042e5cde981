/*
 * Turns parsed RSS items into b.Item objects for feed lists. mapItems loops over the list and
 * hands each element to mapItem, which parses the publication date, picks a text with
 * pickDescriptionText and passes everything to b.Item.createWithVisibility with the source type
 * FEED_RSS2. The mapper keeps no state between calls.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.mapper;

import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateParser;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedItemMapper {


    /**
     * The list itself must not be null. Null elements make mapItem return null and are dropped, so
     * the result can be shorter than the input but keeps the input order.
     */
    public List<de.syritia.blaetterkatalog.android.cfl.domain.b.Item> mapItems(List<Item> items) {

        List<de.syritia.blaetterkatalog.android.cfl.domain.b.Item> result = new ArrayList<>();
        for (Item item : items) {
            de.syritia.blaetterkatalog.android.cfl.domain.b.Item rssItem = mapItem(item);
            if (rssItem != null) {
                result.add(rssItem);
            }
        }
        return result;
    }

    public
    de.syritia.blaetterkatalog.android.cfl.domain.b.Item mapItem(Item item) {
        de.syritia.blaetterkatalog.android.cfl.domain.b.Item rssItem = null;
        if (item != null) {
            Date date = null;
            try {
                date = DateParser.parse(item.getPubDate());
            } catch (ParseException e) {
                // an unparseable date leaves the date unset
            }
            rssItem = de.syritia.blaetterkatalog.android.cfl.domain.b.Item.createWithVisibility(item.getDisplayTitle(), item.isRead(), pickDescriptionText(item), DataSourceType.FEED_RSS2, date);
        }
        return rssItem;
    }

    /**
     * Prefers the title over the description and never returns null. Title "News" with description
     * "Body" gives "News"; an empty title gives "Body"; both empty, or a null item, gives "".
     */
    private static String pickDescriptionText(Item item) {
        if (item != null) {
            if (StringUtils.isNotEmpty(item.getTitle())) {
                return item.getTitle();
            }
            if (StringUtils.isNotEmpty(item.getDescription())) {
                return item.getDescription();
            }
        }
        return "";
    }
}
