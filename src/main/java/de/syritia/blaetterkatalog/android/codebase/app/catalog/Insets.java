/*
 * Plain mutable holder for four edge offsets and a spacing value; callers may read or change the
 * public fields directly as well as calling getSpacing.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

public class Insets {
    public int top;
    public int left;
    public int right;
    public int bottom;
    public int spacing;

    public Insets(int top, int left, int right, int bottom, int spacing) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.spacing = spacing;
    }

    public int getSpacing() {
        return spacing;
    }
}
