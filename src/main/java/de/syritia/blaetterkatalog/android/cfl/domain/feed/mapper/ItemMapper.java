/*
 * Builds Article objects from RSS items. Title, description, display title and location are copied
 * with empty-string fallbacks. The subtitle is then set to the first image URL found through a
 * fixed fallback chain: enclosure, first media image, description HTML, content HTML. HTML is
 * scanned by the injected HtmlImageLoader and awaited synchronously, so mapArticles blocks its
 * calling thread.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.mapper;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.HtmlImageLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateParser;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Enclosure;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Images;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.b.Article;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItemMapper {
    private final HtmlImageLoader htmlImageLoader;

    public ItemMapper(HtmlImageLoader htmlImageLoader) {
        this.htmlImageLoader = htmlImageLoader;
    }

    /**
     * The input list must not be null; null items are skipped and the result keeps the input
     * order.
     */
    public
    List<Article> mapArticles(List<Item> items) {
        List<Article> result = new ArrayList<>();
        for (Item item : items) {
            Article article = toArticle(item);
            if (article != null) {
                result.add(article);
            }
        }
        return result;
    }

    private
    Article toArticle(Item item) {
        Article article = null;
        if (item != null) {
            Date date = null;
            try {
                date = DateParser.parse(item.getPubDate());
            } catch (ParseException e) {
                // an unparseable date leaves the date unset
            }
            // The constructor receives the description through getSubtitle, and setSubtitle below
            // then replaces it with the image URL from pickDescription, or "" when no image is
            // found.
            article = new Article(getTitle(item), getSubtitle(item), item.getDisplayTitle(), getLink(item), DataSourceType.FEED_RSS2, date);
            final String description = pickDescription(item);
            article.setSubtitle(description);
        }
        return article;
    }

    // First image URL found in the enclosure, the media images, the description html or the content html.
    private
    String pickDescription(Item item) {
        // Each step runs only if every earlier one produced an empty string. An item with a PNG
        // enclosure therefore never has its HTML parsed, which avoids the blocking HtmlImageLoader
        // calls.
        final String enclosureUrl = getEnclosureUrl(item.getEnclosure());
        if (StringUtils.isNotEmpty(enclosureUrl)) {
            return enclosureUrl;
        }

        final String mediaUrl = getFirstMediaUrl(item.getImages());
        if (StringUtils.isNotEmpty(mediaUrl)) {
            return mediaUrl;
        }

        final String descriptionUrl = convertHtml(item.getDescription());
        if (StringUtils.isNotEmpty(descriptionUrl)) {
            return descriptionUrl;
        }

        final String contentUrl = convertHtml(item.getContent());
        if (StringUtils.isNotEmpty(contentUrl)) {
            return contentUrl;
        }

        return "";
    }

    private
    String getFirstMediaUrl(Images images) {
        // Only the first media image is checked; an empty image list yields an empty string.
        if (images != null && images.getImages() != null && !images.getImages().isEmpty() && StringUtils.isNotEmpty(images.getImages().get(0).getLink())) {
            return images.getImages().get(0).getLink();
        }
        return "";
    }

    private
    String getEnclosureUrl(Enclosure enclosure) {
        // Only these three exact, case-sensitive MIME types count as images here, so "image/webp"
        // or "Image/PNG" gives "". This is stricter than EnclosureImageFetcher, which accepts any
        // "image/" prefix.
        if (enclosure != null && StringUtils.isNotEmpty(enclosure.getUrl()) && StringUtils.isNotEmpty(enclosure.getType()) && (enclosure.getType().equals("image/jpeg") || enclosure.getType().equals("image/png") || enclosure.getType().equals("image/gif"))) {
            return enclosure.getUrl();
        }
        return "";
    }

    private
    String convertHtml(String content) {
        if (StringUtils.isEmpty(content)) {
            return "";
        }
        // blockingFirst("") waits for the first URL the loader emits and returns "" if it
        // completes without one; an error from the loader is rethrown out of mapArticles.
        return htmlImageLoader.extractImageUrls(content).blockingFirst("");
    }

    private String getTitle(Item item) {
        if (StringUtils.isNotEmpty(item.getTitle())) {
            return item.getTitle();
        }
        return "";
    }

    private String getLink(Item item) {
        if (StringUtils.isNotEmpty(item.getLocation())) {
            return item.getLocation();
        }
        return "";
    }

    private String getSubtitle(Item item) {
        if (StringUtils.isNotEmpty(item.getDescription())) {
            return item.getDescription();
        }
        return "";
    }
}
