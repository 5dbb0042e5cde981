package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

/**
 * Loading has finished successfully
 */
public class ShelfFinishedEvent {
}
