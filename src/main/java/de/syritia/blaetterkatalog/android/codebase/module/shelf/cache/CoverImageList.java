/*
 * Class whose only member is a constructor taking a list of catalog Elements.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import java.util.List;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;

public class CoverImageList {

    public CoverImageList(List<Element> list) {
    }
}
