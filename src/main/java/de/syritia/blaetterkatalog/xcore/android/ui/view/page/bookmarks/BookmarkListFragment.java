/*
 * Builds the bookmark panel for the catalog named in the data bundle. It reads that catalog's
 * bookmarks from the bookmark preferences, turns each one into a translated text row and wraps the
 * rows in a titled panel list. The member injector fills the fields before the view is created, so
 * onCreateView relies on the translator, data bundle and bookmark preferences being set. The
 * listener may stay null, and then taps do nothing.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.bookmark.Bookmark;
import de.syritia.blaetterkatalog.android.codebase.app.bookmark.BookmarkPreferences;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.PanelViews;

import java.util.List;

/**
 * The open catalog's bookmarks, one row each (page and comment); a tap goes to the bookmarked page.
 */
public class BookmarkListFragment extends DaggerFragment {

    /**
     * Receives the bookmark behind a tapped row.
     */
    public interface OnBookmarkItemSelectedListener {
        void onBookmarkItemSelected(Bookmark bookmark);
    }

    XCoreAppSettings xCoreAppSettings;
    XCoreTranslator xCoreTranslator;
    XCoreDataBundle xCoreDataBundle;
    BookmarkPreferences bookmarkProvider;
    OnBookmarkItemSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(getContext());
        // Only bookmarks stored under the data bundle's catalog id are listed.
        List<Bookmark> bookmarks = bookmarkProvider.getBookmarks(xCoreDataBundle.getCatalogId());
        if (bookmarks.isEmpty()) {
            // With no bookmarks, a single placeholder row without a click handler is shown in
            // place of an empty list.
            rows.addView(PanelViews.row(getContext(), xCoreTranslator.translate("bookmark_panel_no_bookmarks_placeholder"), null));
        }
        for (final Bookmark bookmark : bookmarks) {
            // A page is labelled by its name, or else by its zero-based index plus one, so a
            // bookmark with index 0 and no name shows as the prefix followed by "1".
            String text = xCoreTranslator.translate("bookmark_panel_cell_page_prefix") + " "
                    + (bookmark.pageName != null ? bookmark.pageName : String.valueOf(bookmark.pageIndex + 1));
            // The comment line is added only for a non-null, non-empty comment, so a row has one
            // or two lines.
            if (bookmark.comment != null && !bookmark.comment.isEmpty()) {
                text += "\n" + xCoreTranslator.translate("bookmark_panel_cell_comment_prefix") + " " + bookmark.comment;
            }
            // Each click handler captures its own final bookmark from the loop, so a tap reports
            // exactly that row's entry.
            rows.addView(PanelViews.row(getContext(), text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBookmarkItemSelected(bookmark);
                    }
                }
            }));
        }
        return PanelViews.list(getContext(), xCoreTranslator.translate("bookmark_panel_title"), rows);
    }
}
