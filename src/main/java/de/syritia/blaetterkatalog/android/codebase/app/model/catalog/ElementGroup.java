/*
 * An element that is itself a container of child elements, reported as GROUP and extended by
 * ElementUserGroup. Children live in a list that starts empty and can be replaced wholesale by
 * setElements. The sub-element count is kept as a display string set from outside, not derived
 * from the list.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

import java.util.ArrayList;
import java.util.List;

public class ElementGroup extends Element implements ElementContainer {

    private String numberOfSubElements;

    private List<Element> elements = new ArrayList<Element>();

    public void addElement(Element element) {

        elements.add(element);
    }

    /**
     * A null count is replaced by "..." and stored in the field, so from then on toString also
     * shows "..." until the setter changes it.
     */
    public String getNumberOfSubElements() {

        if (numberOfSubElements == null) {
            numberOfSubElements = "...";
        }
        return numberOfSubElements;
    }

    public List<Element> getElements() {

        return elements;
    }

    @Override
    public ElementType getElementType() {

        return ElementType.GROUP;
    }

    public void setNumberOfSubElements(String numberOfSubElements) {

        this.numberOfSubElements = numberOfSubElements;
    }

    @Override
    public String toString() {

        // The null check covers setElements(null); the number printed first is the list size,
        // separate from numberOfSubElements.
        return "Group {" + "elements=" + (elements != null ? elements.size() : "0") + ", numberOfSubElements=" + numberOfSubElements + ", " + super.toString();
    }

    @Override
    public void setElements(List<Element> elements) {

        this.elements = elements;
    }

    @Override
    public ElementGroup clone() {

        // Only narrows the result of Element.clone to ElementGroup, so callers need no cast.
        ElementGroup cloneElement2 = (ElementGroup) super.clone();

        return cloneElement2;
    }

    @Override
    public boolean isContainer() {

        return true;
    }
}
