/*
 * Holds one result page's highlight rectangles, each an int array whose first four values are
 * handed out by index as an IntArray.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHighlights {

    List<int[]> rects;

    public int getHighlightCount() {
        if (rects == null) {
            return 0;
        }
        return rects.size();
    }

    /**
     * Returns null rather than throwing when the list is missing or the index lies outside 0 to
     * count - 1.
     */
    public IntArray getHighlightRect(int index) {
        if (rects == null) {
            return null;
        }
        if (index < 0 || index >= rects.size()) {
            return null;
        }
        int coords[] = rects.get(index);
        IntArray rectArray = IntArray.create(4);
        rectArray.set(0, coords[0]);
        rectArray.set(1, coords[1]);
        rectArray.set(2, coords[2]);
        rectArray.set(3, coords[3]);
        return rectArray;
    }

    /**
     * Rectangles whose four coordinates concatenate to the same string keep only the last one.
     * HashMap iteration leaves the resulting order unspecified, so indexes need not follow the
     * input order.
     */
    public SearchHighlights(List<int[]> _rects) {
        // drop duplicate rectangles
        Map<String, int[]> coordMap = new HashMap<String, int[]>();
        for (int[] coords : _rects) {
            coordMap.put("" + coords[0] + coords[1] + coords[2] + coords[3], coords);
        }
        rects = new ArrayList<int[]>();
        for (String key : coordMap.keySet()) {
            int[] coords = coordMap.get(key);
            rects.add(coords);
        }
    }


}
