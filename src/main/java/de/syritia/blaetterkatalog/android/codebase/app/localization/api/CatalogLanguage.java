/*
 * Extends Language with getters for everything tied to one catalog language: the XML, cart, search
 * and specials paths, the flag path and an advertisement URL.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.api;

/**
 * A catalog language (country) with the paths and URLs its shelves and cart use.
 */
public interface CatalogLanguage extends Language {
    String getXmlPath();

    String getAdd2CartPath();

    String getSpecialsPath();

    String getGlobalSearchPath();

    String getCartPath();

    String getCartBadgePath();

    String getCartDetailPath();

    String getFlagPath();

    String getAdvertisementUrl();
}
