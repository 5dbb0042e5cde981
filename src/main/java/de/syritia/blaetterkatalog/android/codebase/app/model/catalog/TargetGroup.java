package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

/**
 * <p>Represents an available TargetGroup of a catalog.</p>
 *
 */
public class TargetGroup extends SelectableItem {

    @Override
    public String toString() {
        // Only the opening brace is added here; the closing brace is expected to come from the
        // superclass text.
        return "TargetGroup{" + super.toString();
    }

}
