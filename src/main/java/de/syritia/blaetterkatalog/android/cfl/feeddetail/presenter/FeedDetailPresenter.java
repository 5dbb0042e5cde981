/*
 * Loads one feed article, from either an Atom or an RSS 2 source, into a FeedItem and delivers it
 * to the bound ArticleView. It also loads single images and builds a share intent. Each loader
 * does its slow work inside a flatMap with blocking calls, so showArticle subscribes on the io
 * scheduler and hands results to the main thread. After the item is shown, its summary is parsed
 * into content blocks, which are added to the view one by one. Every subscription goes into the
 * shared CompositeDisposable. bindView creates a fresh one and sets the view, and clearContent
 * disposes it and drops the view.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomAuthor;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomContent;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomLink;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.usecase.AtomFeedFieldLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.a.c.CatalogService;
import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.AtomFeedEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.DataSourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.ContentBlock;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.FeedContentParser;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.FileUriLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.html.HtmlImageLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateParser;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Category;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.MediaImage;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.EnclosureImageFetcher;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedEntryUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.ImageUrlFetcher;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.ModifiedContentLoader;
import de.syritia.blaetterkatalog.android.cfl.ui.view.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.ui.view.IntentCallback;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the view and the disposables as mutable state, so bindView, showArticle and clearContent
 * all act on the same two fields; the collaborators are final and only read.
 */
public class FeedDetailPresenter implements DetailView {
    private final CatalogService atomFeedRepository;
    private final FeedEntryUseCase feedEntryUseCase;
    private final AtomFeedFieldLoader atomFeedFieldLoader;
    private final ModifiedContentLoader modifiedContentLoader;
    private final HtmlImageLoader htmlImageLoader;
    private final EnclosureImageFetcher enclosureImageFetcher;
    private final ImageUrlFetcher imageUrlFetcher;
    private final FeedContentParser feedContentParser;
    private final BitmapLoader bitmapLoader;
    private final FileUriLoader fileUriLoader;

    /**
     * Replaced in bindView and disposed in clearContent. RxJava's CompositeDisposable disposes
     * anything added after it is disposed, so work started after clearContent but before the next
     * bindView never runs.
     */
    private CompositeDisposable disposables;

    /**
     * Null while unbound; showArticle, buildPlainText, buildHtmlText and shareArticle check for
     * null before using it.
     */
    private ArticleView articleView;

    public FeedDetailPresenter(CatalogService atomFeedRepository, FeedEntryUseCase feedEntryUseCase, AtomFeedFieldLoader atomFeedFieldLoader, ModifiedContentLoader modifiedContentLoader, HtmlImageLoader htmlImageLoader, EnclosureImageFetcher enclosureImageFetcher, ImageUrlFetcher imageUrlFetcher, FeedContentParser feedContentParser, BitmapLoader bitmapLoader, FileUriLoader fileUriLoader) {
        this.atomFeedRepository = atomFeedRepository;
        this.feedEntryUseCase = feedEntryUseCase;
        this.atomFeedFieldLoader = atomFeedFieldLoader;
        this.modifiedContentLoader = modifiedContentLoader;
        this.htmlImageLoader = htmlImageLoader;
        this.enclosureImageFetcher = enclosureImageFetcher;
        this.imageUrlFetcher = imageUrlFetcher;
        this.feedContentParser = feedContentParser;
        this.bitmapLoader = bitmapLoader;
        this.fileUriLoader = fileUriLoader;

        // Created here as well as in bindView, so subscriptions made before the first bindView
        // still have a container.
        this.disposables = new CompositeDisposable();
    }

