/*
 * Turns the catalog's languages and target groups into persisted shelves once shelf loading
 * finishes. onFinished gets the shelf types, reusing those the CatalogService already holds and
 * creating the rest, then calls publishEntries for every language, once per target group or once
 * with no group. publishEntries keys each shelf by a ShelfPredicate through
 * BaseShelfService.buildShelfKey, reuses a loaded shelf with that key or makes a new one, and
 * writes it back through updateShelf. User shelves for my issues and favorites are written only
 * alongside a default shelf, and replacePages then hands matching loaded pages to replaceShelf
 * with the new default one.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.text.TextUtils;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Country;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.callback.ShelfCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.BaseShelfService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the ShelfCallback whose onFinished rebuilds the shelves; its only state is the two
 * collaborators, which are set in the constructor and never reassigned.
 */
public class ShelfBuilder implements ShelfCallback {
    /**
     * Queried for existing shelf types and loaded shelves, and written to for every country,
     * target group and shelf this class produces.
     */
    private final CatalogService store;
    private final Localizer localizer;

    public ShelfBuilder(CatalogService catalogService, Localizer localizer) {
        this.store = catalogService;
        this.localizer = localizer;
    }


    private static boolean hasShelfType(List<ShelfType> shelfTypes, ShelfCategory shelfCategory) {
        return findShelf(shelfTypes, shelfCategory) != null;
    }

    @Override
    public void onFinished() {
        // The types are read once, and the two lists built from them are shared by every
        // publishEntries call below, so each category is found or created once per run rather than
        // once per language.
        List<ShelfType> shelfTypes = this.store.getShelfTypes();
        List<ShelfType> mainShelfTypes = createMainShelves(this.store, this.localizer, shelfTypes);
        // With neither a DEFAULT nor a SPECIALS type there is nothing to publish, so no user shelf
        // types are created and no shelf is written.
        if (mainShelfTypes.size() > 0) {
            List<ShelfType> userShelfTypes = createUserShelves(this.store, shelfTypes);
            List<Shelf> loadedShelves = this.store.getLoadedShelves();
            for (CatalogLanguage catalogLanguage : this.localizer.getCatalogLanguageProvider().getLanguages()) {
                String language = catalogLanguage.getIdentifier();
                List<de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup> targetGroups = this.localizer.getTargetGroupManager().getGroupsFor(language);
                // A language with a null or empty target group list still gets its shelves,
                // published once with a null group so that the language's own paths are used.
                if (targetGroups != null && targetGroups.size() > 0) {
                    Iterator<de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup> tgIt = targetGroups.iterator();
                    while (tgIt.hasNext()) {
                        de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup targetGroup = tgIt.next();
                        publishEntries(catalogLanguage, targetGroup, this.localizer, this.store, mainShelfTypes, userShelfTypes, loadedShelves);
                    }
                } else {
                    publishEntries(catalogLanguage, null, this.localizer, this.store, mainShelfTypes, userShelfTypes, loadedShelves);
                }
            }
        }
    }

    /**
     * DEFAULT is included only when the localizer has titled content and SPECIALS only when it has
     * named content, so the result holds zero, one or two types in that order; only DEFAULT is
     * created as selected.
     */
    private static List<ShelfType> createMainShelves(CatalogService catalogService, Localizer localizer, List<ShelfType> list) {
        List<ShelfType> shelfTypes = new ArrayList<>();
        if (ShelfHelper.hasTitledContent(localizer)) {
            ShelfType defaultShelfType = getOrCreateShelf(ShelfCategory.DEFAULT, true, catalogService, list);
            if (defaultShelfType != null) {
                shelfTypes.add(defaultShelfType);
            }
        }
        if (ShelfHelper.hasNamedContent(localizer)) {
            ShelfType specialsShelfType = getOrCreateShelf(ShelfCategory.SPECIALS, false, catalogService, list);
            if (specialsShelfType != null) {
                shelfTypes.add(specialsShelfType);
            }
        }
        return shelfTypes;
    }

    /**
     * Unlike the main shelves, both user types are requested regardless of localizer content.
     */
    private static List<ShelfType> createUserShelves(CatalogService catalogService, List<ShelfType> list) {
        List<ShelfType> shelfTypes = new ArrayList<>();
        ShelfType myIssuesShelfType = getOrCreateShelf(ShelfCategory.MY_ISSUES, false, catalogService, list);
        if (myIssuesShelfType != null) {
            shelfTypes.add(myIssuesShelfType);
        }
        ShelfType favoritesShelfType = getOrCreateShelf(ShelfCategory.FAVORITES, false, catalogService, list);
        if (favoritesShelfType != null) {
            shelfTypes.add(favoritesShelfType);
        }
        return shelfTypes;
    }

