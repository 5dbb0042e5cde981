/*
 * Feed format of an article, carried alongside its key in extras, bundles and tracking calls.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.datasource;

/**
 * The kinds of feed a datasource of the feed configuration can be ("type" in feedconfig.json).
 */
public enum DataSourceType {
    FEED_ATOM,
    FEED_RSS2
}
