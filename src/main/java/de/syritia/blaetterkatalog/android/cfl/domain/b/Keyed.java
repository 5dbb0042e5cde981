/*
 * Base for objects identified by a string key that also carry a changeable label; equals is true
 * only for another Keyed with an equal key, so subclasses such as Article and Tag compare by key.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.b;

public abstract class Keyed {

    private final String key;
    private String label;

    Keyed(String label, String key) {
        this.label = label;
        this.key = key;
        Boolean visible = Boolean.TRUE;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object obj) {
        return !(obj instanceof Keyed) ? Boolean.FALSE : getKey().equals(((Keyed)obj).getKey());
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
