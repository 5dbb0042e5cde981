/*
 * Builds the property map that renames catalog fields: each MappingEntity becomes a SectionId
 * whose identifier and title are stored as a key-value pair, and then each of 19 fixed keys that
 * is still absent is added with itself as its value. Both public builders end with the same
 * default fill, so every result contains those 19 keys with non-null values.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.entity.MappingEntity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.SectionId;

import java.util.HashMap;
import java.util.List;

public class MappingMapper {

    /**
     * Returns null for a null entity; otherwise wraps the entity's key and value in a SectionId.
     */
    public SectionId map(MappingEntity entity) {
        if (entity != null) {
            return SectionId.create(entity.getKey(), entity.getValue());
        }
        return null;
    }

    public HashMap<String, String> createDefaultMappings() {
        HashMap<String, String> mappings = new HashMap<>();
        addDefaultMappings(mappings);
        return mappings;
    }

    /**
     * Entries are inserted in list order, so a duplicate identifier keeps the last title. For
     * example, one mapping with identifier title and title headline yields title→headline, and the
     * other 18 keys map to themselves.
     */
    public HashMap<String, String> mapAll(List<MappingEntity> entities) {
        HashMap<String, String> mappings = new HashMap<>();
        for (MappingEntity entity : entities) {
            SectionId mapping = map(entity);
            mappings.put(mapping.getIdentifier(), mapping.getTitle());
        }
        addDefaultMappings(mappings);
        return mappings;
    }

    // Fills every missing key with an identity mapping.
    private void addDefaultMappings(HashMap<String, String> mappings) {
        // A key mapped to null counts as absent, because get returns null in both cases, so it is
        // replaced by the identity entry.
        if (mappings.get("title") == null) mappings.put("title", "title");
        if (mappings.get("link") == null) mappings.put("link", "link");
        if (mappings.get("description") == null) mappings.put("description", "description");
        if (mappings.get("author") == null) mappings.put("author", "author");
        if (mappings.get("images") == null) mappings.put("images", "images");
        if (mappings.get("image") == null) mappings.put("image", "image");
        if (mappings.get("image-link") == null) mappings.put("image-link", "image-link");
        if (mappings.get("image-caption") == null) mappings.put("image-caption", "image-caption");
        if (mappings.get("image-copyright") == null) mappings.put("image-copyright", "image-copyright");
        if (mappings.get("creator") == null) mappings.put("creator", "creator");
        if (mappings.get("dc") == null) mappings.put("dc", "dc");
        if (mappings.get("category") == null) mappings.put("category", "category");
        if (mappings.get("comments") == null) mappings.put("comments", "comments");
        if (mappings.get("enclosure") == null) mappings.put("enclosure", "enclosure");
        if (mappings.get("guid") == null) mappings.put("guid", "guid");
        if (mappings.get("pubDate") == null) mappings.put("pubDate", "pubDate");
        if (mappings.get("source") == null) mappings.put("source", "source");
        if (mappings.get("encoded") == null) mappings.put("encoded", "encoded");
        if (mappings.get("content") == null) mappings.put("content", "content");

    }


}
