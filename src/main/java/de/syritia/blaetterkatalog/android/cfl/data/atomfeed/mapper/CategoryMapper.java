/*
 * Converts each stored NewsSection into one AtomFeedEntry and back. FeedLinkMapper handles the
 * image, ContentMapper the content and LinkMapper the links, while the author and the two dates
 * are mapped here. The list forms call the single form once per element, so a null element in a
 * list becomes a null element in the result instead of being skipped. Dates use a different parser
 * in each direction: DateParser.parse when reading a section and DateParser.parseAtomDate when
 * building one.
 */
package de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.Asset;
import de.syritia.blaetterkatalog.android.cfl.data.model.LocalizedText;
import de.syritia.blaetterkatalog.android.cfl.data.model.NewsSection;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomAuthor;
import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.AtomFeedEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateParser;

import io.realm.RealmList;
import timber.log.Timber;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps the entries of an Atom feed (its categories) to and from stored NewsSections. The content
 * is stored as the section's first text, the links as its videos, the author's name as the author
 * asset's title. Dates that fail to parse are logged and left null.
 */
public class CategoryMapper {

    /**
     * The three delegates are injected once and never replaced, and the class holds no other
     * state, so one call does not affect the next.
     */
    private final FeedLinkMapper feedLinkMapper;
    private final LinkMapper linkMapper;
    private final ContentMapper contentMapper;

    public CategoryMapper(FeedLinkMapper feedLinkMapper, LinkMapper linkMapper, ContentMapper contentMapper) {
        this.feedLinkMapper = feedLinkMapper;
        this.linkMapper = linkMapper;
        this.contentMapper = contentMapper;
    }

    public AtomFeedEntry toDomain(NewsSection section) {
        if (section == null) {
            return null;
        }
        AtomFeedEntry entry = new AtomFeedEntry();
        entry.setId(section.getId());
        entry.setTitle(section.getTitle());
        entry.setSummary(section.getSummary());
        entry.setCategory(section.getCategory());
        entry.setImage(feedLinkMapper.toDomain(section.getImage()));
        // A section without an author asset gives an entry with no author; only the asset's title
        // becomes the name.
        if (section.getAuthor() != null) {
            AtomAuthor author = new AtomAuthor();
            author.setName(section.getAuthor().getTitle());
            entry.setAuthor(author);
        }
        // Only the first stored text becomes the content and any further texts are ignored, which
        // fits toEntity storing at most one.
        if (section.getTexts() != null && !section.getTexts().isEmpty()) {
            entry.setContent(contentMapper.toDomain(section.getTexts().get(0)));
        }
        entry.setLinks(linkMapper.toDomain(section.getVideos()));
        // Both dates share one try block: if the publication date fails to parse, the updated date
        // is never set, yet the entry is still returned with every other field filled.
        try {
            entry.setDate(section.getDate() != null ? DateParser.parse(section.getDate()) : null);
            entry.setUpdatedDate(section.getUpdatedDate() != null ? DateParser.parse(section.getUpdatedDate()) : null);
        } catch (ParseException e) {
            Timber.e(e, "Could not format the dates of atomfeed-entry '%s'.", section.getId());
        }
        return entry;
    }

    public List<AtomFeedEntry> toDomain(RealmList<NewsSection> sections) {
        List<AtomFeedEntry> entries = new ArrayList<>();
        if (sections != null) {
            for (NewsSection section : sections) {
                entries.add(toDomain(section));
            }
        }
        return entries;
    }

    public NewsSection toEntity(AtomFeedEntry entry) {
        if (entry == null) {
            return null;
        }
        NewsSection section = new NewsSection();
        section.setId(entry.getId());
        section.setTitle(entry.getTitle());
        section.setSummary(entry.getSummary());
        section.setCategory(entry.getCategory());
        section.setImage(feedLinkMapper.toEntity(entry.getImage()));
        if (entry.getAuthor() != null) {
            Asset author = new Asset();
            author.setId(Asset.combine(null, entry.getAuthor().getName()));
            author.setTitle(entry.getAuthor().getName());
            section.setAuthor(author);
        }
        // The texts list is always set, and is empty when the entry has no content, so reading the
        // section back finds a list rather than null.
        RealmList<LocalizedText> texts = new RealmList<>();
        if (entry.getContent() != null) {
            texts.add(contentMapper.toEntity(entry.getContent()));
        }
        section.setTexts(texts);
        section.setVideos(linkMapper.toEntity(entry.getLinks()));
        try {
            // The same ordering holds here: a failing publication date skips the updated date, and
            // only the entry id is logged.
            section.setDate(entry.getDate() != null ? DateParser.parseAtomDate(entry.getDate()) : null);
            section.setUpdatedDate(entry.getUpdatedDate() != null ? DateParser.parseAtomDate(entry.getUpdatedDate()) : null);
        } catch (ParseException e) {
            Timber.e(e, "Could not parse the dates of atomfeed-entry '%s'.", entry.getId());
        }
        return section;
    }

    public RealmList<NewsSection> toEntity(List<AtomFeedEntry> entries) {
        RealmList<NewsSection> sections = new RealmList<>();
        if (entries != null) {
            for (AtomFeedEntry entry : entries) {
                sections.add(toEntity(entry));
            }
        }
        return sections;
    }
}
