/*
 * Adds only a group id to everything a CatalogLanguage offers.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.api;

/**
 * A target group within a catalog language; it has the same paths as a catalog language plus a
 * group id.
 */
public interface TargetGroup extends CatalogLanguage {
    String getGroupId();
}
