/*
 * Converts RSS items into Attribute entries of type FEED_RSS2. Each entry carries the display
 * title as text and has onFlag(false) applied.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.mapper;

import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Attribute;

import java.util.ArrayList;
import java.util.List;

public class PlainEntryMapper {

    /**
     * Returns null for a null item so that mapEntries can filter it out.
     */
    public Attribute mapEntry(Item item) {
        Attribute entry = null;
        if (item != null) {
            entry = new Attribute();
            entry.onFlag(false);
            entry.setText(item.getDisplayTitle());
            entry.setType(DataSourceType.FEED_RSS2);
        }
        return entry;
    }
    /**
     * A null list gives an empty list rather than an error. Null elements are skipped, so three
     * items with one null give two entries.
     */
    public List<Attribute> mapEntries(List<Item> items) {
        List<Attribute> result = new ArrayList<>();
        if(items != null) {
            for (Item item : items) {
                Attribute entry = mapEntry(item);
                if (entry != null) {
                    result.add(entry);
                }
            }
        }
        return result;
    }
}