    /**
     * An existing type of that name is returned unchanged, so the selected argument only affects
     * newly created types. New types are named with toString(), which for this enum equals name(),
     * the string that findShelf and ShelfCategory.valueOf match on later.
     */
    private static ShelfType getOrCreateShelf(ShelfCategory shelfCategory, boolean selected,
                                              CatalogService catalogService, List<ShelfType> list) {
        if (!ShelfHelper.isMissing(shelfCategory, list).booleanValue()) {
            return ShelfHelper.findByName(shelfCategory, list);
        }
        return createShelf(catalogService, shelfCategory, selected);
    }

    private static ShelfType createShelf(CatalogService catalogService, ShelfCategory shelfCategory, boolean selected) {
        ShelfType shelfType = new ShelfType();
        shelfType.setSelected(selected);
        shelfType.setName(shelfCategory.toString());
        catalogService.refreshShelvesOfType(shelfType);
        return shelfType;
    }

    /**
     * Publishes one language and target group pair; list holds the main types, userShelfTypes the
     * user types, and shelfPages the shelves loaded before the run, which are searched for reuse
     * but never added to.
     */
    private static void publishEntries(CatalogLanguage catalogLanguage,
                                       de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup targetGroup, Localizer localizer,
                                       CatalogService catalogService, List<ShelfType> list,
                                       List<ShelfType> userShelfTypes, List<Shelf> shelfPages) {
        String shelfUrl = catalogLanguage.getXmlPath();
        String specialsUrl = catalogLanguage.getSpecialsPath();
        // A target group's paths replace the language paths entirely, even when empty, in which
        // case the matching block below is skipped.
        if (targetGroup != null) {
            shelfUrl = targetGroup.getXmlPath();
            specialsUrl = targetGroup.getSpecialsPath();
        }
        // Both objects are built and registered with the service on every call, so once per pair,
        // before it is known whether any shelf gets written.
        Country country = createCountry(catalogLanguage, localizer, catalogService);
        TargetGroup shelfTargetGroup = createTargetGroup(targetGroup, localizer, catalogService);
        // The DEFAULT shelf needs both its type and a non-empty URL; user shelves and page
        // replacement depend on this block, so a pair with only a specials URL gets no my-issues
        // or favorites shelf.
        if (hasShelfType(list, ShelfCategory.DEFAULT) && !TextUtils.isEmpty(shelfUrl)) {
            ShelfType type = findShelf(list, ShelfCategory.DEFAULT);
            // Reuses the loaded shelf with the same key, keeping its other data, or starts a new
            // shelf that carries only the key.
            Shelf shelf = findOrCreateShelfPage(createPredicate(catalogLanguage, targetGroup, ShelfCategory.DEFAULT), shelfPages);
            shelf.setUrl(shelfUrl);
            shelf.setShelfType(type);
            shelf.setCountry(country);
            shelf.setTargetGroup(shelfTargetGroup);
            catalogService.updateShelf(shelf, false, false);
            Iterator<ShelfType> userShelfTypeIt = userShelfTypes.iterator();
            while (userShelfTypeIt.hasNext()) {
                ShelfType userShelfType = userShelfTypeIt.next();
                // User shelves are always new objects, keyed like the main shelves but with their
                // own category, and get no URL.
                Shelf userShelf = new Shelf();
                String shelfTypeName = userShelfType.getName();
                userShelf.setIdentifier(BaseShelfService.buildShelfKey(
                        createPredicate(catalogLanguage, targetGroup, ShelfCategory.valueOf(shelfTypeName)), shelfTypeName));
                userShelf.setShelfType(userShelfType);
                userShelf.setCountry(country);
                userShelf.setTargetGroup(shelfTargetGroup);
                catalogService.updateShelf(userShelf, false, false);
            }
            // Runs after the default shelf has been passed to updateShelf, so replaceShelf
            // receives the shelf in its written state.
            replacePages(catalogLanguage, catalogService, shelf, shelfPages);
        }
        // Specials are handled independently of the DEFAULT block and are published even when
        // there is no default URL.
        if (hasShelfType(list, ShelfCategory.SPECIALS) && !TextUtils.isEmpty(specialsUrl)) {
            ShelfType specialsType = findShelf(list, ShelfCategory.SPECIALS);
            if (specialsType != null) {
                Shelf specialsShelf = findOrCreateShelfPage(createPredicate(catalogLanguage, targetGroup, ShelfCategory.SPECIALS), shelfPages);
                specialsShelf.setUrl(specialsUrl);
                specialsShelf.setShelfType(specialsType);
                specialsShelf.setCountry(country);
                specialsShelf.setTargetGroup(shelfTargetGroup);
                catalogService.updateShelf(specialsShelf, false, false);
            }
        }
    }

