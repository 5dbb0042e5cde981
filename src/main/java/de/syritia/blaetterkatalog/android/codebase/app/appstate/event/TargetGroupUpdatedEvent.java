package de.syritia.blaetterkatalog.android.codebase.app.appstate.event;

/**
 * Posted after the stored target groups of the shelves were updated to the selected one, so that
 * views showing them can refresh.
 */
public class TargetGroupUpdatedEvent {
}
