/*
 * Lists every page of the catalog in a titled panel, taking the pages from the parent fragment
 * when that parent is the viewer UI. Each row closes the side panel and then shows its page. The
 * title carries the page count, which stays 0 when there is no such parent or no page list.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.PanelViews;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;

/**
 * All pages of the catalog; a tap shows the page.
 */
public class OverviewFragment extends DaggerFragment {

    XCoreTranslator xCoreTranslator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(getContext());
        int count = 0;
        // The page list is read only from a parent of type XCoreAndroidUi; under any other parent,
        // or with none, the panel is empty.
        if (getParentFragment() instanceof XCoreAndroidUi) {
            final XCoreAndroidUi ui = (XCoreAndroidUi) getParentFragment();
            PageArray pages = ui.getPageList();
            count = pages != null ? pages.size() : 0;
            for (int i = 0; i < count; i++) {
                // The click handler needs a final copy of the loop counter to capture; the copy
                // holds that row's zero-based page index.
                final int index = i;
                rows.addView(PanelViews.row(getContext(), pages.get(i).getPageName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the panel first, then shows the page at the row's index.
                        ui.closeSidePanel();
                        ui.showPageWithIndex(index);
                    }
                }));
            }
        }
        // The count goes through String.format, so the translated text must contain one integer
        // placeholder such as %d. With 12 pages, the title is the translated title followed by the
        // formatted count in parentheses.
        return PanelViews.list(getContext(), xCoreTranslator.translate("overview_panel_title") + " ("
                + String.format(xCoreTranslator.translate("overview_panel_number_of_pages"), count) + ")", rows);
    }
}
