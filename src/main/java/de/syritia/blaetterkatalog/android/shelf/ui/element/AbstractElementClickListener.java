package de.syritia.blaetterkatalog.android.shelf.ui.element;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;

/**
 * Every click variant except a plain row click is funnelled into onRowClicked, so a subclass only
 * has to implement that one method to handle all interactions.
 */
public abstract class AbstractElementClickListener implements ShelfElementViewHolder.ShelfElementListener {

	@Override
	public void onRowLongClicked(Element2 element) {
		onRowClicked(element);
	}

	@Override
	public void onCoverClicked(Element2 element) {
		onRowClicked(element);
	}

	@Override
	public void onCoverLongClicked(Element2 element) {
		onRowClicked(element);
	}

	@Override
	public void onActionRequested(Element2 element) {
		onRowClicked(element);
	}
}
