/*
 * Marks a drawer item as a submenu: isExpandable is always true, so MenuPagerAdapter's click
 * handler calls showSubMenu for it and never onSelected.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

/**
 * Drawer item that stands for a submenu: it is expandable, so the drawer pager's adapter opens
 * the items whose parent it is on the next page, under a headline with its title, instead of
 * calling onSelected.
 */
public abstract class NavigationItem extends AbstractMenuItem {

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public void onSelected() {
        // selecting a submenu only opens it (MenuPagerAdapter)
    }
}
