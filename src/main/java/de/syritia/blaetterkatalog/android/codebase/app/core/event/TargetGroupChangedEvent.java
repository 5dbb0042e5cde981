/*
 * Event that carries the previous and current target group and whether the shelves should be
 * reloaded. isSelected reports whether a current group is set.
 */
package de.syritia.blaetterkatalog.android.codebase.app.core.event;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup;

/**
 * Posted when a target group is selected, and again with reload set when the permitted group is
 * known, so that the shelves are reloaded.
 */
public class TargetGroupChangedEvent {
    private final TargetGroup previousGroup;
    private final TargetGroup currentGroup;
    private final boolean reload;

    public TargetGroupChangedEvent(TargetGroup previousGroup, TargetGroup currentGroup, boolean reload) {
        this.previousGroup = previousGroup;
        this.currentGroup = currentGroup;
        this.reload = reload;
    }

    /**
     * True when the event carries a selected group.
     */
    public boolean isSelected() {
        // For example, an event built with a null current group returns false, whatever
        // previousGroup and reload hold.
        return currentGroup != null;
    }
}
