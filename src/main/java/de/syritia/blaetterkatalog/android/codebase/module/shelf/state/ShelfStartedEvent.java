package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

/**
 * Loading starts
 */
public final class ShelfStartedEvent {
}
