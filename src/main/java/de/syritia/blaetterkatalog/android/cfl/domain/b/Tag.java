/*
 * Turns a Section into a themed tag holding the section identifier as its key, the color code
 * parsed to a color int, the title and description, and a position chosen by the caller; the label
 * passed to Keyed is null.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.b;

import android.graphics.Color;

import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Section;

public class Tag extends Keyed {

    private final String identifier;
    private final String description;
    private final String title;
    private final int color;
    private final int position;

    private Tag(String identifier, int color, String title, String description, int position) {
        super(null, identifier);

        this.identifier = identifier;
        this.color = color;
        this.title = title;
        this.description = description;
        this.position = position;
    }

    /**
     * Color.parseColor throws IllegalArgumentException when the section's color code is not a
     * recognised format such as "#RRGGBB", so a bad code makes create throw rather than return a
     * tag.
     */
    public static Tag create(Section section, int position) {
        return new Tag(
                section.getIdentifier(),
                Color.parseColor(section.getColorCode()),
                section.getTitle(),
                section.getDescription(),
                position
        );
    }

    public int getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String getKey() {
        return identifier;
    }
}
