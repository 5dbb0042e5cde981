/*
 * Parses feed content as XML and turns it into a flat, ordered stream of content blocks. The
 * fragment is wrapped in a root element, stripped of line breaks and parsed with the platform DOM
 * builder, and emitElement then walks the tree from that root. An element with no p, div, img or
 * iframe inside becomes one text block. Otherwise, leading inline children are merged into one
 * text block, and each later child becomes an image, web, tracking-pixel or text block, with p and
 * div handled recursively. Any parse or emit failure reaches subscribers as an
 * IllegalArgumentException.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.ContentBlock;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses feed content as XML and emits content blocks for its elements.
 */
public class DomHtmlParser {

    /**
     * Empty input fails at once with an error Observable; otherwise all work runs on subscribe.
     */
    public Observable<ContentBlock> parse(final String contentData) {
        if (StringUtils.isEmpty(contentData)) {
            return Observable.error(new IllegalArgumentException("Feed content must not be null or empty."));
        }

        return Observable.create(new ObservableOnSubscribe<ContentBlock>() {
            @Override
            public void subscribe(ObservableEmitter<ContentBlock> emitter) throws Exception {

                // The root wrapper gives fragments with several top-level nodes or bare text a
                // single document element. The declaration names no encoding, so the parser reads
                // the UTF-8 bytes below as UTF-8.
                final String xmlContent = "<?xml version=\"1.0\"?><root>" + contentData + "</root>";
                // Line breaks are dropped rather than turned into spaces, so text between tags
                // that is only newlines disappears; a, newline, b becomes ab.
                final String xmlContentNoNl = normalizeNewlines(xmlContent);

                ByteArrayInputStream stream = new ByteArrayInputStream(xmlContentNoNl.getBytes("UTF-8"));

                try {
                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document document = documentBuilder.parse(stream);
                    document.getDocumentElement().normalize();

                    emitElement(emitter, document.getDocumentElement());
                    emitter.onComplete();
                } catch (Exception e) {
                    // Any failure ends the stream with an IllegalArgumentException wrapping the
                    // cause. This covers markup that is not well-formed XML, such as an unclosed
                    // br, and a non-numeric width or height. FeedContentParser then falls back to
                    // the regex parser.
                    emitter.onError(new IllegalArgumentException(e));
                } finally {
                    FileUtils.closeQuietly(stream);
                }
            }
        });
    }

    String normalizeNewlines(String text) {
        text = text.replaceAll("\r\n", "");
        text = text.replaceAll("\r", "");
        text = text.replaceAll("\n", "");
        return text;
    }

    /**
     * Emits the blocks for one element. Example: <p>Hi <b>you</b></p> holds no block markup, so it
     * becomes one text block, Hi <b>you</b>, with the inline tags kept. If block markup appears
     * only deeper, inside a non-block child such as a span, no direct child is a block and nothing
     * is emitted for this element.
     */
    void emitElement(ObservableEmitter<ContentBlock> emitter, Element el) {
        if (!this.containsMarkup(el)) {
            String text = this.stripWrapperTags(this.serializeNode(el));

            if (!StringUtils.isEmpty(text)) {
                emitter.onNext(ContentBlock.create(text, ContentBlock.FeedItemType.TEXT));
            }
        } else {
            NodeList childNodes = el.getChildNodes();
            int firstBlockIndex = this.indexOfFirstBlock(childNodes);

            if (firstBlockIndex >= 0) {
                // All children before the first block child are serialized and emitted together as
                // one text block. Example: for root content Intro <b>x</b><img src='a.png'/>tail,
                // the first block index is 2, which gives text Intro <b>x</b>, an image block,
                // then text tail.
                StringBuilder textBuilder = new StringBuilder();

                for (int i = 0; i < firstBlockIndex; ++i) {
                    Node textNode = el.getChildNodes().item(i);
                    String serializedNode = this.serializeNode(textNode);
                    textBuilder.append(serializedNode);
                }

                if (StringUtils.isNotEmpty(textBuilder.toString())) {
                    emitter.onNext(ContentBlock.create(textBuilder.toString(), ContentBlock.FeedItemType.TEXT));
                }

                // From the first block on, each child is handled on its own: p and div recurse,
                // img and iframe become media blocks, and anything else, including text between
                // blocks, becomes its own text block.
                for (int i = firstBlockIndex; i < el.getChildNodes().getLength(); ++i) {
                    Node node = el.getChildNodes().item(i);
                    boolean blockEmitted = this.emitNode(emitter, node);

                    if (!blockEmitted) {
                        this.emitTextNode(emitter, node);
                    }
                }

            }
        }
    }

    /**
     * Element children such as b or span are emitted as their serialized markup, and other nodes
     * such as text emit their node value; empty results are skipped.
     */
    private void emitTextNode(ObservableEmitter<ContentBlock> emitter, Node node) {
        if (this.isElement(node) &&
                StringUtils.isNotEmpty(this.serializeNode(node))) {
            emitter.onNext(ContentBlock.create(this.serializeNode(node), ContentBlock.FeedItemType.TEXT));
        } else if (StringUtils.isNotEmpty(node.getNodeValue())) {
            emitter.onNext(ContentBlock.create(node.getNodeValue(), ContentBlock.FeedItemType.TEXT));
        }
    }

    /**
     * A missing attribute gives 0, which callers treat as no size; a non-numeric value throws
     * NumberFormatException out of the parse.
     */
    private int parseWidthAttribute(Element el) {
        return el.hasAttribute("width") ? Integer.valueOf(el.getAttribute("width")) : 0;
    }

    private int parseHeightAttribute(Element el) {
        return el.hasAttribute("height") ? Integer.valueOf(el.getAttribute("height")) : 0;
    }

