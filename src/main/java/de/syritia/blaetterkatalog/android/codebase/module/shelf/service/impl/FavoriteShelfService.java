/*
 * Shelf service for elements marked as favorites: it lists flagged elements whose favorite field
 * is true. It also records a per-element count found by walking the shelves of the selected shelf.
 * It has no index lookup of its own and reports 0 for every issue.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.ResultConsumer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;

import java.util.List;

import com.squareup.otto.Bus;

public class FavoriteShelfService extends BaseShelfService {
  private final CatalogRepository repository;

  protected FavoriteShelfService(
      ShelfRepository shelfDataSource,
      Bus settings,
      CatalogRepository elementRepository,
      ShelfPredicateBuilder params) {
    super(shelfDataSource, elementRepository, settings, params);
    this.repository = elementRepository;
  }

  @Override
  protected List<Element> createElements(ElementContainer elementContainer,
                                                Shelf selectedShelf,
                                                PreferencesEditor editor) {
    List<Element> elements = repository.findWithFlag(
        selectedShelf,
        editor,
        true,
        new ResultConsumer[]{repository.setBoolean("element.favorite", true)});

    return elements;
  }

  @Override
  public Integer countMatchingIssues(Element element, ElementContainer elementContainer, Shelf selectedShelf) {
    // The editor is shared by every shelf in the loop and committed once afterwards. The first
    // shelf whose saveCatalog call returns a non-null count ends the search.
    PreferencesEditor editor = repository.query();
    Integer count = null;
    for (Shelf shelf : findShelvesFor(selectedShelf, editor)) {
      count = repository.saveCatalog(element, shelf, editor);
      if (count != null) break;
    }
    editor.commit();

    // The count found above is also written to the element's sort order before being returned.
    element.setSortOrder(count);
    return count;
  }


  @Override
  public Integer indexOfIssue(ElementGroup element, Shelf catalogSource, int mediaSource) {
    return Integer.valueOf(0);
  }

}
