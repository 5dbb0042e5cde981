/*
 * Groups entries under a non-null identifier, together with a title, a color code and an optional
 * description; Tag.create reads these fields to build a tag.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.datasource;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Section {


    private final String identifier;
    private final Set<Entry> entries = new LinkedHashSet<>();
    private String title;
    private String description;
    private String colorCode;

    private Section(String identifier) {
        if (identifier == null) {
            throw new IllegalArgumentException("Identifier for section should never be null.");
        }
        this.identifier = identifier;
    }

    /**
     * A null entries list leaves the set empty. Otherwise entries are added in list order, and
     * because Entry equality goes by identifier, a later duplicate is dropped, so the list [a, b,
     * a'] keeps only a and b.
     */
    public static Section create(String identifier, String title, String colorCode, List<Entry> entries) {
        final Section section = new Section(identifier);
        section.title = title;
        section.colorCode = colorCode;
        if (entries != null) {
            section.getEntries().clear();
            section.getEntries().addAll(entries);
        }
        return section;
    }

    public Set<Entry> getEntries() {
        return entries;
    }

    public String getDescription() {
        return description;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    /**
     * create never sets the description, so it stays null until this is called.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getColorCode() {
        return this.colorCode;
    }
}