    /**
     * Country holds the language shelfUrl; the target group stays null when none is given.
     */
    private static ShelfPredicate createPredicate(CatalogLanguage catalogLanguage,
                                                  de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup targetGroup, ShelfCategory shelfCategory) {
        // Example: language "de", no target group and DEFAULT give country "de", targetGroup null
        // and shelfTypes ["DEFAULT"]; the singleton list is immutable, so nothing may add to it
        // later.
        ShelfPredicate shelfPredicate = new ShelfPredicate();
        shelfPredicate.setShelfTypes(Collections.singletonList(shelfCategory.name()));
        shelfPredicate.setCountry(catalogLanguage.getIdentifier());
        if (targetGroup != null) {
            shelfPredicate.setTargetGroup(targetGroup.getIdentifier());
        }
        return shelfPredicate;
    }

    /**
     * The key uses only the predicate's first shelf type, and createPredicate always supplies
     * exactly one. The search is linear and returns the first shelf whose identifier equals the
     * key, so every listed shelf needs a non-null identifier; a newly made shelf is not added to
     * the list.
     */
    private static Shelf findOrCreateShelfPage(ShelfPredicate shelfPredicate, List<Shelf> list) {
        String key = BaseShelfService.buildShelfKey(shelfPredicate, shelfPredicate.getShelfTypes().get(0));
        for (Shelf shelf : list) {
            if (shelf.getIdentifier().equals(key)) {
                return shelf;
            }
        }
        Shelf shelf2 = new Shelf();
        shelf2.setIdentifier(key);
        return shelf2;
    }

    /**
     * First deletes any shelf the service holds under the bare language identifier, then passes
     * each loaded shelf whose identifier ends with the type name plus the language identifier to
     * replaceShelf together with the new shelf; for example, type DEFAULT and language "de" match
     * identifiers ending in "DEFAULTde".
     */
    private static void replacePages(CatalogLanguage catalogLanguage, CatalogService catalogService, Shelf shelf, List<Shelf> list) {
        if (catalogService.hasElement(catalogLanguage.getIdentifier())) {
            Shelf shelf2 = catalogService.findShelfByName(catalogLanguage.getIdentifier());
            if (shelf2 != null) {
                catalogService.deleteShelf(shelf2);
            }
        }
        Iterator<Shelf> shelfIt = list.iterator();
        while (shelfIt.hasNext()) {
            Shelf shelf3 = shelfIt.next();
            if (shelf3.getIdentifier().endsWith(shelf.getShelfType().getName() + catalogLanguage.getIdentifier())) {
                catalogService.replaceShelf(shelf3, shelf);
            }
        }
    }

    /**
     * A new Country named by the language identifier is built and passed to addCountry on every
     * call.
     */
    private static Country createCountry(CatalogLanguage catalogLanguage, Localizer localizer, CatalogService catalogService) {
        Country ctry = new Country();
        ctry.setName(catalogLanguage.getIdentifier());
        // The selected flag comes from equality with the catalog language that the provider has
        // taken (the stored one, else the device's country, else the default), whose shelves load.
        ctry.setSelected(catalogLanguage.equals(localizer.getCatalogLanguageProvider().getSelectedLanguage()));
        catalogService.addCountry(ctry);
        return ctry;
    }

    /**
     * Returns null when there is no group, which leaves shelves without a target group. Otherwise
     * the group is copied by name, marked selected when it equals the manager's current group, and
     * passed to selectTargetGroup whether it is selected or not.
     */
    private static TargetGroup createTargetGroup(de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup targetGroup, Localizer localizer, CatalogService catalogService) {
        if (targetGroup != null) {
            TargetGroup shelfTargetGroup = new TargetGroup();
            shelfTargetGroup.setName(targetGroup.getName());
            shelfTargetGroup.setSelected(targetGroup.equals(localizer.getTargetGroupManager().getCurrentTargetGroup()));
            catalogService.selectTargetGroup(shelfTargetGroup);
            return shelfTargetGroup;
        }
        return null;
    }

    /**
     * Matches by exact equality with name() and returns the first hit, or null; a type whose name
     * is null throws NullPointerException.
     */
    private static ShelfType findShelf(List<ShelfType> shelfTypes, ShelfCategory shelfCategory) {
        for (ShelfType shelfType2 : shelfTypes) {
            if (shelfType2.getName().equals(shelfCategory.name())) {
                return shelfType2;
            }
        }
        return null;
    }
}
