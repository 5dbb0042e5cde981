package de.syritia.blaetterkatalog.android.codebase.app.analytics;

/**
 * <p>Contains all possible events for analytics.</p>
 */
public enum AnalyticsEvent {

    /**
     * Constant names are sent as the event names, so renaming one changes what is logged.
     */
    BKEvent,
    openScreen

}
