/*
 * Backs a RecyclerView with a SortedList of feed items whose order and identity come from an
 * ItemSortedCallback built on the ContentComparator. Callers push items in through setItems, and
 * the sorted list tells this adapter about inserts and changes. Each bound row shows the item's
 * name and, depending on the shared iconHeadline flag, its label. A tap on a row forwards that
 * row's item to the MasterOverviewPresenter.
 */
package de.syritia.blaetterkatalog.android.overview.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.ContentComparator;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.MasterOverviewPresenter;

import java.util.List;

/**
 * The master list of the news feed: one row per feed item, sorted by the content comparator; a tap
 * hands the item to the presenter.
 */
public class OverviewMasterAdapter extends RecyclerView.Adapter<OverviewMasterAdapter.ItemViewHolder> {

    private final SortedList<Item> items;
    private final MasterOverviewPresenter presenter;
    /**
     * Read by every row at bind time, so one flag controls the labels of all rows; rows start with
     * labels hidden.
     */
    private boolean iconHeadline = false;

    public OverviewMasterAdapter(MasterOverviewPresenter presenter, ContentComparator contentComparator) {
        this.presenter = presenter;
        // The BatchedCallback holds back the change notifications the sorted list raises until a
        // batch ends, then sends them to this adapter.
        this.items = new SortedList<>(Item.class, new SortedList.BatchedCallback<>(new ItemSortedCallback(this, contentComparator)));
    }

    /** Adds the given items, replacing equal ones, in one batch. */
    public void setItems(List<Item> itemList) {
        // Between begin and end, the batched callback merges the add and change notifications into
        // as few adapter calls as it can.
        items.beginBatchedUpdates();
        for (Item item : itemList) {
            // indexOf finds the item through the callback's comparison, so an item the callback
            // treats as the same one is replaced in place rather than added twice; items missing
            // from itemList are never removed here.
            int index = items.indexOf(item);
            if (index == -1) {
                items.add(item);
            } else {
                items.updateItemAt(index, item);
            }
        }
        items.endBatchedUpdates();
    }

    /** With icon headlines the rows show their label (the section's headline) above the name. */
    public void setIconHeadline(boolean iconHeadline) {
        this.iconHeadline = iconHeadline;
        // Every row's label visibility depends on the flag, so all rows are rebound rather than
        // only some.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_master_item, parent, false);
        return new ItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView label;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.overview_master_item_title);
            label = itemView.findViewById(R.id.overview_master_item_label);
        }

        /**
         * Recycled rows get a new listener on each bind, so a tap always reports the item the row
         * shows now, not one bound earlier.
         */
        void bind(final Item item) {
            title.setText(item.getName());
            // Items already read (visible) are shown plain, unread ones in bold.
            title.setTypeface(null, item.isVisible() ? Typeface.NORMAL : Typeface.BOLD);
            label.setText(item.getLabel());
            // Example: with iconHeadline false the label is hidden even when the item has one;
            // with it true, a null label still hides the view.
            label.setVisibility(iconHeadline && item.getLabel() != null ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onMasterItemSelected(item);
                }
            });
        }
    }
}
