/*
 * Produces the modified content, description or title of an RSS item. Each method looks up the
 * item's Entry through FeedSource by display title, then applies that entry's modifiers of one
 * kind to the text, in list order. Text that is already empty returns "" at once, without a
 * lookup.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.FeedSource;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Entry;
import io.reactivex.SingleSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public class ModifiedContentLoader {

    private final FeedSource feedSource;

    public ModifiedContentLoader(FeedSource feedSource) {
        this.feedSource = feedSource;
    }

    /**
     * Example: modifiers [CONTENT A, TITLE B, CONTENT C] turn content x into C(A(x)). B is
     * skipped, and with no content modifiers x is returned unchanged.
     */
    public Single<String> getModifiedContent(final Item item) {
        if (item == null || StringUtils.isEmpty(item.getContent())) {
            return Single.just("");
        }
        // Errors from getEntry, and exceptions thrown by a modifier inside flatMap, end the
        // returned Single with that error.
        return feedSource.getEntry(item.getDisplayTitle())
                .flatMap(new Function<Entry, SingleSource<? extends String>>() {

                    @Override
                    public SingleSource<? extends String> apply(Entry entry)
                            throws Exception {
                        String content = item.getContent();

                        // Each modifier receives the previous modifier's output, so reordering the
                        // entry's modifiers can change the result.
                        for (Modifier modifier : entry.getModifiers()) {
                            if (modifier.getKind() == Modifier.Kind.CONTENT_MODIFIER) {
                                content = modifier.apply(content);
                            }
                        }
                        return Single.just(content);
                    }
                });
    }

    /**
     * Same flow as getModifiedContent, applied to the description with description modifiers only.
     */
    public Single<String> getModifiedDescription(final Item item) {
        if (item == null || StringUtils.isEmpty(item.getDescription())) {
            return Single.just("");
        }

        return feedSource.getEntry(item.getDisplayTitle())
                .flatMap(new Function<Entry, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(Entry entry) throws Exception {
                        String description = item.getDescription();

                        for (Modifier modifier : entry.getModifiers()) {
                            if (modifier.getKind() == Modifier.Kind.DESCRIPTION_MODIFIER) {
                                description = modifier.apply(description);
                            }
                        }

                        return Single.just(description);
                    }
                });
    }

    /**
     * The empty check looks at getTitle, while the lookup key is still the display title.
     */
    public Single<String> getModifiedTitle(final Item item) {

        if (item == null || StringUtils.isEmpty(item.getTitle())) {
            return Single.just("");
        }
        return feedSource.getEntry(item.getDisplayTitle())
                .flatMap(new Function<Entry, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(Entry entry) throws Exception {
                        String title = item.getTitle();
                        for (Modifier modifier : entry.getModifiers()) {
                            if (modifier.getKind() == Modifier.Kind.TITLE_MODIFIER) {
                                title = modifier.apply(title);
                            }
                        }
                        return Single.just(title);
                    }
                });

    }

}
