package de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.NewsArticle;
import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.AtomFeed;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateParser;

import java.text.ParseException;

import timber.log.Timber;

public class AtomFeedMapper {

  /**
   * Used for two fields, cover/feedLink and source, because both are Asset values on the entity
   * side.
   */
  private final FeedLinkMapper feedLinkMapper;
  private final CategoryMapper categoryMapper;
  private final AuthorMapper authorMapper;
  private final LinkMapper linkMapper;
  private final ContentMapper contentMapper;
  private final ImageMapper imageMapper;
  private final EntryMapper entryMapper;

  public AtomFeedMapper(
      FeedLinkMapper feedLinkMapper,
      CategoryMapper categoryMapper,
      AuthorMapper authorMapper,
      LinkMapper linkMapper,
      ContentMapper contentMapper,
      ImageMapper imageMapper,
      EntryMapper entryMapper) {
    this.feedLinkMapper = feedLinkMapper;
    this.categoryMapper = categoryMapper;
    this.authorMapper = authorMapper;
    this.linkMapper = linkMapper;
    this.contentMapper = contentMapper;
    this.imageMapper = imageMapper;
    this.entryMapper = entryMapper;
  }

  /**
   * Builds a new AtomFeed from the entity. Each nested list or object is whatever the matching
   * mapper returns for the entity field, so null handling inside those parts belongs to those
   * mappers.
   */
  public AtomFeed toDomain(NewsArticle atomFeed) {
    if (atomFeed == null) {
      return null;
    }

    AtomFeed domain = new AtomFeed();

    domain.setTitle(atomFeed.getTitle());
    domain.setFeedLink(feedLinkMapper.toDomain(atomFeed.getCover()));

    // A ParseException only clears the date. Every other field is still mapped, so a bad stored
    // date never drops the whole feed.
    try {
      domain.setPublishedDateText(DateParser.parse(atomFeed.getPublishedDate()));
    } catch (ParseException e) {
      domain.setPublishedDateText(null);
      Timber.e(e, "Could not parse date from persistence.");
    }

    domain.setCategories(categoryMapper.toDomain(atomFeed.getSections()));
    domain.setAuthors(authorMapper.toDomain(atomFeed.getPhotos()));
    domain.setLinks(linkMapper.toDomain(atomFeed.getVideos()));
    domain.setContents(contentMapper.toDomain(atomFeed.getTexts()));
    domain.setImages(imageMapper.toDomain(atomFeed.getRelatedPhotos()));

    // The entity's single link field feeds the domain entry. toEntity reads it back through
    // getEntries.
    domain.setEntry(entryMapper.toDomain(atomFeed.getLink()));

    domain.setUrl(atomFeed.getUrl());
    // Source goes through the same FeedLinkMapper as cover, so both come out as FeedLink with url
    // and title.
    domain.setSource(feedLinkMapper.toDomain(atomFeed.getSource()));
    domain.setCategory(atomFeed.getCategory());

    return domain;
  }

  public NewsArticle toEntity(AtomFeed atomFeed) {
    if (atomFeed == null) {
      return null;
    }

    NewsArticle entity = new NewsArticle();
    // Stored feeds are found by their title (see AtomFeedRepositoryImpl.observeCatalog).
    entity.setId(atomFeed.getTitle());
    entity.setTitle(atomFeed.getTitle());
    entity.setCover(this.feedLinkMapper.toEntity(atomFeed.getFeedLink()));

    try {
      entity.setPublishedDate(DateParser.parse(atomFeed.getPublishedDateText()));
    } catch (ParseException e) {
      entity.setPublishedDate(null);
      Timber.e(e, "Could not parse date from data-model.");
    }

    entity.setSections(this.categoryMapper.toEntity(atomFeed.getCategories()));
    entity.setPhotos(this.authorMapper.toEntity(atomFeed.getAuthors()));
    entity.setVideos(this.linkMapper.toEntity(atomFeed.getLinks()));
    entity.setTexts(this.contentMapper.toEntity(atomFeed.getContents()));
    entity.setRelatedPhotos(this.imageMapper.toEntity(atomFeed.getImages()));
    entity.setLink(this.entryMapper.toEntity(atomFeed.getEntries()));

    // feed url
    entity.setUrl(atomFeed.getUrl());
    entity.setSource(feedLinkMapper.toEntity(atomFeed.getSource()));
    entity.setCategory(atomFeed.getCategory());

    return entity;
  }
}
