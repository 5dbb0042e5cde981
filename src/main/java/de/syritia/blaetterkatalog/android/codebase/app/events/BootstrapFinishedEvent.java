package de.syritia.blaetterkatalog.android.codebase.app.events;

/**
 * Posted on the event bus by the BootstrapService once every component has been reloaded.
 */
public class BootstrapFinishedEvent {
}
