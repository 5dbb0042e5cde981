/*
 * Final class with no members beyond the implicit default constructor.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

public final class CoverCacheUtils {
}
