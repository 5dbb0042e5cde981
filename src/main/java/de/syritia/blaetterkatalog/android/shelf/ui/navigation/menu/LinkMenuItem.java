/*
 * Drawer entry that opens a URL from a SidemenuItem in an outside viewer. It is a root item at
 * sort order 41, and both its enabled state and its action depend on whether the link is
 * available.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Intent;
import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.SidemenuItem;

public class LinkMenuItem extends AbstractMenuItem {

    private final DebugAwareApplication context;
    private final SidemenuItem linkInfo;

    public LinkMenuItem(DebugAwareApplication context, SidemenuItem linkInfo) {
        this.context = context;
        this.linkInfo = linkInfo;
    }

    @Override
    public String getTitle() {
        return linkInfo.getLabel();
    }

    @Override
    public void onSelected() {
        // An unavailable link does nothing on selection, matching isEnabled, which hides it from
        // the root page.
        if (linkInfo.isAvailable()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(linkInfo.getUrl()));
            // Started from the application's current activity, not from the activity stored by
            // setActivity.
            getContext().getCurrentActivity().startActivity(browserIntent);
        }
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    public boolean isEnabled() {
        // Enabled only when the item state allows it and the link is available as well.
        return super.isEnabled() && linkInfo.isAvailable();
    }

    @Override
    public int getIconRes() {
        // A value of 0 here leaves the row without an icon.
        return linkInfo.getIconResId();
    }

    @Override
    public NavigationItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        return 41;
    }
}
