/*
 * Holds the deserialized root of a catalog document: Gson fills the section and mapping arrays
 * from the sections and mappings keys.
 */
package de.syritia.blaetterkatalog.android.cfl.data.entity;

import com.google.gson.annotations.SerializedName;

public class CatalogEntity {

    @SerializedName("sections")
    private SectionEntity[] sectionEntities;
    @SerializedName("mappings")
    private MappingEntity[] mappingEntities;

    /**
     * Returns the raw array, which is null when the JSON had no mappings key.
     */
    public MappingEntity[] getMappingEntities() {
        return mappingEntities;
    }

    public SectionEntity[] getSectionEntities() {
        return sectionEntities;
    }
}