    /**
     * An image counts as a tracking pixel only when both width and height are exactly 1; such
     * blocks carry no size.
     */
    private boolean isTrackingPixel(Element el) {
        return this.hasPixelSize(el);
    }

    /**
     * An iframe without src emits nothing; width and height are set only when positive.
     */
    private void emitWebElement(ObservableEmitter<ContentBlock> emitter, Element el) {
        ContentBlock item = null;

        if (el.hasAttribute("src")) {
            String url = el.getAttribute("src");
            item = ContentBlock.create(url, ContentBlock.FeedItemType.WEB);
            int width = this.parseWidthAttribute(el);
            if (width > 0) {
                item.setWidth(this.parseWidthAttribute(el));
            }

            int height = this.parseHeightAttribute(el);
            if (height > 0) {
                item.setHeight(this.parseHeightAttribute(el));
            }
        }

        if (item != null) {
            emitter.onNext(item);
        }
    }

    /**
     * Follows the same rules as for iframes, except that a 1 by 1 image becomes a tracking-pixel
     * block instead of an image block.
     */
    private void emitImage(ObservableEmitter<ContentBlock> emitter, Element el) {
        ContentBlock item = null;

        if (el.hasAttribute("src")) {
            if (this.isTrackingPixel(el)) {
                item = ContentBlock.create(el.getAttribute("src"), ContentBlock.FeedItemType.TRACKING_PIXEL);
            } else {
                item = ContentBlock.create(el.getAttribute("src"), ContentBlock.FeedItemType.IMAGE);

                if (this.parseWidthAttribute(el) > 0) {
                    item.setWidth(this.parseWidthAttribute(el));
                }

                if (this.parseHeightAttribute(el) > 0) {
                    item.setHeight(this.parseHeightAttribute(el));
                }
            }
        }

        if (item != null) {
            emitter.onNext(item);
        }

    }

    private boolean hasPixelSize(Element el) {
        return this.parseWidthAttribute(el) == 1 && this.parseHeightAttribute(el) == 1;
    }

    /**
     * Returns false for text nodes and for elements other than p, div, img and iframe, which tells
     * emitElement to emit them as text. An img or iframe without src still counts as handled and
     * emits nothing.
     */
    private boolean emitNode(ObservableEmitter<ContentBlock> emitter, Node node) {
        boolean blockEmitted = false;
        if (this.isDiv(node) || this.isParagraph(node)) {
            this.emitElement(emitter, (Element) node);
            blockEmitted = true;
        }

        if (this.isImg(node)) {
            this.emitImage(emitter, (Element) node);
            blockEmitted = true;
        }

        if (this.isIframe(node)) {
            this.emitWebElement(emitter, (Element) node);
            blockEmitted = true;
        }

        return blockEmitted;
    }

    /**
     * Returns -1 when no child is a p, div, img or iframe.
     */
    private int indexOfFirstBlock(NodeList nodes) {
        int firstBlockIndex = 0;

        for (; firstBlockIndex < nodes.getLength(); ++firstBlockIndex) {
            Node node = nodes.item(firstBlockIndex);

            if (this.isBlockNode(node)) {
                break;
            }
        }

        return firstBlockIndex >= nodes.getLength() ? -1 : firstBlockIndex;
    }

    private boolean isBlockNode(Node node) {
        return this.isDiv(node) || this.isParagraph(node) || this.isImg(node) || this.isIframe(node);
    }

    /**
     * Works on the serialized string, so a descendant at any depth counts. A failed serialization
     * is treated as containing markup.
     */
    private boolean containsMarkup(Node el) {
        String innerContent = serializeNode(el);
        innerContent = this.stripWrapperTags(innerContent);

        return innerContent == null ||
                innerContent.contains("<p") || innerContent.contains("<div") || innerContent.contains("<img") || innerContent.contains("<iframe");
    }

    /**
     * Serializes a node with no XML declaration, using a new Transformer on each call; for an
     * element, the result includes its own start and end tags. Returns null when the transform
     * fails.
     */
    private static String serializeNode(Node node) {
        StringWriter buffer = new StringWriter();
        StreamResult result = new StreamResult(buffer);

        try {
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty("omit-xml-declaration", "yes");
            transformer.transform(new DOMSource(node), result);
        } catch (TransformerException ex) {
            return null;
        }

        return result.getWriter().toString();
    }

    /**
     * Removes at most one leading and one trailing root, p or div tag, each step independent of
     * the others, and turns empty input into null. Example: <root><p class='x'>Hi</p></root>
     * becomes Hi. The opening-tag patterns are non-greedy, so each stops at the first closing
     * bracket.
     */
    private String stripWrapperTags(String content) {
        if (StringUtils.isEmpty(content)) {
            return null;
        } else {
            content = content.replaceFirst("^<root>", "");
            content = content.replaceFirst("</root>$", "");
            content = content.replaceFirst("^<p.*?>", "");
            content = content.replaceFirst("</p>$", "");
            content = content.replaceFirst("^<div.*?>", "");
            content = content.replaceFirst("</div>$", "");
            return content;
        }
    }

    private boolean isElement(Node node) {
        return node instanceof Element;
    }

    /**
     * Name checks ignore case and accept only element nodes.
     */
    private boolean isImg(Node node) {
        return this.isElement(node) && node.getNodeName().equalsIgnoreCase("img");
    }

    private boolean isParagraph(Node node) {
        return this.isElement(node) && node.getNodeName().equalsIgnoreCase("p");
    }

    private boolean isDiv(Node node) {
        return this.isElement(node) && node.getNodeName().equalsIgnoreCase("div");
    }

    private boolean isIframe(Node node) {
        return this.isElement(node) && node.getNodeName().equalsIgnoreCase("iframe");
    }
}
