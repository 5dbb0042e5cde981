/*
 * Keeps, for each catalog language, the target groups configured in Settings, plus the one group
 * currently chosen. The constructor parses those lists, then restores the saved choice; failing
 * that, it takes the first group of the selected language and asks the permission service for a
 * better one. All changes go through setTargetGroup, which accepts only groups listed for the
 * selected language, saves the choice under "bktargetgroup" and posts a TargetGroupChangedEvent on
 * the bus. The permission reply arrives asynchronously through the Retrofit callbacks. Each of its
 * outcomes calls setTargetGroup with reload true, which reposts the current group whenever one
 * exists.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogTargetGroup;
import de.syritia.blaetterkatalog.android.codebase.app.core.event.TargetGroupChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.CatalogLanguageProvider;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Language;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.TargetGroupManager;
import de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionAPI;
import de.syritia.blaetterkatalog.android.codebase.app.security.PermissionGroup;
import de.syritia.blaetterkatalog.android.codebase.app.security.PermissionResponse;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

/**
 * Holds the target groups of each catalog and the currently selected one.
 * It can request the permitted target group from the BKBO permission service and switches to it.
 */
public class TargetGroupSwitcher implements TargetGroupManager, Callback<PermissionResponse> {

    private final Settings settings;

    private final CatalogLanguageProvider catalog;

    /**
     * Read through getCurrentTargetGroup, which hides this group when it is not listed for the
     * selected language.
     */
    private TargetGroup currentGroup;

    /**
     * Keyed by language identifier. A language with no list setting gets no entry, while a list
     * whose ids all fail to resolve gives an empty list.
     */
    private final Map<String, List<TargetGroup>> groupsByCatalog = new HashMap<String, List<TargetGroup>>();

    private final Bus eventBus;

    public TargetGroupSwitcher(final Settings settings, final CatalogLanguageProvider catalog, final String delimiterTargetgroupIds, final Bus eventBus) {
        super();
        this.settings = settings;
        this.catalog = catalog;
        this.eventBus = eventBus;

        final List<CatalogLanguage> languages = catalog.getLanguages();
        if (languages.size() >  0) {
            for (final Language curLanguage : languages) {
                final CatalogLanguage language = (CatalogLanguage) curLanguage;
                final List<TargetGroup> curCatalogTargetgroups = new ArrayList<TargetGroup>();
                // For a language identified as "de", the key read is
                // "language.catalog.de.targetgroup.list".
                final String targetgroupsRaw = settings.getStringOrNull("language.catalog." + language.getIdentifier() + ".targetgroup.list");
                String[] targetgroupIds = null;
                if (targetgroupsRaw != null) {
                    // split treats the delimiter as a regular expression. With delimiter "," the
                    // raw value "a", "b" (quotes included) yields ids a and b after the quote
                    // removal and trim below.
                    targetgroupIds = targetgroupsRaw.split(delimiterTargetgroupIds);

                    for (String targetGroupId : targetgroupIds) {
                        targetGroupId = targetGroupId.replace("\"", "").trim();
                        // Ids that fromTargetGroup turns into null are skipped, so the list can be
                        // shorter than the raw id list.
                        TargetGroup curTg = CatalogTargetGroup.fromTargetGroup(settings, language.getIdentifier(), targetGroupId);
                        if (curTg != null) {
                            curCatalogTargetgroups.add(curTg);
                        }
                    }
                    groupsByCatalog.put(language.getIdentifier(), curCatalogTargetgroups);
                }
            }
        }
        // Must run after the loop, because the restore looks groups up in groupsByCatalog.
        restoreTargetGroup();
    }

    private Map<String, String> buildPermissionParams() {
        final Map<String, String> params = new HashMap<String, String>();
        final StringBuilder groups = new StringBuilder();
        // Builds the list with a comma after each id, then cuts off the last character. Ids g1 and
        // g2 give "g1,g2," and then "g1,g2".
        for (final String groupId : collectGroupIds()) {
            groups.append(groupId);
            groups.append(",");
        }
        params.put("groupId", groups.substring(0, groups.length() - 1));
        params.put("pf", "adr");
        params.put("udid", settings.getUdid());
        return params;
    }

