/*
 * Holds one mutable display flag for the viewer; pages show a shadow unless setShowShadow(false)
 * is called, because the field starts true.
 */
package de.syritia.blaetterkatalog.xcore.android;

/**
 * How the viewer shows the pages: with a page shadow (the "pref_shadow" setting of the
 * catalog settings panel) or without.
 */
public class CatalogDisplayConfiguration {
    private boolean showShadow = true;

    public boolean isShowShadow() {
        return showShadow;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }
}
