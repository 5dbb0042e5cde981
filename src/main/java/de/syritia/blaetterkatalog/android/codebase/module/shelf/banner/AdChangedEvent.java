/*
 * Empty marker event that AdReceiver posts on the Otto bus after handling an ad plist result.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.banner;

public class AdChangedEvent {
}
