/*
 * Wraps single text fields of an Atom entry in RxJava Singles, turning null into an empty string,
 * because Single.just rejects null and would fail the call instead of emitting.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.AtomFeedEntry;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;

import io.reactivex.Single;

/**
 * Reads the fields of an Atom entry that the article detail shows: its title, its description (the
 * detail item's url slot, as for RSS items) and its HTML content. Missing fields give "".
 */
public class AtomFeedFieldLoader {

    public Single<String> getTitle(AtomFeedEntry entry) {
        return Single.just(StringUtils.nullToEmpty(entry.getTitle()));
    }

    public Single<String> getUrl(AtomFeedEntry entry) {
        return Single.just(StringUtils.nullToEmpty(entry.getSummary()));
    }

    /**
     * The content element itself may be missing, so it is checked before getValue is reached; a
     * present element with no value is covered by nullToEmpty below.
     */
    public Single<String> getContent(AtomFeedEntry entry) {
        if (entry.getContent() == null) {
            return Single.just("");
        }
        return Single.just(StringUtils.nullToEmpty(entry.getContent().getValue()));
    }
}
