/*
 * Parcelable, so languages can be passed in Intents and Bundles; implementations supply the
 * identifier and the display name.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.api;

import android.os.Parcelable;

/**
 * A selectable language, identified by its code (such as "de" or "DE") and shown by its name.
 */
public interface Language extends Parcelable {
    String getIdentifier();

    String getName();
}
