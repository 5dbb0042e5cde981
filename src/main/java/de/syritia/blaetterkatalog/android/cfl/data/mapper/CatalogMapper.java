/*
 * Turns a deserialized CatalogEntity into a Document: sections go through SectionMapper and the
 * mappings array through MappingMapper, whose default fill leaves the property map with its fixed
 * keys present.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.entity.CatalogEntity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Document;

import java.util.Arrays;

public class CatalogMapper {

    private final SectionMapper sectionMapper;
    private final MappingMapper mappingMapper;

    public CatalogMapper(SectionMapper sectionMapper, MappingMapper mappingMapper) {
        this.sectionMapper = sectionMapper;
        this.mappingMapper = mappingMapper;
    }

    /**
     * Returns null for a null entity; otherwise properties are set in both branches, from the
     * given mappings plus defaults or from defaults alone.
     */
    public Document map(CatalogEntity entity) throws IllegalAccessException, ClassNotFoundException, InstantiationException {
        if (entity != null) {
            Document catalogModel = new Document();
            // An absent sections key skips setSections, leaving the sections the new Document
            // starts with.
            if (entity.getSectionEntities() != null) {
                catalogModel.setSections(sectionMapper.mapAll(Arrays.asList(entity.getSectionEntities())));
            }
            if (entity.getMappingEntities() != null) {
                catalogModel.setProperties(mappingMapper.mapAll(Arrays.asList(entity.getMappingEntities())));
            } else {
                catalogModel.setProperties(mappingMapper.createDefaultMappings());
            }
            return catalogModel;
        }
        return null;
    }
}
