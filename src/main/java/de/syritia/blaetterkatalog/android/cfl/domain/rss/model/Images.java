/*
 * Simple XML mapping of an images element that wraps a list of MediaImage entries.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.rss.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "images", strict = false)
public class Images {
    /**
     * Each inline image child maps to MediaImage; the list is optional and starts empty.
     */
    @ElementList(entry = "image", required = false, inline = true)
    private List<MediaImage> images = new ArrayList<>();

    public Images() {
    }

    /**
     * @return @{@link MediaImage}
     */
    public List<MediaImage> getImages() {
        return images;
    }

    public void setImages(List<MediaImage> images) {
        this.images = images;
    }
}
