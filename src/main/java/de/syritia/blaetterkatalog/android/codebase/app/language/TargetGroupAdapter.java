/*
 * Lists target groups in a RecyclerView, each row with a label and a check mark, and tracks which
 * group is selected. Each TargetGroup is wrapped in a TargetGroupItem that holds the selection
 * flag, and the adapter keeps selectedGroup and previousGroup references. A row click runs through
 * TargetGroupSelectionHandler, which moves the mark and reports the new and previous group to
 * OnTargetGroupSelectedListener. setSelectedGroup moves the mark without reporting.
 */
package de.syritia.blaetterkatalog.android.codebase.app.language;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup;

import java.util.ArrayList;
import java.util.List;

public class TargetGroupAdapter extends RecyclerView.Adapter<TargetGroupAdapter.TargetGroupViewHolder> {
    private final List<TargetGroupItem> groups;
    private final TargetGroupSelectionHandler handler;
    private TargetGroupItem selectedGroup;
    /**
     * Only replaced when a group was selected at the moment of a new selection, so it keeps its
     * last value while nothing is selected.
     */
    private TargetGroupItem previousGroup;

    public TargetGroupAdapter(List<? extends TargetGroup> groups, OnTargetGroupSelectedListener handler) {
        this.handler = new TargetGroupSelectionHandler(handler);
        // Groups are wrapped unselected in list order, so adapter positions match the source list.
        this.groups = new ArrayList<>(groups.size());
        for (TargetGroup targetGroup : groups) {
            this.groups.add(new TargetGroupItem(targetGroup));
        }
    }


    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public TargetGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_target_group, parent, false);
        return new TargetGroupViewHolder(view, handler);
    }


    @Override
    public void onBindViewHolder(TargetGroupViewHolder holder, int position) {
        TargetGroupItem item = groups.get(position);
        holder.bind(item);
    }

    public interface OnTargetGroupSelectedListener {
        void onTargetGroupSelected(TargetGroup selectedGroup, TargetGroup previousGroup);
    }

    private class TargetGroupSelectionHandler {
        private final OnTargetGroupSelectedListener adapter;

        public TargetGroupSelectionHandler(OnTargetGroupSelectedListener adapter) {
            this.adapter = adapter;
        }

        /**
         * Unmarks before marking, so clicking the row that is already selected leaves it marked
         * and reports it as both selected and previous group.
         */
        public void selectItem(TargetGroupItem selectedItem) {
            if (TargetGroupAdapter.this.selectedGroup != null) {
                TargetGroupAdapter.this.previousGroup = TargetGroupAdapter.this.selectedGroup;
                TargetGroupAdapter.this.unmarkSelected(TargetGroupAdapter.this.selectedGroup);
            }
            TargetGroupAdapter.this.selectedGroup = selectedItem;
            TargetGroupAdapter.this.markSelected(TargetGroupAdapter.this.selectedGroup);
            // there is no previous group when nothing was selected before
            adapter.onTargetGroupSelected(TargetGroupAdapter.this.selectedGroup.getGroup(),
                    TargetGroupAdapter.this.previousGroup != null ? TargetGroupAdapter.this.previousGroup.getGroup() : null);
        }
    }

    static final class TargetGroupViewHolder extends RecyclerView.ViewHolder {
        private TargetGroupItem item;
        private View itemContainer;
        private TextView groupLabel;
        private View checkMark;

        public TargetGroupViewHolder(View itemView, final TargetGroupSelectionHandler handler) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item_container);
            groupLabel = itemView.findViewById(R.id.group_label);
            checkMark = itemView.findViewById(R.id.check_mark);
            // Reads the item field at click time; bind reassigns it whenever the holder is
            // recycled.
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        handler.selectItem(item);
                    }
                }
            });
        }

        /**
         * Sets both label and check mark on every bind, so a recycled row shows no stale state.
         */
        public void bind(TargetGroupItem item) {
            this.item = item;
            groupLabel.setText(item.getGroup().getName());
            checkMark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * equals is not overridden, so indexOf in markSelected and unmarkSelected finds items by
     * reference.
     */
    static final class TargetGroupItem {
        private final TargetGroup group;
        private boolean selected;

        public TargetGroupItem(TargetGroup group) {
            this.selected = false;
            this.group = group;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public TargetGroup getGroup() {
            return group;
        }
    }

    /**
     * No-op when already marked; otherwise sets the flag and redraws only that position, skipping
     * an item not in the list (index -1).
     */
    private void markSelected(TargetGroupItem item) {
        if (!item.isSelected()) {
            item.setSelected(true);
            int itemIndex = groups.indexOf(item);
            if (itemIndex > -1) {
                notifyItemChanged(itemIndex);
            }
        }
    }

    private void unmarkSelected(TargetGroupItem previousItem) {
        if (previousItem.isSelected()) {
            previousItem.setSelected(false);
            int itemIndex = groups.indexOf(previousItem);
            if (itemIndex > -1) {
                notifyItemChanged(itemIndex);
            }
        }
    }


    /**
     * Matches groups with ==, so the argument must be the instance the adapter was built with.
     * With no match the old mark is cleared and selectedGroup stays null; the listener is not
     * called.
     */
    public void setSelectedGroup(TargetGroup selected) {
        if (selectedGroup != null) {
            previousGroup = selectedGroup;
            unmarkSelected(selectedGroup);
        }
        selectedGroup = null;

        for (TargetGroupItem item : groups) {
            if (item.getGroup() == selected) {
                selectedGroup = item;
                markSelected(item);
            }
        }
    }


}
