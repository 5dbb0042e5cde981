/*
 * Common contract for element holders, implemented here by Shelf and ElementGroup, exposing their
 * element list, identifier and name.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

import java.util.List;

public interface ElementContainer {

    void addElement(Element element);

    void setElements(List<Element> elements);

    List<Element> getElements();

    String getIdentifier();

    String getName();
}
