/*
 * Describes one data-source entry: an identifier, a source type and an ordered list of modifiers
 * that belong to it.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.datasource;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Modifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries are equal when identifiers match; hashCode is derived from the identifier, so hash-based sets such as
 * Section's LinkedHashSet compare by identifier as well.
 */
public class Entry {

    private final String identifier;
    private final List<Modifier> modifiers = new ArrayList<>();
    private final DataSourceType type;

    private Entry(String identifier, DataSourceType type) {
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * The given modifier list is copied into the entry's own list in the same order; passing null
     * makes addAll throw NullPointerException.
     */
    public static Entry create(String identifier, DataSourceType type, List<Modifier> contentModifier) {
        final Entry entry = new Entry(identifier, type);
        entry.getModifiers().addAll(contentModifier);
        return entry;
    }

    /**
     * Returns the live list, so anything a caller adds changes this entry's modifiers; the
     * modifiers play no part in equality.
     */
    public List<Modifier> getModifiers() {
        return modifiers;
    }

    public DataSourceType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return !(o instanceof Entry) ? Boolean.FALSE : ((Entry) o).getIdentifier().equals(getIdentifier());
    }

    @Override
    public int hashCode() {
        return identifier == null ? 0 : identifier.hashCode();
    }

    public String getIdentifier() {
        return identifier;
    }
}
