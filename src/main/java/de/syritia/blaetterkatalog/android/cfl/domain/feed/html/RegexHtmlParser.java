/*
 * Fallback parser that splits feed content into content blocks with regular expressions instead of
 * a DOM. After all line breaks are removed, emitSegment looks for tag types in a fixed order of
 * priority: div, then p, then img, then iframe. processMatches cuts the segment around each match.
 * Text between matches goes back into emitSegment, so lower-priority tags inside it are still
 * found, and plain text becomes text blocks.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.ContentBlock;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This parser uses RegEx to parse tags.
 */
public class RegexHtmlParser {
    /**
     * The paragraph body is non-greedy and stops at the first closing p tag.
     */
    private static Pattern PARAGRAPH_PATTERN = Pattern.compile("<(?:p).*?>(.*?)</p>");
    /**
     * The content group is greedy, so a match runs from the first div start tag to the last
     * closing div in the segment. Nested divs stay inside one match and are split again on
     * recursion.
     */
    private static Pattern DIV_PATTERN = Pattern.compile("<(?:div).*?>(.*)</div>");
    private static Pattern IMAGE_PATTERN = Pattern.compile("<img.*?src\\s?=\\s?[\"']([^\"']+?)[\"'].*?>");
    /**
     * A closing iframe tag is optional and is consumed when it follows the start tag directly.
     */
    private static Pattern IFRAME_PATTERN = Pattern.compile("<iframe.*?src=[\"|'](.*?)[\"|'].*?>(?:</iframe>)?");
    private static Pattern WIDTH_PATTERN = Pattern.compile("width=[\"'](.*?)[\"']");
    private static Pattern HEIGHT_PATTERN = Pattern.compile("height=[\"'](.*?)[\"']");

    public RegexHtmlParser() {
    }

    public Observable<ContentBlock> parse(final String content) {
        if (StringUtils.isEmpty(content)) {
            return Observable.error(new IllegalArgumentException("Feed-Content must not be empty."));
        }

        return Observable.create(new ObservableOnSubscribe<ContentBlock>() {
            @Override
            public void subscribe(ObservableEmitter<ContentBlock> emitter) throws Exception {
                // Line breaks are dropped, not replaced, so a, newline, b becomes ab.
                String normalizedContent = stripLineBreaks(content);

                emitSegment(emitter, normalizedContent);
                emitter.onComplete();
            }
        });
    }

    /**
     * Example: a<p>b</p>c has no div, so the p pattern splits it into text a, text b from the
     * paragraph body, and text c after the match. A non-empty segment with none of the four tag
     * markers becomes one text block.
     */
    private void emitSegment(ObservableEmitter<ContentBlock> emitter, String segment) {
        if (segment.contains("<div")) {
            processMatches(emitter, segment, DIV_PATTERN);
        } else if (segment.contains("<p")) {
            processMatches(emitter, segment, PARAGRAPH_PATTERN);
        } else if (segment.contains("<img")) {
            processMatches(emitter, segment, IMAGE_PATTERN);
        } else if (segment.contains("<iframe")) {
            processMatches(emitter, segment, IFRAME_PATTERN);
        } else if (segment.length() > 0 && !isLineBreak(segment)) {
            emitter.onNext(ContentBlock.create(segment, ContentBlock.FeedItemType.TEXT));
        }
    }

    private boolean isLineBreak(String text) {
        return text.equals("\n") || text.equals("\r") || text.equals("\r\n");
    }

    private String stripLineBreaks(String text) {
        text = text.replaceAll("\r\n", "");
        text = text.replaceAll("\r", "");
        text = text.replaceAll("\n", "");
        return text;
    }

    private void processMatches(ObservableEmitter<ContentBlock> emitter, String segment, Pattern pattern) {
        Matcher matcher = pattern.matcher(segment);
        int prevEnd = 0;

        while (matcher.find()) {
            // The fill text before each match is handled recursively before the match itself, so
            // block order follows the source.
            String fillText = segment.substring(prevEnd, matcher.start());

            emitSegment(emitter, fillText);

            prevEnd = matcher.end();
            String outValue = matcher.group(1);

            if (pattern.equals(DIV_PATTERN) || pattern.equals(PARAGRAPH_PATTERN)) {
                // recursive call
                emitSegment(emitter, outValue);
            } else if (pattern.equals(IMAGE_PATTERN)) {
                addImage(emitter, matcher.group(0), matcher.group(1));
            } else if (pattern.equals(IFRAME_PATTERN)) {
                addWebBlock(emitter, matcher.group(0), matcher.group(1));
            }
        }

        // Any match moves prevEnd past 0, so the remainder after the last match is recursed into.
        // With no match at all, the whole segment is emitted as text instead of going back to
        // emitSegment, which would pick the same pattern again without end. Example: <div>x with
        // no closing div becomes one text block.
        if (prevEnd > 0) {
            String rest = segment.substring(prevEnd);
            emitSegment(emitter, rest);
        } else if (segment.length() > 0 && !isLineBreak(segment)) {
            emitter.onNext(ContentBlock.create(segment, ContentBlock.FeedItemType.TEXT));
        }
    }

    private void addImage(ObservableEmitter<ContentBlock> emitter, String imgTag, String url) {
        float width = parseWidth(imgTag);
        float height = parseHeight(imgTag);

        // A 1 by 1 image becomes a tracking-pixel block with no size; otherwise only positive
        // sizes are set.
        if (width == 1 && height == 1) {
            emitter.onNext(ContentBlock.create(url, ContentBlock.FeedItemType.TRACKING_PIXEL));
        } else {

            ContentBlock item = ContentBlock.create(url, ContentBlock.FeedItemType.IMAGE);

            if (width > 0) {
                item.setWidth(width);
            }

            if (height > 0) {
                item.setHeight(height);
            }

            emitter.onNext(item);
        }
    }

    private void addWebBlock(ObservableEmitter<ContentBlock> emitter, String iframeTag, String url) {
        float width = parseWidth(iframeTag);
        float height = parseHeight(iframeTag);

        ContentBlock item = ContentBlock.create(url, ContentBlock.FeedItemType.WEB);

        if (width > 0) {
            item.setWidth(width);
        }

        if (height > 0) {
            item.setHeight(height);
        }

        emitter.onNext(item);
    }

    /**
     * Reads the first width attribute in the tag. A missing or non-integer value gives 0, so
     * width='100%' leaves the block without a width.
     */
    private float parseWidth(String tag) {
        Matcher matcher = WIDTH_PATTERN.matcher(tag);

        try {
            return matcher.find() ? Integer.valueOf(matcher.group(1)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private float parseHeight(String tag) {
        Matcher matcher = HEIGHT_PATTERN.matcher(tag);

        try {
            return matcher.find() ? Integer.valueOf(matcher.group(1)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
