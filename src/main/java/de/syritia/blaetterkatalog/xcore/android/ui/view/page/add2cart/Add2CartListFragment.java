/*
 * Shows the add-to-cart article numbers as a titled panel list. The rows come from the injected
 * Add2CartListProvider when the view is built. Each row's tap passes its article number to the
 * injected listener.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.PanelViews;

/**
 * The article numbers of the add-to-cart links on the pages shown; a tap adds the article.
 */
public class Add2CartListFragment extends DaggerFragment {

    public interface OnAdd2CartListItemSelectedListener {
        void onAdd2CartListItemSelected(String entry);
    }

    XCoreAppSettings xCoreAppSettings;
    XCoreTranslator xCoreTranslator;
    XCoreDataBundle xCoreDataBundle;
    Add2CartListProvider add2CartListProvider;
    /**
     * May be null; taps are then ignored.
     */
    OnAdd2CartListItemSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(getContext());
        // getEntries returns a copy, so the rows show the entries as of view creation, and a later
        // setEntries shows only after the view is built again. An empty list gives a title without
        // rows.
        for (final String entry : add2CartListProvider.getEntries()) {
            // entry is final, so each click listener keeps its own article number.
            rows.addView(PanelViews.row(getContext(), entry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdd2CartListItemSelected(entry);
                    }
                }
            }));
        }
        return PanelViews.list(getContext(), xCoreTranslator.translate("shopping_panel_title"), rows);
    }
}