    private List<String> collectGroupIds() {
        List<String> collectedGroupIds = new ArrayList<String>();
        for (TargetGroup presentGroupToCatalog : getGroupsOfCurrentCatalog()) {
            collectedGroupIds.add(presentGroupToCatalog.getGroupId());
        }
        return collectedGroupIds;
    }

    /**
     * Read stored TargetGroup.
     */
    private void restoreTargetGroup() {
        final Language language = catalog.getSelectedLanguage();
        TargetGroup selectedGroup = null;
        String targetGroupIdent = null;
        if (language != null) {
            targetGroupIdent = settings.getStringOrNull("bktargetgroup");
            // A missing or unlisted saved identifier gives null here, which triggers the fallback
            // below.
            selectedGroup = findTargetGroup(language.getIdentifier(), targetGroupIdent);
            if (selectedGroup == null && groupsByCatalog.get(language.getIdentifier()) != null && groupsByCatalog.get(language.getIdentifier()).size() > 0) {
                selectedGroup = groupsByCatalog.get(language.getIdentifier()).get(0);
                // The request is asynchronous, so the first group is stored below before any reply
                // can replace it.
                requestPermissions();
            }
        }
        // With no selected language or no listed groups, this is null and the saved key is
        // removed, so an old identifier does not survive.
        currentGroup = selectedGroup;
        if (currentGroup != null) {
            settings.store("bktargetgroup", selectedGroup.getIdentifier(), Settings.StorageType.SHARED_PREFS);
        } else {
            settings.remove("bktargetgroup", Settings.StorageType.SHARED_PREFS);
        }
    }

    /**
     * Returns the TargetGroup for the given identifier and Catalog id.
     *
     * @param catalogId catalog identifier
     * @param targetGroupIdent target group identifier
     * @return the TargetGroup for the given identifier
     */
    @Override
    public TargetGroup findTargetGroup(final String catalogId, final String targetGroupIdent) {
        // Null or empty arguments return null without touching the map.
        if (catalogId == null || catalogId.isEmpty() || targetGroupIdent == null || targetGroupIdent.isEmpty()) {
            return null;
        }

        final List<TargetGroup> groups = groupsByCatalog.get(catalogId);
        if (groups != null) {
            for (final TargetGroup targetGroup : groups) {
                // Matches on identifier; the first match in list order wins.
                if (targetGroup.getIdentifier().equals(targetGroupIdent)) {
                    return targetGroup;
                }
            }
        }
        return null;
    }

    @Override
    public TargetGroup findTargetGroupByName(final String catalogId, final String targetGroupName) {
        TargetGroup targetGroup = null;
        if (catalogId == null || catalogId.isEmpty() || targetGroupName == null || targetGroupName.isEmpty()) {
            return null;
        }

        final List<TargetGroup> groups = groupsByCatalog.get(catalogId);
        if (groups != null && groups.size() > 0) {
            for (final TargetGroup curTargetGroup : groups) {
                // Matches on the display name, not the identifier; the first match wins.
                if (curTargetGroup.getName().equals(targetGroupName)) {
                    targetGroup = curTargetGroup;
                    break;
                }
            }
        }

        return targetGroup;
    }

    /**
     * The selected group while it belongs to the selected catalog language, else null.
     */
    @Override
    public TargetGroup getCurrentTargetGroup() {
        // After a language switch, the stored group is kept but reported as null until a group of
        // the new language is set.
        return isGroupOfCatalog(catalog.getSelectedLanguage(), currentGroup) ? currentGroup : null;
    }

