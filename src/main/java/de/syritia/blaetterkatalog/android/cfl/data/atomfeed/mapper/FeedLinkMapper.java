/*
 * Converts between the stored Asset and the domain FeedLink. In both directions a null input gives
 * null.
 */
package de.syritia.blaetterkatalog.android.cfl.data.atomfeed.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.model.Asset;
import de.syritia.blaetterkatalog.android.cfl.domain.atomfeed.model.FeedLink;

public class FeedLinkMapper {

  public FeedLinkMapper() {
  }

  /**
   * Copies url and title into a new FeedLink. The Asset id is not carried over.
   */
  public FeedLink toDomain(Asset link) {
    if (link == null) {
      return null;
    }
    FeedLink domain = new FeedLink();
    domain.setUrl(link.getUrl());
    domain.setTitle(link.getTitle());
    return domain;
  }

  public Asset toEntity(FeedLink link) throws RuntimeException {
    if (link == null) {
      return null;
    }

    Asset entity = new Asset();
    // The entity id is derived from both url and title through Asset.combine. Two links with the
    // same url but different titles therefore get different ids.
    entity.setId(Asset.combine(link.getUrl(), link.getTitle()));
    entity.setTitle(link.getUrl());
    entity.setUrl(link.getUrl());
    return entity;
  }
}
