/*
 * Gson target for one datasource object, whose identifier and type strings default to empty and
 * whose modifiers are exposed as a list that is never null.
 */
package de.syritia.blaetterkatalog.android.cfl.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatasourceEntity {
    private String identifier = "";
    private String type = "";

    @SerializedName("modifiers")
    private ModifierEntity[] modifiersInternal;

    public String getIdentifier() {
        return identifier;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns a fresh empty list when the array is absent, otherwise a fixed-size Arrays.asList
     * view over the array, so callers can't add or remove through it.
     */
    public List<ModifierEntity> getModifiers() {
        if (modifiersInternal == null) return new ArrayList<>(0);
        return Arrays.asList(modifiersInternal);
    }
}