    /**
     * Fetches the Atom entry and maps it to a FeedItem. Title, URL and content come from
     * atomFeedFieldLoader through blockingGet, so this flatMap blocks whatever thread the chain is
     * subscribed on (the io scheduler in showArticle).
     */
    private Single<FeedItem> loadAtomArticle(String articleIdentifier) {
        return atomFeedRepository.fetchPage(articleIdentifier).flatMap(new Function<AtomFeedEntry, SingleSource<FeedItem>>() {
            @Override
            public SingleSource<FeedItem> apply(AtomFeedEntry atomFeed) throws Exception {
                // Arguments follow the same order as in loadRssArticle: title, second text, date,
                // content, authors, a list of URLs and a single link. Here the second slot gets
                // the entry URL, while the RSS path puts the modified description there.
                FeedItem feedItem = new FeedItem(atomFeedFieldLoader.getTitle(atomFeed).blockingGet(),
                        atomFeedFieldLoader.getUrl(atomFeed).blockingGet(),
                        parseDate(atomFeed),
                        atomFeedFieldLoader.getContent(atomFeed).blockingGet(),
                        collectAuthors(atomFeed),
                        collectLinkUrls(atomFeed),
                        findAlternateLink(atomFeed));

                // Image extraction only runs when the entry carries HTML content; otherwise the
                // item keeps whatever images FeedItem starts with.
                if (atomFeed.getContent() != null) {
                    String html = atomFeed.getContent().getValue();

                    try {
                        // Bitmaps are set before the tags are extracted, so if extraction throws,
                        // the item keeps its bitmaps but gets no tags from the HTML.
                        feedItem.setImages(htmlImageLoader.loadBitmaps(html).blockingGet());

                        for (String uri : htmlImageLoader.extractImageUrls(html).blockingIterable()) {
                            feedItem.addTag(uri);
                        }
                    } catch (Exception e) {
                        // The failure is only logged and the item is still emitted, so a broken
                        // image never fails the whole article.
                        timber.log.Timber.w("Unable to load image-data for atom-feed: '%s'", e.getMessage());
                    }
                }

                // flatMap needs a SingleSource, so the finished item is wrapped instead of being
                // returned directly.
                return Single.just(feedItem);
            }
        });
    }

