package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

import java.util.List;

/**
 * Shared by Shelf and ElementGroup so that both can hold elements.
 */
public interface ElementContainer {

    void addElement(Element2 element);

    void setElements(List<Element2> elements);

    List<Element2> getElements();

    String getIdentifier();

    String getName();
}
