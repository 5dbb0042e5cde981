/*
 * Models a node in a tree of named items, built either by create, which sets count, label and
 * level but no type, date or parent, or by createWithVisibility, which sets visibility, type and
 * date but leaves count and level at zero and label null. copy picks one of two copy paths through
 * isPlaceholder, and equals compares ids only.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.b;

import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;

import java.util.Date;

public class Item {

    private final String id;
    private final int count;
    private final int level;
    private String name;
    private final Date date;
    private final DataSourceType type;
    private Item parent;
    private String label;

    private boolean visible;
    private boolean enabled;

    private Item(String id, String name, int count, String label, int level) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.label = label;
        this.level = level;
        this.visible = Boolean.TRUE;
        this.type = null;
        this.date = null;
        this.parent = null;
        this.enabled = Boolean.TRUE;
    }

    public static Item create(String id, String name, int count, String label, int level) {
        return new Item(id, name, count, label, level);
    }

    /**
     * An item with no type and no parent is copied through create, so its count, label and level
     * survive. Any other item goes through createWithVisibility and keeps its visibility, type,
     * date and a shallow copy of its parent, but its count and level become zero and its label
     * null. A null source yields null.
     */
    public static Item copy(Item source) {
        return Item.isPlaceholder(source)
                ? shallowCopy(source)
                : deepCopy(source);
    }

    /**
     * Copies id, name, count, label, level and the enabled flag; visibility comes back true, and
     * type, date and parent are not carried over.
     */
    private static Item shallowCopy(Item entry) {
        final Item clone = entry == null ? null : Item.create(
                entry.getId(),
                entry.getName(),
                entry.getCount(),
                entry.getLabel(),
                entry.getLevel()
        );

        if (clone != null) {
            clone.setEnabled(entry.isEnabled());
        }

        return clone;
    }

    private static Item deepCopy(Item entry) {
        final Item clone = entry == null ? null : Item.createWithVisibility(
                entry.getId(),
                entry.isVisible(),
                entry.getName(),
                entry.getType(),
                entry.getDate()
        );

        if (clone != null) {
            // The parent is copied one level only: shallowCopy drops the parent's own parent, type
            // and date.
            clone.setParent(shallowCopy(entry.getParent()));
            clone.setEnabled(entry.isEnabled());
        }
        return clone;
    }

    /**
     * Null is never a placeholder, so copy(null) goes through deepCopy, which returns null.
     */
    public static boolean isPlaceholder(Item item) {
        return item != null
                && item.getType() == null
                && item.getParent() == null;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Item
                && getId().equals(((Item) o).getId());
    }

    public Item getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public static Item createWithVisibility(String id, boolean visible, String name, DataSourceType type, Date date) {
        return new Item(id, visible, name, type, date);
    }

    public String getId() {
        return id;
    }

    public void setParent(Item parent) {
        this.parent = parent;
    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public DataSourceType getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    private Item(String id, boolean visible, String name, DataSourceType type, Date date) {
        this.id = id;
        this.count = 0;
        this.visible = visible;
        this.name = name;
        this.type = type;
        this.date = date;
        this.level = 0;
        this.parent = null;
        this.enabled = Boolean.TRUE;
    }
}
