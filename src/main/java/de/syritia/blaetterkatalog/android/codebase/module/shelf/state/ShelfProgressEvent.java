package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

/**
 * Loading is in progress
 */
public class ShelfProgressEvent {
}
