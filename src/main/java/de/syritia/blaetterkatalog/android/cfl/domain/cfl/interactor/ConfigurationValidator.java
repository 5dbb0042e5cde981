/*
 * Walks a configuration Document top-down and throws ValidationException at the first rule it
 * breaks. The root must be non-null with at least one section; each section needs a non-empty
 * identifier, color code and title; each entry needs a non-empty identifier and a type; each
 * modifier needs a kind. validate is the only entry point, and the private methods run
 * depth-first, so a bad entry in the first section is reported before the second section is
 * examined. Nothing is changed or returned on success.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.b.g.ValidationException;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Document;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Entry;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Section;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Set;

/**
 * Checks the given configuration model.
 */
public class ConfigurationValidator {

    /**
     * Validates the given root and all containing domain objects.
     */
    public void validate(Document root) throws ValidationException {
        if (root == null) {
            throw new ValidationException("Configuration must not be null.");
        }
        List<Section> sections = root.getSections();
        // An empty list fails just like null, so a document needs at least one section to pass.
        if (sections == null || sections.size() == 0) {
            throw new ValidationException("Sections must not be null or empty.");
        }

        // collect section identifiers
        Set<String> sectionIdentifiers = new HashSet<String>(sections.size());
        for (Section s : sections) {
            try {
                // A null section makes getIdentifier throw NullPointerException, which is wrapped
                // as the cause here, so that case reports this message rather than the null check
                // in validateSection.
                sectionIdentifiers.add(s.getIdentifier());
            } catch (RuntimeException e) {
                throw new ValidationException("Error validating section-identifiers.", e);
            }
            validateSection(s);
        }
    }

    private void validateSection(Section section) throws ValidationException {
        if (section == null) {
            throw new ValidationException("Section must not be null.");
        }
        if (section.getIdentifier() == null || section.getIdentifier().isEmpty()) {
            throw new ValidationException("Each section must have a non empty identifier.");
        }
        if (section.getColorCode() == null || section.getColorCode().isEmpty()) {
            throw new ValidationException("Each section must have a configured color.");
        }
        if (section.getTitle() == null || section.getTitle().isEmpty()) {
            throw new ValidationException("Each section must have a configured name.");
        }
        // Entries are optional: a null or empty set skips the entry checks, so a section without
        // entries passes.
        if (section.getEntries() != null && section.getEntries().size() > 0) {
            // collect datasource identifiers
            Set<String> datasourceIdentifiers = new HashSet<String>(section.getEntries().size());
            // Entries come from a Set, so the order in which they are checked, and which failure
            // is reported first, follows that set's iteration order.
            for (Entry d : section.getEntries()) {
                try {
                    datasourceIdentifiers.add(d.getIdentifier());
                } catch (RuntimeException e) {
                    throw new ValidationException("Error validating datasource-identifiers.", e);
                }
                validateDatasource(d);
            }
        }
    }

    private void validateDatasource(Entry datasource) throws ValidationException {
        if (datasource == null) {
            throw new ValidationException("Datasource must not be null.");
        }
        if (datasource.getIdentifier() == null || datasource.getIdentifier().isEmpty()) {
            throw new ValidationException("Each datasource must have a non empty identifier.");
        }
        if (datasource.getType() == null) {
            throw new ValidationException("Each datasource must have a defined type.");
        }
        // Modifiers are optional in the same way, and only those present are checked.
        if (datasource.getModifiers() != null && datasource.getModifiers().size() > 0) {
            for (Modifier tm : datasource.getModifiers()) {
                validateTextModifier(tm);
            }
        }
    }

    private void validateTextModifier(Modifier textModifier) throws ValidationException {
        if (textModifier == null) {
            throw new ValidationException("Textmodifier must not be null");
        }
        if (textModifier.getKind() == null) {
            throw new ValidationException("Textmodifier must have a defined type.");
        }
    }
}
