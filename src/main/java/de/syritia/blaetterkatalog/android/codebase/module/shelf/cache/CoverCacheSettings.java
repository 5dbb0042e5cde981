/*
 * Empty public class that declares no fields or methods of its own.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

public class CoverCacheSettings {
}
