/*
 * Expandable list adapter that shows archive years as groups and their months as children, and
 * highlights the selected year and month. The Year objects are copied into the adapter's own list
 * at construction. setSelection then rewrites the selected flags on those shared Year and Month
 * objects and asks the list to rebind. Group 0 is special: it is selected only by the literal
 * "current", and its months are never touched by the selection logic. Rows reuse recycled views
 * through a holder kept in the view tag.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.archive;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Month;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Year;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

class ArchiveListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Changes to the caller's list after construction are not seen. The Year and Month objects are
     * shared, though, so selection flags set here are visible to anyone else holding them.
     */
    private final List<Year> groups = new ArrayList<>();

    ArchiveListAdapter(Context context, List<Year> years) {
        this.context = context;
        this.groups.addAll(years);
    }

    /**
     * True only for 0 through size - 1; an empty collection makes every index invalid.
     */
    private static Boolean isValidIndex(int index, Collection collection) {
        return index >= 0 && index < collection.size();
    }

    private static Boolean negate(Boolean value) {
        return !value;
    }

    private static class ChildViewHolder {
        TextView textView;
    }

    private static class GroupViewHolder {
        TextView textView;
    }

    /**
     * If the list is empty or year is null the method returns early, and the previous flags stay
     * as they were.
     */
    private void applySelection(final String year, final String month) {
        if ((null != groups) && (groups.size() > 0) && (null != year)) {

            // Group 0 matches only the string "current", never its own value, and the loop below
            // starts at 1, so group 0's months keep whatever flags they had.
            if(year.equals("current")) {
                groups.get(0).setSelected(true);
            } else {
                groups.get(0).setSelected(false);
            }

            // Example: year "2019", month "3". Group 0 is cleared, the Year whose value is "2019"
            // is selected, its Month with value 3 is selected, and every month of every other year
            // is cleared.
            for (int i = 1; i < groups.size(); i++) {
                Year currentGroup = groups.get(i);
                if (currentGroup.getValue().equals(year)) {
                    currentGroup.setSelected(true);
                } else {
                    currentGroup.setSelected(false);
                }
                for (int ii = 0; ii < currentGroup.getMonths().size(); ii++) {
                    final Month currentMonth = (Month) currentGroup.getMonths().get(ii);

                    // Months are compared as strings via String.valueOf, so month must be "3", not
                    // "03". A null month leaves the year selected but clears all of its months.
                    if ((currentGroup.getValue().equals(year)) && (null != month) && (String.valueOf(currentMonth.getValue()).equals(month))) {
                        currentMonth.setSelected(true);
                    } else {
                        currentMonth.setSelected(false);
                    }
                }
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Out-of-range positions return null instead of throwing.
        if (negate(isValidIndex(groupPosition, groups))) {
            return null;
        }

        if (negate(isValidIndex(childPosition, groups.get(groupPosition).getMonths()))) {
            return null;
        }

        return groups.get(groupPosition).getMonths().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the position within the group, so two groups share child ids;
        // hasStableIds reports false accordingly.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (null == convertView) {
            // The layout is inflated only when there is no recycled view; the holder is stored in
            // the tag so rebinding skips findViewById.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.archive_listview_item, parent, false);
            holder = new ChildViewHolder();
            holder.textView = convertView.findViewById(R.id.archive_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final Month currentMonth = (Month) getChild(groupPosition, childPosition);
        // Month values are 1-based while DateFormatSymbols.getMonths() is 0-based. Value 1 becomes
        // index 0, giving the first month name in the default locale. The expected range is 1 to
        // 12.
        int correctedMonthMajor = currentMonth.getValue() - 1;
        holder.textView.setText(DateFormatSymbols.getInstance(Locale.getDefault()).getMonths()[correctedMonthMajor]);

        // Every bind sets both colour and typeface, so a recycled row never keeps the style of its
        // previous month.
        if (currentMonth.getSelected()) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.textView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
            holder.textView.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An invalid group has no children rather than causing an error.
        if (negate(isValidIndex(groupPosition, groups))) {
            return 0;
        }

        return (groups.get(groupPosition).getMonths().size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (negate(isValidIndex(groupPosition, groups))) {
            return null;
        }

        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if (null == convertView) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.archive_listview_group, parent, false);

            holder = new GroupViewHolder();
            holder.textView = convertView.findViewById(R.id.archive_group_textview);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final Year currentGroup = (Year) getGroup(groupPosition);
        holder.textView.setText(currentGroup.getValue());
        // The tag is rewritten on every bind, so a recycled group view always carries the year
        // string of the group it currently shows.
        holder.textView.setTag(currentGroup.getValue());


        if (currentGroup.getSelected()) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.textView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
            holder.textView.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions and change whenever the list changes, so they are not declared
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Entry point for selection: the flags are updated first and the notify makes the visible rows
     * rebind with the new styling.
     */
    void setSelection(final String year, final String month) {
        applySelection(year, month);
        notifyDataSetChanged();
    }
}
