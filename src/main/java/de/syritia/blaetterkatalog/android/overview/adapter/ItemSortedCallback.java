/*
 * Lets a SortedList of items keep its order and send change notifications to the given
 * RecyclerView adapter. Ordering and content comparison come from a ContentComparator, and
 * identity comes from equals.
 */
package de.syritia.blaetterkatalog.android.overview.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.ContentComparator;

public class ItemSortedCallback extends SortedListAdapterCallback<Item> {

    public ItemSortedCallback(RecyclerView.Adapter adapter, ContentComparator contentComparator) {
        super(adapter);
        this.contentComparator = contentComparator;
    }

    private final ContentComparator contentComparator;

    @Override
    public boolean areContentsTheSame(Item one, Item two) {
        // Inverted because the comparator reports a change, while this callback asks about
        // sameness. Returning true here suppresses a change notification.
        return !contentComparator.contentChanged(one, two);
    }

    @Override
    public boolean areItemsTheSame(Item one, Item two) {
        return one.equals(two);
    }

    @Override
    public int compare(Item itemOne, Item itemTwo) {
        return contentComparator.compare(itemOne, itemTwo);
    }
}
