/*
 * Gson target for one catalog section: the four string fields stay empty when their keys are
 * absent, and the datasources array is exposed as a list that is never null.
 */
package de.syritia.blaetterkatalog.android.cfl.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SectionEntity {
    private String identifier = "";
    private String title = "";
    private String color = "";
    private String icon = "";

    @SerializedName("datasources")
    private DatasourceEntity[] datasourcesInternal;

    public String getColor() {
        return color;
    }

    /**
     * Returns an empty ArrayList when the array is absent, else a fixed-size view backed by the
     * array.
     */
    public List<DatasourceEntity> getDatasources() {
        if (datasourcesInternal == null) return new ArrayList<>(0);
        return Arrays.asList(datasourcesInternal);
    }

    public String getIcon() {
        return icon;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

}