    /**
     * Fetches the RSS item and maps it to a FeedItem using the modified title, description and
     * content. Images come from media entries, then inline HTML images, then the enclosure as a
     * last resort.
     */
    private Single<FeedItem> loadRssArticle(String articleIdentifier) {
        return feedEntryUseCase.getFeedEntry(articleIdentifier).flatMap(new Function<Item, SingleSource<FeedItem>>() {
            @Override
            public SingleSource<FeedItem> apply(Item rssChannelItem) throws Exception {
                FeedItem feedItem = new FeedItem(modifiedContentLoader.getModifiedTitle(rssChannelItem).blockingGet(),
                        modifiedContentLoader.getModifiedDescription(rssChannelItem).blockingGet(),
                        parseDate(rssChannelItem),
                        modifiedContentLoader.getModifiedContent(rssChannelItem).blockingGet(),
                        collectAuthor(rssChannelItem),
                        collectCategories(rssChannelItem),
                        findLink(rssChannelItem));

                if (rssChannelItem.getContent() != null) {
                    String content = rssChannelItem.getContent();

                    try {
                        // Collected locally and set only once at the end, so media images come
                        // first, followed by inline HTML images.
                        List<Bitmap> bitmaps = new ArrayList<>();

                        if (rssChannelItem.getImages() != null) {
                            for (MediaImage mediaImage : rssChannelItem.getImages().getImages()) {
                                // Each fetch blocks. If any fetch throws, the loop stops, control
                                // jumps to the catch, and setImages is never reached, so none of
                                // the bitmaps gathered so far are kept.
                                bitmaps.add(imageUrlFetcher.fetchImage(mediaImage).blockingGet());

                                feedItem.addTag(mediaImage.getLink());

                                String caption = "";
                                if (!StringUtils.isEmpty(mediaImage.getCaption()) && !StringUtils.isEmpty(mediaImage.getCopyright())) {
                                    caption = mediaImage.getCaption() + " - " + mediaImage.getCopyright();
                                } else if (!StringUtils.isEmpty(mediaImage.getCaption())) {
                                    caption = mediaImage.getCaption();
                                } else if (!StringUtils.isEmpty(mediaImage.getCopyright())) {
                                    caption = mediaImage.getCopyright();
                                }
                                // Runs for every media image, so the link is stored even when the
                                // caption is the empty string.
                                feedItem.putAttribute(caption, mediaImage.getLink());
                            }
                        }

                        // Tags come from the inline HTML only when the item has no media block at
                        // all. With a media block, the tags are the media links, even though
                        // inline bitmaps are still loaded below.
                        if (rssChannelItem.getImages() == null) {
                            for (String uri : htmlImageLoader.extractImageUrls(content).blockingIterable()) {
                                feedItem.addTag(uri);
                            }
                        }

                        bitmaps.addAll(htmlImageLoader.loadBitmaps(content).blockingGet());
                        feedItem.setImages(bitmaps);
                    } catch (Exception e) {
                        timber.log.Timber.w("Unable to load image-data for rss-feed: '%s'", e.getMessage());
                    }
                }

                // Falls back to the enclosure only when neither media nor HTML produced an image.
                // That includes the case where content was null and the block above was skipped.
                if (feedItem.getImages().size() == 0) {
                    try {
                        Bitmap bitmap = enclosureImageFetcher.fetchEnclosureImage(rssChannelItem.getEnclosure()).blockingGet();
                        feedItem.getImages().add(bitmap);
                    } catch (IllegalArgumentException e) {
                        // Only IllegalArgumentException is handled here. Any other exception
                        // leaves apply, fails the Single, and reaches the error consumer in
                        // showArticle.
                        timber.log.Timber.w(e, "No image for rss-detailview found and no valid image in enclosure.");
                    }
                }

                return Single.just(feedItem);
            }

            // Returns an empty list for a null item or null categories, and skips categories whose
            // text is empty, so the result holds only non-empty strings.
            private List<String> collectCategories(Item rssChannelItem) {
                List<String> categories = new ArrayList<>();
                if (rssChannelItem == null || rssChannelItem.getCategories() == null) return categories;

                for (Category category : rssChannelItem.getCategories()) {
                    if (StringUtils.isNotEmpty(category.getText())) {
                        categories.add(category.getText());
                    }
                }
                return categories;
            }

            // Returns null when pubDate is empty or cannot be parsed; the parse failure is logged
            // rather than failing the item.
            private Date parseDate(Item rssChannelItem) {
                Date date = null;
                try {
                    if (StringUtils.isNotEmpty(rssChannelItem.getPubDate())) {
                        date = DateParser.parseRssDate(rssChannelItem.getPubDate());
                    }
                } catch (ParseException e) {
                    timber.log.Timber.w(e, "Could not parse pub-date from rssChannelItem.");
                }
                return date;
            }

            // Prefers the item link. An enclosure URL is used only when its type is exactly
            // "text/html"; a null enclosure type yields no link.
            private String findLink(Item rssChannelItem) {
                // A null item gives no link, matching collectCategories and collectAuthor, which
                // return empty lists in the same case.
                if (rssChannelItem == null) return null;

                String link = null;
                if (StringUtils.isNotEmpty(rssChannelItem.getLink())) {
                    link = rssChannelItem.getLink();
                } else if (rssChannelItem.getEnclosure() != null
                        && "text/html".equals(rssChannelItem.getEnclosure().getType())
                        && StringUtils.isNotEmpty(rssChannelItem.getEnclosure().getUrl())) {

                    link = rssChannelItem.getEnclosure().getUrl();
                }
                return link;
            }

            // Yields at most one entry, because an RSS item carries a single author string here;
            // an empty author gives an empty list.
            private List<String> collectAuthor(Item rssChannelItem) {
                List<String> authors = new ArrayList<>();

                if (rssChannelItem == null) {
                    return authors;
                }

                if (StringUtils.isNotEmpty(rssChannelItem.getAuthor())) {
                    authors.add(rssChannelItem.getAuthor());
                }

                return authors;
            }
        });
    }

    /**
     * Returns the href of the first link whose rel is exactly "alternate" and whose href is
     * non-empty. For example, links with rel "self" and href "a", then rel "alternate" and href
     * "b", give "b".
     */
    private String findAlternateLink(final AtomFeedEntry atomFeed) {
        if (atomFeed == null) {
            return null;
        }

        String link = null;
        for (AtomLink atomLink : atomFeed.getLinks()) {
            if (StringUtils.isNotEmpty(atomLink.getRel()) && atomLink.getRel().equals("alternate") && StringUtils.isNotEmpty(atomLink.getHref())) {
                link = atomLink.getHref();
                break;
            }
        }

        // Without an "alternate" link, fall back to the first absolute http(s) link.
        if (StringUtils.isEmpty(link)) {
            for (AtomLink atomLink : atomFeed.getLinks()) {
                // Relative hrefs such as "/entry/1" are skipped by the prefix check; if no link
                // qualifies, null is returned.
                if (StringUtils.isNotEmpty(atomLink.getHref()) && (atomLink.getHref().startsWith("http://") || atomLink.getHref().startsWith("https://"))) {
                    link = atomLink.getHref();
                    break;
                }
            }
        }

        return link;
    }

