/*
 * Declares the four load phases START, PROGRESS, FINISH and FAILURE as a nested enum.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

public class LoadStateProvider {
    public LoadState getLoadState() {
        throw null;
    }

    public enum LoadState {
        START, PROGRESS, FINISH, FAILURE
    }
}
