/*
 * Shelf service that lists and counts only group elements whose download status is DOWNLOADED,
 * optionally limited to purchased ones. Every group query shares one filter built from the
 * purchasedOnly flag. Results are looked up shelf by shelf through the base class's
 * findShelvesFor, stopping at the first shelf that yields a result.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.ResultConsumer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;

import java.util.List;

import com.squareup.otto.Bus;

public class DownloadedGroupsShelfService extends BaseShelfService {
  private final CatalogRepository repository;

  /**
   * Unboxed in buildDownloadedGroupFilter, so it must not be null.
   */
  private final Boolean purchasedOnly;

  private final ShelfFilter pagination;

  public DownloadedGroupsShelfService(
      ShelfRepository shelfDataSource,
      CatalogRepository elementRepository,
      Bus settings,
      ShelfPredicateBuilder params,
      Boolean purchasedOnly,
      ShelfFilter pagination) {
    super(shelfDataSource, elementRepository, settings, params);
    this.repository = elementRepository;
    this.purchasedOnly = purchasedOnly;
    this.pagination = pagination;
  }

  @Override
  protected List<Element> createElements(ElementContainer elementContainer,
                                                Shelf selectedShelf,
                                                PreferencesEditor editor) {
    return repository.queryGroups(elementContainer,
                                        selectedShelf,
                                        editor,
                                        buildDownloadedGroupFilter());
  }

  /**
   * Combines equality conditions into one batch: download status DOWNLOADED and element type GROUP
   * always, plus purchased true when purchasedOnly is set. The filter is rebuilt on each call
   * rather than stored.
   */
  private ResultConsumer buildDownloadedGroupFilter() {
    ResultConsumer filter;
    if (purchasedOnly) {
      filter =
          repository.batch(repository.setString("element.downloadStatus", DownloadStatus.DOWNLOADED.name()),
                           repository.setString("element.elementType.name", ElementType.GROUP.name()),
                           repository.setBoolean("element.purchased", true));
    } else {
      filter =
          repository.batch(repository.setString("element.downloadStatus", DownloadStatus.DOWNLOADED.name()),
                           repository.setString("element.elementType.name", ElementType.GROUP.name()));
    }
    return filter;
  }

  @Override
  public Integer countMatchingIssues(Element element, ElementContainer elementContainer, Shelf selectedShelf) {
    // The editor opened here serves every shelf in the loop and is committed once afterwards.
    PreferencesEditor editor = repository.queryWithFlag(false);
    Integer count = null;
    // Shelves are tried in the order findShelvesFor returns them. The first non-null count is
    // returned, and null is returned when no shelf gives one.
    for (Shelf shelf : findShelvesFor(selectedShelf, editor)) {
      count = repository.countCatalog(element,
                            elementContainer,
                            shelf,
                            editor);
      if (count != null) break;
    }
    editor.commit();
    return count;
  }


  @Override
  public Integer indexOfIssue(ElementGroup element, Shelf catalogSource, int mediaSource) {
    for (Shelf shelf : findShelvesFor(catalogSource, (PreferencesEditor) null)) {
      List<Element> elements = repository.queryCatalogs(
          element,
          shelf,
          null,
          buildDownloadedGroupFilter());
      // The first shelf with any matching group decides the result, and later shelves are not
      // queried. Its list is narrowed by the pagination filter for mediaSource, and the remaining
      // size is returned. 0 means no shelf matched.
      if (elements.size() > 0) {
        elements = pagination.filterElements(elements, mediaSource);
        return elements.size();
      }
    }
    return Integer.valueOf(0);
  }
}
