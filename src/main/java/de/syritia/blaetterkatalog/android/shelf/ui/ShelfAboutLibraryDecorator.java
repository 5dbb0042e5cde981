/*
 * Paints the about-libraries view white both before and after the library creates it, and returns
 * the same view.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.graphics.Color;
import android.view.View;

import com.mikepenz.aboutlibraries.LibsConfiguration;

public final class ShelfAboutLibraryDecorator implements LibsConfiguration.LibsUIListener {

    ShelfAboutLibraryDecorator() {
    }

    @Override
    public View postOnCreateView(View view) {
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public View preOnCreateView(View view) {
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