    /**
     * The entry has a single content object, so the singleton list gives at most one URL; href is
     * preferred over src.
     */
    private List<String> collectLinkUrls(final AtomFeedEntry atomFeedEntry) {
        List<String> links = new ArrayList<>();

        if (atomFeedEntry != null && atomFeedEntry.getContent() != null) {
            for (AtomContent content : java.util.Collections.singletonList(atomFeedEntry.getContent())) {
                if (StringUtils.isNotEmpty(content.getHref())) {
                    links.add(content.getHref());
                } else if (StringUtils.isNotEmpty(content.getSrc())) {
                    links.add(content.getSrc());
                }
            }
        }

        return links;
    }

    /**
     * Same pattern as collectLinkUrls: at most one author name, and an empty name gives an empty
     * list.
     */
    private List<String> collectAuthors(AtomFeedEntry atomFeedEntry) {
        List<String> authors = new ArrayList<>();
        if (atomFeedEntry == null || atomFeedEntry.getAuthor() == null) return authors;

        for (AtomAuthor author : java.util.Collections.singletonList(atomFeedEntry.getAuthor())) {
            if (StringUtils.isNotEmpty(author.getName())) {
                authors.add(author.getName());
            }
        }
        return authors;
    }

    /**
     * Prefers the entry date over the updated date. Both parses share one try block, so if the
     * entry date is present but unparseable, the updated date is never tried and null is returned.
     */
    private Date parseDate(AtomFeedEntry atomFeedEntry) {
        Date date = null;
        try {
            if (StringUtils.isNotEmpty(atomFeedEntry.getDate())) {
                date = DateParser.parseAtomDate(atomFeedEntry.getDate());
            } else if (StringUtils.isNotEmpty(atomFeedEntry.getUpdatedDate())) {
                date = DateParser.parseAtomDate(atomFeedEntry.getUpdatedDate());
            }
        } catch (ParseException e) {
            timber.log.Timber.w(e, "Could not parse date from atomfeed-entry.");
        }
        return date;
    }

