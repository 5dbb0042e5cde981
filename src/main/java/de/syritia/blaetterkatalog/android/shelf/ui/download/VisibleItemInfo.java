/*
 * Element wrapper whose visibility is always true and whose name is always null, so callers that
 * show the name must handle null.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

public class VisibleItemInfo extends AbstractElementItem {

    public VisibleItemInfo(final Element item) {
        super(item);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public String getName() {
        return null;
    }
}
