/*
 * Sorts the overview list built by FeedDetailInteractor and compares two entries' shown content.
 * Ordering works in three steps: section position, then header before articles, then article date
 * newest first, with the key breaking ties. Positions come from the Tag itself or from the
 * article's theme, so articles must have their theme set to sort under their header. sameContent
 * compares only what is shown, so a Tag and an Article never count as the same.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import de.syritia.blaetterkatalog.android.cfl.domain.b.Article;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Keyed;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Tag;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders the overview: sections by their position, each section's header ({@link Tag}) before its
 * articles, and the articles of a section newest first.
 */
public class ItemComparator implements Comparator<Keyed> {

    @Override
    public int compare(Keyed one, Keyed two) {
        // Integer.compare avoids the overflow that subtracting the positions could cause with
        // Integer.MAX_VALUE.
        int bySection = Integer.compare(positionOf(one), positionOf(two));
        if (bySection != 0) {
            return bySection;
        }
        boolean oneIsTag = one instanceof Tag;
        boolean twoIsTag = two instanceof Tag;
        // Within one position the header goes first, so a section's Tag always leads its articles.
        if (oneIsTag != twoIsTag) {
            return oneIsTag ? -1 : 1;
        }
        if (one instanceof Article && two instanceof Article) {
            // Arguments are swapped for newest first: an article of May 2 sorts before one of May
            // 1; a dateless article sorts after every dated one.
            int byDate = compareDates(((Article) two).getDate(), ((Article) one).getDate());
            if (byDate != 0) {
                return byDate;
            }
        }
        // Final tie-breaker, also used for two Tags at the same position, so the order does not
        // depend on input order.
        return one.getKey().compareTo(two.getKey());
    }

    /**
     * @return true when both entries show the same texts (and colour, for sections)
     */
    public boolean sameContent(Keyed one, Keyed two) {
        if (one instanceof Tag && two instanceof Tag) {
            Tag tagOne = (Tag) one;
            Tag tagTwo = (Tag) two;
            return tagOne.getColor() == tagTwo.getColor()
                    && equal(tagOne.getTitle(), tagTwo.getTitle())
                    && equal(tagOne.getDescription(), tagTwo.getDescription());
        }
        if (one instanceof Article && two instanceof Article) {
            Article articleOne = (Article) one;
            Article articleTwo = (Article) two;
            return equal(articleOne.getLabel(), articleTwo.getLabel())
                    && equal(articleOne.getTitle(), articleTwo.getTitle())
                    && equal(articleOne.getSubtitle(), articleTwo.getSubtitle())
                    && equal(articleOne.getSummary(), articleTwo.getSummary())
                    && equal(articleOne.getDate(), articleTwo.getDate());
        }
        return false;
    }

    private static int positionOf(Keyed keyed) {
        if (keyed instanceof Tag) {
            return ((Tag) keyed).getPosition();
        }
        if (keyed instanceof Article && ((Article) keyed).getTheme() != null) {
            return ((Article) keyed).getTheme().getPosition();
        }
        // Articles without a theme, and any other kind of entry, sort after all sections.
        return Integer.MAX_VALUE;
    }

    private static int compareDates(Date one, Date two) {
        if (one == null || two == null) {
            // A missing date counts as earlier than any real date; two missing dates are equal.
            return one == two ? 0 : (one == null ? -1 : 1);
        }
        return one.compareTo(two);
    }

    private static boolean equal(Object one, Object two) {
        return one == null ? two == null : one.equals(two);
    }
}
