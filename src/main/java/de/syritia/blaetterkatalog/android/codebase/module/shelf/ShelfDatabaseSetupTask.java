/*
 * Startup step labelled as shelf database setup; its reload just calls the given callback's
 * onFinished. Its fixed order 2 places it by ascending order among the other Orderable steps.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.Orderable;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.callback.ShelfCallback;

public class ShelfDatabaseSetupTask implements Orderable {

    private final ShelfCallback databaseSetup;

    public ShelfDatabaseSetupTask(ShelfCallback databaseSetup) {
        this.databaseSetup = databaseSetup;
    }

    @Override
    public void reload() {
        databaseSetup.onFinished();
    }

    @Override
    public String getLabel() {
        return "Create shelf database setup";
    }

    @Override
    public int getOrder() {
        return 2;
    }

    @Override
    public int compareTo(Orderable that) {
        // Orders ascending, comparing the order values as ints.
        return Integer.valueOf(this.getOrder()).compareTo(that.getOrder());
    }
}
