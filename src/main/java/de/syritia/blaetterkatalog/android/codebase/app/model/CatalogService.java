/*
 * Declares the operations the app's catalog model offers, with no state or logic of its own.
 * Lookups find elements, groups and shelves by numeric id, identifier, URL or name. Save methods
 * store elements and groups against a shelf and return an Integer. List queries filter elements by
 * DownloadStatus or by a named category. Shelf methods load, update, replace, refresh and delete
 * shelves. The open methods take an Activity along with the elements or identifiers; the rest use
 * only model types.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Country;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.TargetGroup;

import java.util.List;

public interface CatalogService {

    /**
     * Takes a numeric Long id, whereas findElementByIdentifier takes the String identifier;
     * callers must pass the key that matches the method.
     */
    public Element findElementById(Long id);

    public ElementGroup createGroup(String name, String identifier);

    public Shelf findShelf(String identifierValue);

    public Integer saveElement(Element element, ElementContainer container, Shelf shelf);

    /**
     * getElementsWithStatus, getElementsByStatus and getElementsInStatus share one signature. The
     * interface does not define how they differ, so read the implementation before picking one.
     */
    public List<Element> getElementsWithStatus(DownloadStatus downloadStatus);

    public List<Shelf> getShelves();

    public List<Shelf> getLoadedShelves();

    public Integer saveGroup(ElementGroup docChildren, Shelf collection, int count);

    public Shelf findShelfByUrl(String url);

    public ElementGroup findGroup(String identifier);

    public List<Element> getDownloadedElements();

    public List<String> filterIdentifiersToBeLoaded(List<String> identifiers);

    public void replaceShelf(Shelf shelfNow, Shelf shelfWithElements);

    /**
     * openElement takes an Element, while openElements and openElementsWithFlags take string
     * identifiers; the boolean flags are handed to the implementation as given.
     */
    public void openElement(Element newElement, Activity activity, boolean ignoreCurrentAndRelations);

    public List<ShelfType> getShelfTypes();

    public Shelf findShelfByName(String selectedName);

    public void selectTargetGroup(TargetGroup selectTargetGroup);

    public void openElements(List<String> identifiers, Activity context, boolean ignoreRelations);

    public void openElementsWithFlags(List<String> identifiers, Activity activity, boolean ignoreRelations, boolean ignoreInteractionsAndStats);

    public void updateShelf(Shelf shelfNow, boolean forceImages, boolean checkElementsOnly);

    public boolean hasElement(String identifier);

    public Element findElementByIdentifier(String identifier);

    public Element resolveElementCopy(Element element2);

    public void refreshShelvesOfType(ShelfType shelfTypeTestAndroid);

    public void deleteShelf(Shelf shelfNow);

    public void loadShelf(Shelf shelfNow);

    public List<Element> getElementsByStatus(DownloadStatus status);

    public boolean isElementInShelf(ElementContainer groupNow, Shelf shelf);

    public Element refreshElement(Element element2);

    public List<Element> getFavoriteElements();

    public List<Element> getDownloadingElements();

    public List<Element> getExtractingElements();

    public List<Element> getOnlineElements();

    public List<Element> getAllElements();

    public List<Element> getPurchasedElements();

    public List<Element> getRequestedElements();

    public List<Element> getElementsInStatus(DownloadStatus downloadingStatus);

    /**
     * An identifier goes in here and an Element comes out of getCurrentElement; any state kept
     * between the two calls lives in the implementation.
     */
    void setCurrentElementId(String identifier);

    Element getCurrentElement();

    public void loadElements(ElementContainer newElement, Shelf shelf);

    public void addCountry(Country item);
}
