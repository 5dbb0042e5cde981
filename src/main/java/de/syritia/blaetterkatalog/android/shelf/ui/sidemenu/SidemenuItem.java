package de.syritia.blaetterkatalog.android.shelf.ui.sidemenu;

/**
 * Interface to a sidemenu item
 */
public interface SidemenuItem {

    /**
     * Should the Sidemenu item be shown in the sidemenu
     * @return a boolean value
     */
    boolean isAvailable();

    /**
     * The target URL of a given item
     * @return a URL
     */
    String getUrl();

    /**
     * The label of the item
     * @return a String
     */
    String getLabel();

    /**
     * The icon
     * @return ResId of the icon
     */
    int getIconResId();
}
