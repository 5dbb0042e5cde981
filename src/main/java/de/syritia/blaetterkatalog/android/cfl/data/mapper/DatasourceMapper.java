/*
 * Converts datasource entities into Entry objects: the type string is parsed as a DataSourceType
 * and modifiers are converted by ModifierMapper, with invalid types rejected by throwing.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.entity.DatasourceEntity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Entry;
import de.syritia.blaetterkatalog.android.cfl.domain.b.g.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class DatasourceMapper {

    private ModifierMapper modifierMapper;

    public DatasourceMapper(ModifierMapper modifierMapper) {
        this.modifierMapper = modifierMapper;
    }

    /**
     * Returns null for a null entity.
     */
    public Entry map(DatasourceEntity entity) {
        if (entity != null) {
            DataSourceType type = null;
            try {
                // valueOf matches the constant name exactly, so a type written in different case
                // or not among the constants throws and is rethrown as ValidationException
                // carrying the bad value and the cause.
                type = DataSourceType.valueOf(entity.getType());
            } catch (RuntimeException re) {
                throw new ValidationException("Invalid datasource-type specified: '" + entity.getType() + "'", re);
            }
            if (entity.getModifiers() != null) {
                return Entry.create(entity.getIdentifier(), type, modifierMapper.mapAll(entity.getModifiers()));
            } else {
                return Entry.create(entity.getIdentifier(), type, new ArrayList<>(0));
            }
        }
        return null;
    }

    public List<Entry> mapAll(List<DatasourceEntity> entities) {
        List<Entry> datasources = new ArrayList<>();
        // Null entities are skipped, but a ValidationException from any element aborts the whole
        // list; a null list throws NullPointerException.
        for (DatasourceEntity entity : entities) {
            Entry datasource = map(entity);
            if (datasource != null) datasources.add(datasource);
        }
        return datasources;
    }

}
