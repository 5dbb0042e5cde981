/*
 * Converts section entities into Section objects, copying identifier, title and color and
 * delegating each section's datasources to DatasourceMapper.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.entity.SectionEntity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionMapper {
    private final DatasourceMapper datasourceMapper;

    public SectionMapper(DatasourceMapper datasourceMapper) {
        this.datasourceMapper = datasourceMapper;
    }

    /**
     * Returns null for a null entity.
     */
    public Section map(SectionEntity entity) {
        if (entity != null) {
            Section section;
            if (entity.getDatasources() != null) {
                // Datasources are mapped before the section is created, so a ValidationException
                // from an invalid datasource type escapes and no section is returned.
                section = Section.create(
                        entity.getIdentifier(),
                        entity.getTitle(),
                        entity.getColor(),
                        datasourceMapper.mapAll(entity.getDatasources()));
            } else {
                section = Section.create(
                        entity.getIdentifier(),
                        entity.getTitle(),
                        entity.getColor(),
                        new ArrayList<>(0));
            }
            section.setDescription(entity.getIcon());
            return section;
        }
        return null;
    }

    /**
     * Null entities are skipped; an exception from one section's datasources aborts the whole
     * list, so no partial result is returned.
     */
    public List<Section> mapAll(List<SectionEntity> entities) {
        List<Section> sections = new ArrayList<>();
        for (SectionEntity entity : entities) {
            Section section = map(entity);
            if (section != null) {
                sections.add(section);
            }
        }
        return sections;
    }
}
