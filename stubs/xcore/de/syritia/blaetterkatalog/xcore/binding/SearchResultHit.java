// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): one search hit on a page, with its highlight rectangles (x1, y1, x2, y2 each).
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.List;

public class SearchResultHit {
    private int id;
    private final List<int[]> coordinateTuples = new ArrayList<>();

    public SearchResultHit(int id, List<int[]> coordinateTuples) {
        this.id = id;
        this.coordinateTuples.addAll(coordinateTuples);
    }

    public int getId() {
        return id;
    }

    public List<int[]> getCoordinateTuples() {
        return coordinateTuples;
    }

    /** The rectangles as "x1,y1,x2,y2;x1,y1,x2,y2". */
    public String getCoordsAsString() {
        StringBuilder sb = new StringBuilder();
        for (int[] c : coordinateTuples) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(c[0]).append(',').append(c[1]).append(',').append(c[2]).append(',').append(c[3]);
        }
        return sb.toString();
    }

    /** Takes over the other hit's rectangles that this one lacks, and the lower valid id. */
    public void updateFromHit(SearchResultHit other) {
        String own = getCoordsAsString();
        for (int[] c : other.coordinateTuples) {
            if (!own.contains(c[0] + "," + c[1] + "," + c[2] + "," + c[3])) {
                coordinateTuples.add(c);
            }
        }
        if (other.id >= 0 && (id < 0 || other.id < id)) {
            id = other.id;
        }
    }
}
