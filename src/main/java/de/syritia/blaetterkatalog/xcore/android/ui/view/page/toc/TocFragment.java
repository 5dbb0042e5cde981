/*
 * Renders the catalog's table of contents as a flat list of rows in the side panel. onCreateView
 * reads the tree from the parent catalog UI's TocProvider, and addEntries walks it depth-first,
 * adding one row per entry. Tapping a row closes the panel and shows the entry's page. Without a
 * parent catalog UI, or without a loaded tree, the panel shows only its title.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.TocProvider;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.PanelViews;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;

/**
 * The catalog's table of contents, indented by level; a tap shows the entry's page.
 */
public class TocFragment extends DaggerFragment {

    XCoreAppSettings xCoreAppSettings;
    XCoreTranslator xCoreTranslator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(getContext());
        if (getParentFragment() instanceof XCoreAndroidUi) {
            XCoreAndroidUi ui = (XCoreAndroidUi) getParentFragment();
            TocElement toc = ui.getTocProvider().getToc();
            if (toc != null) {
                // The walk starts with the root's children at level 0, so the root element itself
                // gets no row.
                addEntries(rows, ui, ui.getTocProvider(), toc, 0);
            }
        }
        return PanelViews.list(getContext(), xCoreTranslator.translate("contents_panel_title"), rows);
    }

    private void addEntries(LinearLayout rows, final XCoreAndroidUi ui, final TocProvider tocProvider, TocElement parent, int level) {
        for (final TocElement element : parent.getChildren()) {
            TextView row = PanelViews.row(getContext(), element.getTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ui.closeSidePanel();
                    ui.showPageWithIndex(tocProvider.getPageIndex(element));
                }
            });
            // Indentation multiplies the row's own left padding: with a base of 16 px, levels 0, 1
            // and 2 get 16, 32 and 48. A base of 0 gives no indentation at all.
            row.setPadding(row.getPaddingLeft() * (level + 1), row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
            rows.addView(row);
            // Recursing right after adding the row places each entry's children directly below it,
            // in pre-order.
            addEntries(rows, ui, tocProvider, element, level + 1);
        }
    }
}
