/*
 * Event that carries the one Orderable component it was created with; getComponent returns it
 * unchanged.
 */
package de.syritia.blaetterkatalog.android.codebase.app.events;

import de.syritia.blaetterkatalog.android.codebase.app.Orderable;

/**
 * Posted on the event bus by the BootstrapService after one component has been reloaded.
 */
public class BootstrapComponentEvent {

    private final Orderable component;

    public BootstrapComponentEvent(Orderable component) {
        this.component = component;
    }

    /**
     * Returns null if the event was built with null.
     */
    public Orderable getComponent() {
        return component;
    }
}
