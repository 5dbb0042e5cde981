/*
 * Connects a SortedList of Keyed entries to a RecyclerView adapter. Order and content comparison
 * come from an ItemComparator, and identity comes from equals; OverviewAdapter uses it for its
 * list of sections and articles.
 */
package de.syritia.blaetterkatalog.android.overview.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Keyed;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.ItemComparator;

public class SectionSortedCallback extends SortedListAdapterCallback<Keyed> {

    public SectionSortedCallback(RecyclerView.Adapter adapter, ItemComparator sorter) {
        super(adapter);
        this.sorter = sorter;
    }

    private final ItemComparator sorter;

    @Override
    public boolean areContentsTheSame(Keyed one, Keyed two) {
        // When this returns true, replacing an equal entry sends no change notification.
        return sorter.sameContent(one, two);
    }

    @Override
    public boolean areItemsTheSame(Keyed one, Keyed two) {
        return one.equals(two);
    }

    @Override
    public int compare(Keyed keyed, Keyed t1) {
        return sorter.compare(keyed, t1);
    }
}
