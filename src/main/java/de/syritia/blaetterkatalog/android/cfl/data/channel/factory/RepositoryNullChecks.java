/*
 * Static helper that hands its RealmFeedRepository argument straight back typed as
 * MagazineRepository; the factory calls it before its own not-null check.
 */
package de.syritia.blaetterkatalog.android.cfl.data.channel.factory;

import de.syritia.blaetterkatalog.android.cfl.data.channel.repository.RealmFeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.MagazineRepository;

public abstract class RepositoryNullChecks {

  static MagazineRepository nullCheck(RealmFeedRepository repository) {
    return repository;
  }
}
