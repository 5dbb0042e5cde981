package de.syritia.blaetterkatalog.android.cfl.presentation.event;

/**
 * Posted on the bus to make the news overview reload its feeds.
 */
public class NewsRefreshEvent {
}
