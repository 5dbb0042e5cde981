/*
 * Base drawer entry that binds a shared row layout, tints and sizes the item's icon, and tracks an
 * ItemState that decides whether the entry is enabled. The pager hands it an activity and a row
 * view: bindView keeps that view until unbindView, and showPage passes a fragment to the
 * activity's navigateToAction under this item's title. Subclasses supply the context, the icon
 * resource and the sort order, and compareTo orders items by that sort order, so a sorted list
 * puts lower numbers first.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.TabContent;

public abstract class AbstractMenuItem implements NavigationMenuItem {

    /**
     * Row view from the last bindView call; it is null before the first binding and after
     * unbindView.
     */
    protected View itemView;

    /**
     * Starts as SHELF, and reset returns it to SHELF; isEnabled is true only for SHELF or
     * NEWSFEED.
     */
    protected ItemState state = ItemState.SHELF;

    /**
     * Set through setActivity and cleared by clearActivity; showPage calls into it, so it must be
     * set whenever showPage runs.
     */
    private ShelfActivity activity;

    @Override
    public View getView() {
        return itemView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.drawer_menu_navigation_item;
    }

    @Override
    public void clearActivity() {
        activity = null;
    }

    @Override
    public void reset() {
        this.state = ItemState.SHELF;
    }

    /**
     * Caches necessary view components and sets or updates generic properties such as the icon or
     * the title
     */
    @Override
    public void bindView(View view) {
        this.itemView = view;

        Resources resources = getResources2();
        int iconSize = resources.getDimensionPixelSize(R.dimen.drawer_menu_icon_size);

        // An icon resource of 0 means no icon; the drawable is wrapped and mutated so the tint
        // changes this instance only and not other drawables loaded from the same resource.
        Drawable icon = null;
        if (getIconRes() != 0) {
            Drawable drawable = AppCompatResources.getDrawable(getContext(), getIconRes());
            if (drawable != null) {
                icon = DrawableCompat.wrap(drawable).mutate();
                DrawableCompat.setTint(icon, ContextCompat.getColor(getContext(), R.color.base_tint_color));
                // Bounds are set by hand because setCompoundDrawablesRelative draws with the
                // drawable's own bounds rather than its intrinsic size.
                icon.setBounds(0, 0, iconSize, iconSize);
            }
        }

        // If the layout has no CheckedTextView under this id, the label is left as it is.
        if (itemView.findViewById(R.id.side_menu_item_text) instanceof CheckedTextView) {
            CheckedTextView label = itemView.findViewById(R.id.side_menu_item_text);
            String title = getTitle();
            // A null or empty title hides the label, and the icon is then not applied either.
            if (title == null || title.isEmpty()) {
                label.invalidate();
                label.setVisibility(View.GONE);
            } else {
                label.invalidate();
                label.setText(getTitle());
                label.setVisibility(View.VISIBLE);
                if (icon != null) {
                    applyIcon(label, icon);
                }
            }
        }
    }

    @Override
    public void unbindView() {
        this.itemView = null;
    }

    public ShelfActivity getActivity() {
        return activity;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public boolean isContentItem() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return state == ItemState.NEWSFEED || state == ItemState.SHELF;
    }

    /**
     * Resolves resources through the subclass's getContext, so it needs that context before the
     * first bindView.
     */
    protected Resources getResources2() {
        return getContext().getResources();
    }

    public Boolean isExpanded() {
        return false;
    }

    @Override
    public void setActivity(ShelfActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the fragment in the activity's main content as a page of its own, with a back-stack
     * entry under this item's title (a page of the same class already shown stays).
     */
    protected void showPage(final Fragment fragment) {
        getActivity().navigateToAction(new TabContent() {
            @Override
            public String getTitle() {
                return AbstractMenuItem.this.getTitle();
            }

            @Override
            public Fragment getFragment() {
                return fragment;
            }
        });
    }

    protected void applyIcon(CheckedTextView view, Drawable drawable) {
        TextViewCompat.setCompoundDrawablesRelative(view, drawable, null, null, null);
    }

    @Override
    public int compareTo(NavigationMenuItem o) {
        if (o == null) {
            return 1;
        }
        return Integer.valueOf(this.getSortOrder()).compareTo(Integer.valueOf(o.getSortOrder()));
    }

    @Override
    public void setState(ItemState state) {
        this.state = state;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public abstract int getSortOrder();

    protected abstract DebugAwareApplication getContext();

    public abstract int getIconRes();
}
