/*
 * Parses feed content into a list of content blocks, trying the DOM parser first and using the
 * regex parser as the fallback.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.ContentBlock;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;

import io.reactivex.Single;

import java.util.List;

public class FeedContentParser {
    private final DomHtmlParser domParser;
    private final RegexHtmlParser regexParser;

    public FeedContentParser(final DomHtmlParser domParser, final RegexHtmlParser regexParser) {
        this.domParser = domParser;
        this.regexParser = regexParser;
    }

    public Single<List<ContentBlock>> parseFeed(final String content) {
        if (StringUtils.isEmpty(content)) {
            return Single.error(new IllegalArgumentException("Feed-Content must not be null or empty."));
        }

        // toList emits only on completion, so blocks emitted before a DOM error are dropped and
        // the regex list replaces them. The regex Observable is built here, but it parses only
        // when subscribed to on fallback.
        return domParser.parse(content).toList().onErrorResumeNext(regexParser.parse(content).toList()); // DOM, RegEx
    }
}
