/*
 * Pairs a required section identifier with a title, with no entries or color; a null identifier
 * makes create throw IllegalArgumentException, while the title may be null.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.datasource;

public final class SectionId {

    private String identifier;
    private String title;

    private SectionId(String identifier) {
        if (identifier == null) {
            throw new IllegalArgumentException("Identifier for section should never be null.");
        }
        this.identifier = identifier;
    }

    public static SectionId create(String identifier, String title) {
        final SectionId id = new SectionId(identifier);
        id.title = title;
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIdentifier() {
        return identifier;
    }
}
