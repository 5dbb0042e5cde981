/*
 * An immutable record of one page annotation. The public constructor gives each new annotation a
 * random UUID string as its id. The package-level constructor takes a stored id, so
 * AnnotationManager can rebuild saved items with the ids they had. The manager matches annotations
 * by this id when it replaces, finds or deletes them.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import java.util.UUID;

/**
 * One annotation drawn on a page: its type (2 = comment), the engine's stroke JSON, the id of the
 * page it is on, the page's title, the stamp type and the drawing size.
 */
public class AnnotationListItem {
    /**
     * The key compared when stored annotations are replaced, looked up or removed.
     */
    private final String id;
    /**
     * Only the value 2 is treated specially, as a comment; the panel lists every other value as a
     * drawing.
     */
    private final int annotationType;
    /**
     * May be null; a null stroke is left out of the saved JSON and read back as null.
     */
    private final String strokeJson;
    private final String pageId;
    private final String pageTitle;
    private final String stampType;
    /**
     * Read back as 0 when absent from the stored entry, as is height.
     */
    private final int width;
    private final int height;

    public AnnotationListItem(int annotationType, String strokeJson, String pageId, String pageTitle,
                              String stampType, int width, int height) {
        this(UUID.randomUUID().toString(), annotationType, strokeJson, pageId, pageTitle, stampType, width, height);
    }

    AnnotationListItem(String id, int annotationType, String strokeJson, String pageId, String pageTitle,
                       String stampType, int width, int height) {
        this.id = id;
        this.annotationType = annotationType;
        this.strokeJson = strokeJson;
        this.pageId = pageId;
        this.pageTitle = pageTitle;
        this.stampType = stampType;
        this.width = width;
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public int getAnnotationType() {
        return annotationType;
    }

    public String getStrokeJson() {
        return strokeJson;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getStampType() {
        return stampType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
