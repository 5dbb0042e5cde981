package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

/**
 * Package-private single-method factory; every ElementType constant implements create to build its
 * own Element subclass.
 */
interface ElementFactory {

	Element create();
}
