/*
 * Value object for one piece of an article's content: its text or URL and its kind are fixed when
 * created, while its size is set afterwards. Width and height stay 0 until a setter is called.
 * Blocks are built only through create.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

/**
 * One block of an article's content as the HTML parsers split it: a piece of HTML text, an image,
 * an embedded web page or a tracking pixel, with the size given in the markup (0 when unknown).
 */
public class ContentBlock {

    public enum FeedItemType {
        TEXT,
        IMAGE,
        WEB,
        TRACKING_PIXEL
    }

    private final String content;
    private final FeedItemType type;
    /**
     * Width and height default to 0, meaning the markup gave no size.
     */
    private float width;
    private float height;

    private ContentBlock(String content, FeedItemType type) {
        this.content = content;
        this.type = type;
    }

    public static ContentBlock create(String content, FeedItemType type) {
        return new ContentBlock(content, type);
    }

    public String getContent() {
        return content;
    }

    public FeedItemType getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "ContentBlock{type=" + type + ", width=" + width + ", height=" + height + ", content='" + content + "'}";
    }
}
