/*
 * Root drawer item that starts the about screen for a result. Unlike Settings and Search, it
 * leaves the drawer open when it launches the screen, because closing the drawer is tied to the
 * result with code 44.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;

/**
 * "Legal notice": opens the about screen (app info, legal notes and libraries) for result 44, on
 * which the shelf closes its drawer.
 */
public class LegalNoticeMenu extends AbstractMenuItem {

    private final DebugAwareApplication context;
    private final Localizer localizer;

    public LegalNoticeMenu(DebugAwareApplication context, Localizer localizer) {
        this.context = context;
        this.localizer = localizer;
    }

    @Override
    public String getTitle() {
        return localizer.getTranslator().translate(R.string.sidebar_menu_item_legal_notice);
    }

    @Override
    public void onSelected() {
        // When no activity is set, nothing is launched.
        if (getActivity() != null) {
            // If this request code changes, the shelf's handling of result 44 has to change with
            // it.
            getActivity().startActivityForResult(new Intent(getActivity(), ShelfAboutActivity.class), 44);
        }
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    public int getIconRes() {
        return R.drawable.section_sign;
    }

    @Override
    public NavigationItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        // after the imprint (80)
        return 85;
    }
}
