/*
 * Container for a list of sections and a string-to-string property map, each replaced wholesale by
 * its setter. The setters copy into final collections, but both getters hand out those same
 * collections. The copy therefore guards against later changes by a setter's caller, not by a
 * getter's caller.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.datasource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds copies of the sections and properties it is given; callers' collections are never kept.
 */
public class Document {

    private final List<Section> sections = new ArrayList<>();
    private final HashMap<String, String> properties = new HashMap<>();

    public void setSections(List<Section> sections) {
        // Clearing first makes this a full replacement rather than an append; a null argument
        // throws.
        this.sections.clear();
        this.sections.addAll(sections);
    }

    /**
     * Live list, so anything a caller adds or removes here changes this document.
     */
    public List<Section> getSections() {
        return sections;
    }

    /**
     * Like setSections, this drops all old entries first, and a null map throws.
     */
    public void setProperties(HashMap<String, String> properties) {
        this.properties.clear();
        this.properties.putAll(properties);
    }

    /**
     * Returns the live map, so changes by the caller affect this document.
     */
    public HashMap<String, String> getProperties() {
        return properties;
    }
}
