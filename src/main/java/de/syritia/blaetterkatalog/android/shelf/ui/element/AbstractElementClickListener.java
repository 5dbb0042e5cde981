/*
 * Adapts the shelf element listener so that row long clicks, cover clicks, cover long clicks and
 * action requests all run onRowClicked, leaving subclasses to supply only that method.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

public abstract class AbstractElementClickListener implements ShelfElementViewHolder.ShelfElementListener {

	@Override
	public void onRowLongClicked(Element element) {
		onRowClicked(element);
	}

	@Override
	public void onCoverClicked(Element element) {
		onRowClicked(element);
	}

	@Override
	public void onCoverLongClicked(Element element) {
		onRowClicked(element);
	}

	@Override
	public void onActionRequested(Element element) {
		onRowClicked(element);
	}
}
