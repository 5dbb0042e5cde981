/*
 * Shows the translated empty-result message as a single, horizontally centred text view. The
 * translator must be injected before the view is created.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

/**
 * Shown when a search found nothing.
 */
public class SearchResultErrorFragment extends DaggerFragment {

    XCoreTranslator xCoreTranslator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(getContext());
        // Converts 16 dp to pixels using the screen density and truncates the result; at a density
        // of 1.5 that gives 24 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        message.setText(xCoreTranslator.translate("search_msg_emptyResult"));
        return message;
    }
}
