/*
 * Names a country as a SelectableItem; toString adds a "Country{ " prefix to the base text.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

public class Country extends SelectableItem {

	public Country() {

	}

	@Override
	public String toString() {
		return "Country{ " + super.toString();
	}
}
