/*
 * Declares a single-method callback, onFinished, that takes no arguments and returns nothing.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.callback;

/**
 * Callback without result.
 */
public interface ShelfCallback {

    void onFinished();
}
