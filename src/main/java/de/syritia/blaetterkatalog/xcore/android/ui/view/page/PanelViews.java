/*
 * Builds side-panel content in code. row makes a padded text view that is clickable only when
 * given a listener. list stacks a bold title row above a caller-filled LinearLayout inside a white
 * ScrollView. Callers fill the rows with row first and then wrap them with list.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.syritia.blaetterkatalog.xcore.android.R;

/**
 * The plain views the side panels are built of: a titled, scrolling list of text rows on an opaque
 * background, so the page under the panel does not show through.
 */
public final class PanelViews {

    private PanelViews() {
    }

    /** The rows under the title, in a scroll view. */
    public static ScrollView list(Context context, String title, LinearLayout rows) {
        // A ScrollView holds a single child, so the title and the rows go into one vertical layout
        // first.
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Color.WHITE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The title reuses row without a listener, so it gets the same padding and takes no
        // clicks.
        TextView header = row(context, title, null);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setBackgroundColor(context.getResources().getColor(R.color.side_panel_header_background_color));
        header.setTextColor(context.getResources().getColor(R.color.side_panel_header_text_color));
        layout.addView(header);
        // A new LinearLayout lays out horizontally by default, so the rows are made vertical here
        // whatever the caller set.
        rows.setOrientation(LinearLayout.VERTICAL);
        layout.addView(rows);
        // Full width and content height let the list grow taller than the panel and scroll.
        scroll.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    /** A row of text, clickable when a listener is given. */
    public static TextView row(Context context, CharSequence text, View.OnClickListener onClick) {
        TextView row = new TextView(context);
        // Twelve density-independent pixels converted to device pixels and truncated: density 2.0
        // gives 24, and density 1.5 gives 18.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        if (onClick != null) {
            row.setOnClickListener(onClick);
        }
        return row;
    }
}