    @Override
    public void showArticle(final String articleIdentifier, DataSourceType dataSourceType) {
        Single<FeedItem> feedItemSingle = null;
        // Switching on a null dataSourceType throws a NullPointerException before any loading
        // starts.
        switch (dataSourceType) {
            case FEED_ATOM:
                feedItemSingle = loadAtomArticle(articleIdentifier);
                break;

            case FEED_RSS2:
                feedItemSingle = loadRssArticle(articleIdentifier);
                break;

            default:
                // For an unsupported type nothing is subscribed and the view receives nothing.
                timber.log.Timber.w("Unknown datasource-type for detail-view: '%s'", dataSourceType.name());
        }

        if (feedItemSingle != null) {
            // subscribeOn(io) moves the blocking calls inside the loaders off the main thread, and
            // observeOn(main) lets the consumer touch the view.
            disposables.add(feedItemSingle
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FeedItem>() {
                        @Override
                        public void accept(FeedItem feedItem) throws Exception {
                            if (articleView != null) {
                                articleView.showFeedItem(feedItem);
                            } else {
                                timber.log.Timber.w("Received detail-data when target-view was null.");
                            }

                            // Parsing starts even when the view was null and the item was not
                            // shown.
                            loadContentBlocks(feedItem.getSummary());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            timber.log.Timber.e(throwable, "Error fetching detail-data for identifier '%s'.", articleIdentifier);
                        }
                    }));
        }
    }

    /**
     * Joins the link URL and the description with a blank line. For example, link "L" and
     * description "D" give "L\n\nD". With only a description, the result starts with "\n\n", and
     * with no view it is "".
     */
    protected String buildPlainText() {
        if (articleView == null) return "";

        String plainText = "";
        if (StringUtils.isNotEmpty(articleView.getLinkUrl())) {
            plainText += articleView.getLinkUrl();
        }

        if (StringUtils.isNotEmpty(articleView.getDescriptionText())) {
            plainText += "\n\n" + articleView.getDescriptionText();
        }
        return plainText;
    }

    /**
     * Wraps the link URL and the description in one paragraph each and converts them to a Spanned.
     * With no view, an empty string is converted. API 24 and above need the flags overload, and
     * FROM_HTML_MODE_LEGACY keeps the output of the older call.
     */
    protected Spanned buildHtmlText() {
        StringBuilder htmlText = new StringBuilder("");
        if (articleView == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(htmlText.toString(), Html.FROM_HTML_MODE_LEGACY);
            }
            return Html.fromHtml(htmlText.toString());
        }

        if (StringUtils.isNotEmpty(articleView.getLinkUrl())) {
            htmlText.append("<p>");
            htmlText.append(articleView.getLinkUrl());
            htmlText.append("</p>");
        }

        if (StringUtils.isNotEmpty(articleView.getDescriptionText())) {
            htmlText.append("<p>");
            htmlText.append(articleView.getDescriptionText());
            htmlText.append("</p>");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText.toString(), Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(htmlText.toString());
    }

    /**
     * Parses the summary into blocks off the main thread. Each block is added together with the
     * total count, and refreshContent is called once after all blocks are added.
     */
    private void loadContentBlocks(String article) {
        disposables.add(feedContentParser.parseFeed(article).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ContentBlock>>() {
                    public void accept(List<ContentBlock> contentBlocks) throws Exception {
                        for (ContentBlock block : contentBlocks) {
                            articleView.addContentBlock(block, contentBlocks.size());
                        }
                        articleView.refreshContent();
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        timber.log.Timber.e(throwable, "Error retrieving content-blocks");
                    }
                }));
    }

    @Override
    public void bindView(ArticleView view) {
        // Must run before showArticle for results to reach a view.
        timber.log.Timber.i("Binding FeedDetailFragmentPresenter.");

        // A new container is needed because clearContent disposes the previous one, and additions
        // to a disposed CompositeDisposable are disposed at once.
        disposables = new CompositeDisposable();
        this.articleView = view;
    }

    @Override
    public void clearContent() {
        timber.log.Timber.i("Unbinding FeedDetailFragmentPresenter.");

        // Cancels every pending load, image and share subscription, so no callback reaches the
        // view after this call.
        disposables.dispose();
        this.articleView = null;
    }

    @Override
    public void loadImage(final String urlToImage, final ImageView imageView) {
        // The ImageView is captured directly rather than read from articleView, so this works
        // without a bound view until clearContent disposes the load.
        disposables.add(bitmapLoader.loadBitmap(urlToImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        imageView.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable e) throws Exception {
                        timber.log.Timber.w(e, "Unable to obtain image for imageview.");
                    }
                }));
    }

    @Override
    public void shareArticle(final IntentCallback callback) {
        // Precondition failures are reported through the callback instead of being thrown, so
        // callers handle every outcome in the same place.
        if (articleView == null) {
            callback.onError(new IllegalStateException("Attempting to create share-intent on a null-view-object."));
            return;
        }

        if (StringUtils.isEmpty(articleView.getTitleText())) {
            callback.onError(new IllegalStateException("Attempting to create share-intent without proper text-content"));
            return;
        }

        // Uri.EMPTY stands for "no file to attach".
        disposables.add(fileUriLoader.loadUri(articleView.getFirstImageUrl()).subscribeOn(Schedulers.io()).onErrorReturnItem(Uri.EMPTY)
                .flatMap(new Function<Uri, SingleSource<Intent>>() {
                    @Override
                    public SingleSource<Intent> apply(Uri uri) throws Exception {
                        // Runs on the io thread and reads articleView there, including through
                        // buildPlainText and buildHtmlText.
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The title is wrapped in single quotes; for example, a title Foo gives
                        // the subject 'Foo'.
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, '\'' + articleView.getTitleText() + '\'');
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, buildPlainText());
                        // Both a plain and an HTML version are attached, so the receiving app can
                        // pick whichever it supports.
                        intent.putExtra(android.content.Intent.EXTRA_HTML_TEXT, buildHtmlText());

                        // A reference comparison is enough because onErrorReturnItem() emits the very
                        // Uri.EMPTY instance as the default.
                        if (uri != Uri.EMPTY) {
                            // The file is attached only when loadUri succeeded; on its failure the
                            // intent still carries text but no stream.
                            intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                        }

                        return Single.just(intent);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) {
                        // Delivered on the main thread because of observeOn. An error inside the
                        // flatMap reaches onError below, while a loadUri failure has already been
                        // turned into Uri.EMPTY.
                        callback.onSuccess(intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callback.onError(e);
                    }
                }));
    }
}