    /**
     * Requests the permitted target group from the BKBO permission service, if a permissions URL is configured.
     */
    @Override
    public void requestPermissions() {
        String bkboUrl = settings.getStringOrNull("permissions.url");
        // With no URL, nothing is sent and no event follows.
        if (bkboUrl != null && !bkboUrl.isEmpty()) {
            // Retrofit requires a base URL that ends in "/", so a missing slash is added.
            if (!bkboUrl.endsWith("/")) {
                bkboUrl = bkboUrl + "/";
            }

            // A new Retrofit client is built for every request.
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(bkboUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            final BkboPermissionAPI service = retrofit.create(BkboPermissionAPI.class);
            final Call<PermissionResponse> permissionRequest = service.sendTargetGroupRequest(buildPermissionParams());
            // Returns at once; Retrofit later calls onResponse or onFailure on this object.
            permissionRequest.enqueue(this);
        }
    }

    @Override
    public void onFailure(final Call<PermissionResponse> call, final Throwable error) {
        Timber.e("Call to BKBO Permission URL failed %s", call.request().url());
        // Re-sets the current group with reload true to repost it; nothing is posted when no
        // current group exists.
        setTargetGroup(getCurrentTargetGroup(), true);
    }

    @Override
    public void onResponse(final Call<PermissionResponse> call, final Response<PermissionResponse> response) {
        Timber.i("Call to BKBO Permission URL succeeded %s", call.request().url());
        // Retrofit gives a null body for an unsuccessful status as well as an unreadable one, and
        // both are handled like a failure.
        final PermissionResponse permissionResponse = response.body();
        if (permissionResponse == null) {
            Timber.e("Call to BKBO Permission URL failed: 'Could not create model from response.'");
            setTargetGroup(getCurrentTargetGroup(), true);
            return;
        }

        if (permissionResponse.getGroups() != null && permissionResponse.getGroups().size() > 0) {
            // Only the first permitted group counts. It is matched by group id against the
            // selected language's groups, and the first match in list order is selected.
            final PermissionGroup firstGroup = permissionResponse.getGroups().get(0);
            for (int i = 0; i < getGroupsOfCurrentCatalog().size(); i++) {
                if (getGroupsOfCurrentCatalog().get(i).getGroupId().equals(firstGroup.getGroupId())) {
                    Timber.i("Successfully found targetgroup from permissions we can switch to: '%s'", getGroupsOfCurrentCatalog().get(i).getIdentifier());
                    setTargetGroup(getGroupsOfCurrentCatalog().get(i), true);
                    return;
                }
            }
            Timber.w("No targetgroup found we can switch to. Issue targetgroup-changed to get at least the shelf-reload.");
            setTargetGroup(getCurrentTargetGroup(), true);
            return;
        } else {
            Timber.e("Call to BKBO Permission URL failed: 'Could not find groups.'");
            setTargetGroup(getCurrentTargetGroup(), true);
            return;
        }
    }

    @Override
    public Map<String, List<TargetGroup>> getGroupsByCatalog() {
        // Returns the live map, so changes made by callers affect this object.
        return groupsByCatalog;
    }

    @Override
    public List<TargetGroup> getGroupsFor(final String catalogId) {
        // Null for a catalog with no configured list.
        return groupsByCatalog.get(catalogId);
    }

    @Override
    public boolean selectTargetGroup(final TargetGroup targetGroup) {
        // On a switch, the event carries reload false; the result is true only when the group was
        // accepted.
        return setTargetGroup(targetGroup, false);
    }

    @Override
    public List<TargetGroup> getGroupsOfCurrentCatalog() {
        return groupsByCatalog.get(catalog.getSelectedLanguage().getIdentifier());
    }

    @Override
    public boolean setTargetGroup(final TargetGroup targetGroup, boolean reload) {
        // Taken before currentGroup changes, so the event holds both the old and the new group. It
        // is null if the old group was not listed for the selected language.
        final TargetGroup previousGroup = getCurrentTargetGroup();
        if (isGroupOfCatalog(catalog.getSelectedLanguage(), targetGroup)) {
            currentGroup = targetGroup;
            settings.store("bktargetgroup", targetGroup.getIdentifier(), Settings.StorageType.SHARED_PREFS);
            // Posted even when the same group is set again, which the permission callbacks use to
            // trigger a reload.
            eventBus.post(new TargetGroupChangedEvent(previousGroup, currentGroup, reload));
            // An accepted group always returns true. A rejected group returns the caller's flag:
            // setTargetGroup(g, false) with g unlisted gives false, with g listed it gives true.
            reload = true;
        }
        return reload;
    }

    private boolean isGroupOfCatalog(final CatalogLanguage catalogLanguage, final TargetGroup targetGroup) {
        // The containment test uses TargetGroup's equals, so the group must be one that the list
        // for the selected language holds.
        if (catalogLanguage == null || targetGroup == null || groupsByCatalog == null || !groupsByCatalog.containsKey(catalogLanguage.getIdentifier())
                || !groupsByCatalog.get(catalogLanguage.getIdentifier()).contains(targetGroup)) {
            return false;
        }

        return true;
    }
}
