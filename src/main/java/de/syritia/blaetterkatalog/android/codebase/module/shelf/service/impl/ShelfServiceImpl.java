/*
 * Serves catalog data to the app by combining five repositories, a settings store, the localizer's
 * current language and target group, and a router that picks a syncer for each shelf type. Most
 * lookups start from getShelves, which builds a ShelfPredicate from the selected language
 * identifier, the current target group identifier and the stored archive year and month, and
 * repeats the query without the period when nothing matches. Selection changes run through a
 * PreferencesEditor obtained with queryWithFlag(false): items are updated one by one, the editor
 * is committed once, and an event is posted on the Otto bus. The constructor registers the
 * instance on that bus, so the subscriber methods receive deauthentication and target group
 * events. Settings keys written in openElements and loadShelf carry the current shelf identifier
 * and its URL parameter between calls.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.PreferencesEditor;
import de.syritia.blaetterkatalog.android.codebase.app.ResultConsumer;
import de.syritia.blaetterkatalog.android.codebase.app.core.event.TargetGroupChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.appstate.event.TargetGroupUpdatedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BooleanFieldSetter;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.ChainedRealmAction;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.StringFieldSetter;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Country;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.app.push.PushTokenRegistrar;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ValidatedElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.GroupRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ProductRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverCacheSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverCacheUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ShelfServiceImpl
  implements CatalogService
{
  private final com.squareup.otto.Bus eventBus;
  protected final ShelfRepository shelfRepository;
  private final CatalogRepository elementRepository;
  private final ProductRepository selectionRepository;
  private final GroupRepository groupSelectionRepository;
  private final ElementRepository shelfGroupRepository;
  private final ShelfServiceRouter syncerFactory;
  private final Localizer appState;
  private final Context context;
  private final Settings settings;
  /**
   * Unboxed in getOnlineElements, so it must be non-null whenever that method runs.
   */
  private final Boolean showPurchased;
  /**
   * Selects which URL query parameter loadShelf extracts and stores: groupId when true, frg when
   * false.
   */
  private final Boolean useGroupParam;
  
  public ShelfServiceImpl(ShelfRepository shelfRepository, CatalogRepository elementRepository, ProductRepository selectionRepository, GroupRepository groupSelectionRepository, ElementRepository shelfGroupRepository, ShelfServiceRouter syncerFactory, com.squareup.otto.Bus eventBus, Localizer appState, Context context, Settings settings, Boolean showPurchased, boolean useGroupParam, ShelfPredicateBuilder config) {
    this.shelfRepository = shelfRepository;
    this.elementRepository = elementRepository;
    this.selectionRepository = selectionRepository;
    this.groupSelectionRepository = groupSelectionRepository;
    this.shelfGroupRepository = shelfGroupRepository;
    this.syncerFactory = syncerFactory;
    this.eventBus = eventBus;
    this.appState = appState;
    this.context = context;
    this.settings = settings;
    this.showPurchased = showPurchased;

    this.useGroupParam = useGroupParam;

    // Registering here makes the subscriber methods live as soon as construction finishes, and the
    // bus keeps a reference to this instance from then on.
    eventBus.register(this);
  }
  
  /**
   * Condition on element.favorite being TRUE, applied per shelf in getDownloadingElements.
   */
  private ResultConsumer createFavoriteFilter() {
    return new BooleanFieldSetter("element.favorite", Boolean.TRUE);
  }
  
  /**
   * True only when the localizer, its language provider and the selected language are all
   * non-null; callers check it before chaining those getters.
   */
  private boolean hasCurrentShelf() {
    return (this.appState != null && this.appState.getCatalogLanguageProvider() != null && this.appState.getCatalogLanguageProvider().getSelectedLanguage() != null);
  }
  
  /**
   * Same null chain as hasCurrentShelf, but through the target group manager to the current target
   * group.
   */
  private boolean hasCurrentArchive() {
    return (this.appState != null && this.appState.getTargetGroupManager() != null && this.appState.getTargetGroupManager().getCurrentTargetGroup() != null);
  }
  
  /**
   * Reads the stored "fcm.token". A non-empty token is registered on a new background thread; an
   * empty or missing one (the default is "") leads to requestToken on the calling thread instead.
   */
  private void updatePushToken() {
    final PushTokenRegistrar tokenRegistrar = new PushTokenRegistrar(this.context, this.settings, this.appState);
    final String token = this.settings.getString("fcm.token", "");
    if (!token.isEmpty()) {
      (new Thread(new Runnable() {
            @Override
            public void run() {
              tokenRegistrar.registerToken(token, false, null);
            }
          })).start();
    } else {
      tokenRegistrar.requestToken(false, null);
    } 
  }

  @Override
  public List<ShelfType> getShelfTypes() {
    return this.shelfGroupRepository.queryAll(null);
  }
  
  @Override
  public ElementGroup findGroup(String groupIdentifier) {
    // Returns the element only when it reports itself as a container, cast to ElementGroup; an
    // unknown identifier and a plain element both give null.
    Element group = this.elementRepository.findByIdent(groupIdentifier);
    if (group != null && group.isContainer()) {
      return (ElementGroup)group;
    }
    return null;
  }

  @Override
  public Shelf findShelf(String shelfIdentifier) {
    // With no shelf repository this returns null rather than throwing.
    if (this.shelfRepository == null) {
      return null;
    }

    return this.shelfRepository.findByIdent(shelfIdentifier);
  }
  
  @Override
  public Shelf findShelfByName(String shelfIdentifier) {
    return this.shelfRepository.findByName(shelfIdentifier);
  }
  
  @Override
  public List<Shelf> getLoadedShelves() {
    return this.shelfRepository.findAllCatalogs();
  }
  
  @Override
  public Shelf findShelfByUrl(String originalUrl) {
    // The URL is passed to findByName, so the match is on whatever the repository compares by
    // name. A found shelf gets its top-level groups attached, the same way openShelf does by
    // identifier.
    Shelf group = this.shelfRepository.findByName(originalUrl);
    if (group != null)
      group.setElements(this.elementRepository.queryGroups(group, group, null, new ResultConsumer[0])); 
    return group;
  }

  @Override
  public void setCurrentElementId(String currentElementId) {
    // CoverCacheUtils is posted before the selection change and CoverCacheSettings after the
    // commit, so listeners see both ends of the change.
    this.eventBus.post(new CoverCacheUtils());
    PreferencesEditor modifier = this.selectionRepository.queryWithFlag(Boolean.valueOf(false));
    List<Country> countries = this.selectionRepository.queryAll(modifier);

    for (int i = 0; i < countries.size(); i++) {
      // Each country whose name equals the id becomes selected and every other one deselected.
      // Example: A selected, B not, id "B" gives A false and B true, and both are updated; a
      // country already in the right state is not written. The id must be non-null, since equals
      // is called on it.
      boolean reselect = currentElementId.equals(((Country)countries.get(i)).getName());
      if (((Country)countries.get(i)).isSelected() != reselect) {
        ((Country)countries.get(i)).setSelected(reselect);
        this.selectionRepository.update(countries.get(i), modifier);
      } 
    } 
    // All updates go through the same editor and are committed once after the loop.
    modifier.commit();
    this.eventBus.post(new CoverCacheSettings());
  }

  /**
   * Loads a shelf by identifier and fills its elements with the top-level groups queried under
   * that shelf; returns null when no shelf matches.
   */
  public Shelf openShelf(String ident) {
    Shelf shelf = this.shelfRepository.findByIdent(ident);
    if (shelf != null)
      shelf.setElements(this.elementRepository.queryGroups(shelf, shelf, null, new ResultConsumer[0])); 
    return shelf;
  }
  
  @Override
  public List<Element> getDownloadingElements() {
    // Gathers favourite-filtered elements over every shelf from getShelves; a shelf whose query
    // returns null adds nothing.
    List<Element> list = new ArrayList<Element>();
    List<Shelf> shelves = getShelves();
    for (Shelf shelf : shelves) {
      List<Element> groups = this.elementRepository.findFiltered(shelf, null, new ResultConsumer[] { createFavoriteFilter() });
      if (groups != null)
        list.addAll(groups); 
    } 
    return list;
  }
  
  @Override
  public List<Element> getExtractingElements() {
    List<Element> list = new ArrayList<Element>();
    // The selected language identifier is used as the shelf identifier. No selection, a blank
    // identifier or an unknown shelf leaves the empty list.
    if (hasCurrentShelf()) {
      CatalogLanguage currentCountry = this.appState.getCatalogLanguageProvider().getSelectedLanguage();
      Shelf shelf = null;
      if (currentCountry != null && isNonEmpty(currentCountry.getIdentifier())) {
        shelf = openShelf(currentCountry.getIdentifier());
      } else {
        
        shelf = null;
      } 
      if (shelf != null)
        list = this.elementRepository.findAllForUser(shelf, null); 
    } 
    return list;
  }
  
  @Override
  public List<Element> getRequestedElements() {
    return this.elementRepository.queryList(null, new ResultConsumer[] {
          this.elementRepository
          .delete("products") });
  }

  @Override
  public List<Element> getAllElements() {
    // Wraps the repository result in a new ArrayList, so callers get their own list to change.
    return new ArrayList<Element>(this.elementRepository.queryAll(null));
  }
  
  @com.squareup.otto.Subscribe
  public void onDeAuthenticationSucceeded(security.client.android.core.auth.session.DeAuthenticationSucceededEvent deAuthenticationSuccessEvent) {
    // Clears all shelves through one editor, committed once, when deauthentication succeeds.
    PreferencesEditor modifier = this.shelfRepository.queryWithFlag(Boolean.valueOf(false));
    this.shelfRepository.clearAll(modifier);
    modifier.commit();
  }
  
  @com.squareup.otto.Subscribe
  public void onTargetGroupSelected(TargetGroupChangedEvent event) {
    // Only selection events act. The current target group's name is read from the localizer, so a
    // current group must exist at that point.
    if (event.isSelected()) {
      String targetGroup = this.appState.getTargetGroupManager().getCurrentTargetGroup().getName();
      // The group selection is applied in both branches; without a network the only difference is
      // a short toast (duration 0) shown first.
      if (NetworkUtils.isNetworkAvailable(this.context)) {
        applyGroupSelection(targetGroup);
        
        return;
      } 
      Toast.makeText(this.context, this.appState
          .getTranslator()
          .translate(R.string.download_error_no_internet), 0).show();
      applyGroupSelection(targetGroup);
      
      return;
    } 
  }

  /**
   * Returns "" for a null URL; otherwise the groupId query value, which is null when the parameter
   * is absent. A query "?groupId=42" yields "42".
   */
  private String getGroupIdFromUrl(String originalUrl) {
    if( originalUrl != null ) {
      Uri uri = Uri.parse(originalUrl);
      return uri.getQueryParameter("groupId");
    }
    return "";
  }

  private boolean isNonEmpty(String targetGroup) {
    return (targetGroup != null && !targetGroup.isEmpty());
  }
  
  @Override
  public void openElements(List<String> types, Activity context, boolean createNew) {
    this.syncerFactory.serviceForNames(types).openShelfIssues(types, context, createNew, this.settings);
    loadShelf(getShelves().get(0));
    String shelfIdent = this.settings.getStringOrNull("bkcurrentshelf");
    this.settings.store("bkcurrentshelf", getShelves().get(0).getIdentifier(), Settings.StorageType.SHARED_PREFS);
    // Re-register for push messages once the current shelf has changed.
    if (shelfIdent == null || !shelfIdent.equals(getShelves().get(0).getIdentifier())) {
      // A missing key defaults to "false", so the push token is updated unless a value other than
      // "false" is stored.
      String groupIdentifier = this.settings.getString("gcm_settings_identifier", "false");

      if (groupIdentifier.equals("false")) {
        updatePushToken();
      }
    }
  }

  /**
   * Same as getGroupIdFromUrl but for the frg query parameter; null URL gives "", absent parameter
   * gives null.
   */
  private String getFrgFromUrl(String originalUrl) {
    if( originalUrl != null ) {
      Uri uri = Uri.parse(originalUrl);
      return uri.getQueryParameter("frg");
    }
    return "";
  }
  
  @Override
  public List<Element> getFavoriteElements() {
    // Queries elements with one chained consumer holding three downloadStatus conditions:
    // DOWNLOADED, DOWNLOADING and REQUESTED.
    return this.elementRepository.queryList(null, new ResultConsumer[] { new ChainedRealmAction(
          new ArrayList(Arrays.asList(new StringFieldSetter("downloadStatus", DownloadStatus.DOWNLOADED
              
              .name()), new StringFieldSetter("downloadStatus", DownloadStatus.DOWNLOADING
              
              .name()), new StringFieldSetter("downloadStatus", DownloadStatus.REQUESTED
              
              .name())))) });
  }
  
  @Override
  public Element findElementByIdentifier(String ident) {
    return this.elementRepository.findByIdent(ident);
  }

  @Override
  public List<Element> getDownloadedElements() {
    // The only consumer is the one returned by setBoolean("updateAvailable", TRUE) on the element
    // repository.
    return this.elementRepository.queryList(null, new ResultConsumer[] {
          this.elementRepository
          .setBoolean("updateAvailable", Boolean.TRUE) });
  }

  @Override
  public List<Element> getOnlineElements() {
    // Uses createDownloadedFilter per shelf, adding the purchased condition only when
    // showPurchased is true; null results are skipped.
    List<Element> list = new ArrayList<Element>();
    List<Shelf> shelves = getShelves();
    for (Shelf shelf : shelves) {
      List<Element> groups = this.elementRepository.findFiltered(shelf, null, new ResultConsumer[] { createDownloadedFilter(this.showPurchased.booleanValue()) });
      if (groups != null) list.addAll(groups);
    }
    return list;
  }

  @Override
  public List<Element> getPurchasedElements() {
    List<Element> list = new ArrayList<Element>();
    // The current target group's identifier is used as the shelf identifier, and the shelf's
    // loaded elements are then filtered in memory by isFavorite.
    if (hasCurrentArchive()) {
      CatalogLanguage countryContainer = this.appState.getTargetGroupManager().getCurrentTargetGroup();

      Shelf shelf = null;

      if (countryContainer != null && 
          isNonEmpty(countryContainer.getIdentifier())) {
        
        shelf = openShelf(countryContainer.getIdentifier());
      } else {
        shelf = null;
      } 
      if (shelf != null)
        for (Element localElement : shelf.getElements()) {
          if (localElement.isFavorite()) {
            list.add(localElement);
          }
        }  
    } 
    return list;
  }

  /**
   * Selects every target group whose name equals targetGroup and deselects the rest, writing only
   * groups whose flag changes. Example: groups X selected and Y, argument "Y", so X and Y are both
   * updated. TargetGroupUpdatedEvent is posted only after the commit.
   */
  public void applyGroupSelection(String targetGroup) {
    PreferencesEditor modifier = this.groupSelectionRepository.queryWithFlag(Boolean.valueOf(false));
    List<TargetGroup> groups = this.groupSelectionRepository.queryAll(modifier);

    for (int i = 0; i < groups.size(); i++) {
      boolean reselect = targetGroup.equals(((TargetGroup)groups.get(i)).getName());
      if (((TargetGroup)groups.get(i)).isSelected() != reselect) {
        ((TargetGroup)groups.get(i)).setSelected(reselect);
        this.groupSelectionRepository.update(groups.get(i), modifier);
      }
    }
    modifier.commit();
    this.eventBus.post(new TargetGroupUpdatedEvent());
  }

  private boolean isStandalone(Element element2) {
    // True only when the element is orphaned, not available offline and not a favourite;
    // openElement uses this to choose removal over insertion.
    return (element2.isOrphaned() && !element2.isOfflineAvailable() && !element2.isFavorite());
  }
  
  @Override
  public boolean hasElement(String elementName) {
    return this.shelfRepository.exists(elementName);
  }
  
  @Override
  public ElementGroup createGroup(String name, String targetGroup) {
    return this.elementRepository.findGroup(name, targetGroup);
  }
  
  @Override
  public List<Shelf> getShelves() {
    // Either identifier stays null when the localizer has no current language or target group.
    String targetGroup = null;
    String shelfident = null;
    
    if (hasCurrentShelf()) {
      shelfident = this.appState.getCatalogLanguageProvider().getSelectedLanguage().getIdentifier();
    }
    if (hasCurrentArchive()) {
      targetGroup = this.appState.getTargetGroupManager().getCurrentTargetGroup().getIdentifier();
    }

    String selectedArchiveYear =  this.settings.getString("ARCHIVE_SELECTED_YEAR", (String)null);
    // A stored year of "current" is treated the same as no year, and the month below follows the
    // same rule.
    if( selectedArchiveYear != null && selectedArchiveYear.equals("current") ) {
        selectedArchiveYear = null;
    }

    String selectedArchiveMonth =  this.settings.getString("ARCHIVE_SELECTED_MONTH", (String)null);
    if( selectedArchiveMonth != null && selectedArchiveMonth.equals("current") ) {
      selectedArchiveMonth = null;
    }

    // Only shelves of the DEFAULT and SPECIALS categories are requested.
    ShelfPredicate predicate = new ShelfPredicate(shelfident, targetGroup,
            Arrays.asList(new String[] { ShelfCategory.DEFAULT.name(), ShelfCategory.SPECIALS.name() }), selectedArchiveYear, selectedArchiveMonth);

    // The result must be non-null, since its size is read next.
    List<Shelf> result = this.shelfRepository.findByShelf(predicate, null);

    // Nothing for the selected archive period: retry without year and month.
    if (result.size() == 0) {
        // The retry passes "" for year and month, not null, while keeping the language, target
        // group and categories.
        predicate = new ShelfPredicate(shelfident, targetGroup, Arrays
                .asList(new String[] { ShelfCategory.DEFAULT
                        .name(), ShelfCategory.SPECIALS.name() }), "", "");
        
        result = this.shelfRepository.findByShelf(predicate, null);
    } 

    return result;
  }

  @Override
  public Element findElementById(Long elementId) {
    return this.elementRepository.findElementById(elementId);
  }

  @Override
  public Element getCurrentElement() {
      // Picks the first shelf whose type name is DEFAULT and returns its first leaf element
      // through getFirstElement; null when there is no such shelf or it has no elements.
      Shelf selectedSh = null;
      Iterator<Shelf> localIterator = getShelves().iterator();
      
      while( localIterator.hasNext() ) {
        Shelf shelf = (Shelf)localIterator.next();
        if (shelf.getShelfType().getName().equals(ShelfCategory.DEFAULT.name())) {
          selectedSh = shelf;
          break;
        } 
      } 
      
      return (selectedSh != null) ? 
        getFirstElement(this.elementRepository.queryGroups(selectedSh, selectedSh, null), selectedSh) : null;
  }
  
  @Override
  public List<String> filterIdentifiersToBeLoaded(List<String> ids) {
    return this.elementRepository.filterIdents(ids);
  }
  
  @Override
  public List<Element> getElementsInStatus(DownloadStatus status) {
    // Uses the current target group's identifier as the shelf identifier and keeps the shelf's
    // elements whose download status equals the argument. Each element's status must be non-null
    // for the comparison.
    List<Element> list = new ArrayList<Element>();
    if (hasCurrentArchive()) {
      CatalogLanguage countryContainer = this.appState.getTargetGroupManager().getCurrentTargetGroup();
    
      Shelf shelf = null;

      if (countryContainer != null && 
          isNonEmpty(countryContainer.getIdentifier())) {
        
        shelf = openShelf(countryContainer.getIdentifier());
      } else {
        shelf = null;
      } 
      if (shelf != null)
        for (Element localElement : shelf.getElements()) {
          if (localElement.getDownloadStatus().equals(status)) {
            list.add(localElement);
          }
        }  
    } 
    return list;
  }
  
  @Override
  public List<Element> getElementsWithStatus(DownloadStatus status) {
    // The shelf opened from the selected language only decides whether the query runs; the query
    // itself receives the status and not the shelf.
    List<Element> list = new ArrayList<Element>();
    if (hasCurrentShelf()) {
      CatalogLanguage countryContainer = this.appState.getCatalogLanguageProvider().getSelectedLanguage();
      
      Shelf shelf = null;
      
      if (countryContainer != null && 
        isNonEmpty(countryContainer.getIdentifier()))
        shelf = openShelf(countryContainer.getIdentifier()); 
      if (shelf != null)
        list = this.elementRepository.findByQuery(status, null); 
    } 
    return list;
  }
  
  @Override
  public List<Element> getElementsByStatus(DownloadStatus status) {
    // The status is matched as its toString() text against downloadStatus; a null status throws
    // here.
    return this.elementRepository.queryList(null, new ResultConsumer[] {
          this.elementRepository
          .setString("downloadStatus", status
            
            .toString()) });
  }
  
  @Override
  public boolean isElementInShelf(ElementContainer selectedElement, Shelf selectedShelf) {
    // Null arguments give false, identical identifiers give true, and any other pair is decided by
    // isOwned on the repository.
    if (selectedElement == null || selectedShelf == null)
      return false; 
    if (selectedElement.getIdentifier().equals(selectedShelf.getIdentifier()))
      return true; 
    return this.elementRepository.isOwned(selectedElement.getIdentifier(), selectedShelf
        .getIdentifier(), null);
  }
  
  @Override
  public void deleteShelf(Shelf selectedShelf) {
    this.shelfRepository.delete(selectedShelf, null);
  }
  
  @Override
  public Element resolveElementCopy(Element localElement) {
    // The favourite flag is cleared before the element is handed to insert. refreshElement
    // does the same with the flag set to true.
    localElement.setFavorite(false);
    // Stores the element through the repository and returns what insert returns.
    return this.elementRepository.insert(localElement, null);
  }
  
  /**
   * Descends through containers until a plain element is found. Example: a list [group G] whose
   * groups are [element E] returns E. An empty list at any level gives null, and the recursion is
   * as deep as the group nesting.
   */
  private Element getFirstElement(List<Element> list, Shelf shelf) {
    if (list.size() > 0) {
      if (list.get(0) instanceof ElementContainer) {
        // A stored group comes without its elements; they are queried under the same shelf.
        return getFirstElement(this.elementRepository.queryGroups((ElementContainer)list.get(0), shelf, null), shelf);
      }
      return list.get(0);
    } 
    return null;
  }
  
  @Override
  public void openElementsWithFlags(List<String> types, Activity context, boolean updateForcedOffline, boolean createProductDates) {
    // Forwards to the syncer that the router picks for the type names, passing the settings along.
    this.syncerFactory.serviceForNames(types).openShelfIssuesForced(types, context, updateForcedOffline, this.settings, createProductDates);
  }
  
  @Override
  public void loadElements(ElementContainer group, Shelf shelf) {
    // The shelf's type decides which syncer receives the group.
    this.syncerFactory.serviceForKey(shelf.getShelfType()).addIssue(group, shelf);
  }
  
  @Override
  public void updateShelf(Shelf shelf, boolean purgeAppData, boolean createProductDates) {
    // The shelf's type selects the syncer that refreshes it.
    this.syncerFactory.serviceForKey(shelf.getShelfType()).refreshShelf(shelf, purgeAppData, createProductDates);
  }

  @Override
  public void addCountry(Country country) {
    // Writes the country without an editor, unlike the batched update in setCurrentElementId.
    this.selectionRepository.update(country, null);
  }

  @Override
  public void selectTargetGroup(TargetGroup targetGroup) {
    // Writes the target group directly, without the batching used by applyGroupSelection.
    this.groupSelectionRepository.update(targetGroup, null);
  }

  @Override
  public void refreshShelvesOfType(ShelfType shelfCategory) {
    this.shelfGroupRepository.update(shelfCategory, null);
  }
  
  @Override
  public void replaceShelf(Shelf srcGroup, Shelf trgGroup) {
    this.shelfRepository.replaceCatalog(srcGroup, trgGroup, null);
  }
  
  @Override
  public void openElement(final Element element, final Activity handler, boolean updateCopy) {
    // hasCatalog is checked only when the "shelf.orphaned.group.enabled" setting is true and
    // updateCopy is set, and it runs before any removal or insert, so it reflects the state before
    // this change.
    final PreferencesEditor modifier = this.elementRepository.queryWithFlag(Boolean.valueOf(false));
    final boolean stillVisibleAfterUpdate = (this.settings
      .getBoolean("shelf.orphaned.group.enabled", "false") && updateCopy) ? this.elementRepository.hasCatalog(element, modifier) : false;

    // Standalone elements are removed and announced with ElementHolder; all others are inserted
    // and the returned copy is announced with ValidatedElement.
    if (isStandalone(element)) {
      this.elementRepository.removeCatalog(element, modifier);
      // Committing before finishIfEmptyShelf writes the removal before that method starts its own
      // editor.
      modifier.commit();
      if (handler != null && stillVisibleAfterUpdate)
        finishIfEmptyShelf(handler); 
      this.eventBus.post(new ElementHolder(element));
    } else {
      
      Element copy = this.elementRepository.insert(element, modifier);
      // Same order as the removal branch: commit first, then the optional shelf check, then the
      // event.
      modifier.commit();
      if (handler != null && stillVisibleAfterUpdate) {
        finishIfEmptyShelf(handler);
      }
      this.eventBus.post(new ValidatedElement(copy));
    } 
  }
  /**
   * Reopens the DEFAULT and SPECIALS shelves, then counts the visible elements. When exactly one
   * remains, onBackPressed is queued on the UI thread, since this can run off it.
   */
  private void finishIfEmptyShelf(final Activity handler) {
    openElementsWithFlags(Arrays.asList(new String[] { ShelfCategory.DEFAULT
            .name(), ShelfCategory.SPECIALS.name() }), handler, false, true);
    
    final PreferencesEditor modifier = this.elementRepository.queryWithFlag(Boolean.valueOf(false));
    final List<Element> list = this.elementRepository.findAllVisible(modifier);
    
    if (list.size() == 1) {
      handler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              handler.onBackPressed();
            }
          });
    }
    modifier.commit();
  }

  @Override
  public Integer saveElement(Element selectedElement, ElementContainer selectedGroup, Shelf shelf) {
    // Delegates to the syncer chosen by the shelf's type and returns its count unchanged.
    return this.syncerFactory.serviceForKey(shelf.getShelfType()).countMatchingIssues(selectedElement, selectedGroup, shelf);
  }
  
  @Override
  public Integer saveGroup(ElementGroup group, Shelf shelf, int position) {
    // The shelf type picks the syncer, which computes the index for the group and position.
    return this.syncerFactory.serviceForKey(shelf.getShelfType()).indexOfIssue(group, shelf, position);
  }

  @Override
  public Element refreshElement(Element selectedElement) {
    // Unlike resolveElementCopy, the favourite flag is set to true before insert.
    selectedElement.setFavorite(true);
    return this.elementRepository.insert(selectedElement, null);
  }

  @Override
  public void loadShelf(Shelf shelf) {
    if( this.useGroupParam ) {
        // The shelf URL is parsed, and the groupId query parameter is stored. If the
        // parameter is absent or empty, "" is stored, so no value from an earlier shelf remains.
        String groupParamId = getGroupIdFromUrl(shelf.getUrl());

        if( StringUtils.isNotEmpty(groupParamId)) {
            this.settings.store("current_groupid_param", groupParamId, Settings.StorageType.SHARED_PREFS);
        }else {
            this.settings.store("current_groupid_param", "", Settings.StorageType.SHARED_PREFS);
        }
    }else{
        // Same pattern for the frg parameter, stored under "current_shelf_param", with "" when it
        // is absent or empty.
        String frgParamId = getFrgFromUrl(shelf.getUrl());

        if( StringUtils.isNotEmpty(frgParamId)) {
            this.settings.store("current_shelf_param", frgParamId, Settings.StorageType.SHARED_PREFS);
        }else{
            this.settings.store("current_shelf_param", "", Settings.StorageType.SHARED_PREFS);
        }
    }
  }

  private static ResultConsumer createDownloadedFilter(boolean purchasedOnly) {
    // Collects downloadStatus DOWNLOADED and the GROUP and USER_GROUP element types, plus
    // purchased TRUE only when purchasedOnly is set: three conditions otherwise, four with it,
    // combined in one ChainedRealmAction.
    List conditions = new ArrayList();

    conditions.add(new StringFieldSetter("element.downloadStatus", DownloadStatus.DOWNLOADED.name()));
    conditions.add(new StringFieldSetter("element.elementType.name", ElementType.GROUP.name()));
    conditions.add(new StringFieldSetter("element.elementType.name", ElementType.USER_GROUP.name()));
    if (purchasedOnly)
      conditions.add(new BooleanFieldSetter("element.purchased", Boolean.TRUE)); 
    return new ChainedRealmAction(conditions);
  }
}
