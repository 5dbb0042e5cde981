/*
 * Looks up target groups per catalog by identifier or by name, and lists them per catalog or for
 * the current catalog. It changes the current group either through selectTargetGroup or through
 * setTargetGroup, which also takes a reload flag.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.api;

import java.util.List;
import java.util.Map;

/**
 * The target groups of each catalog language and the selected one.
 */
public interface TargetGroupManager {
    TargetGroup findTargetGroup(String catalogId, String targetGroupIdent);

    TargetGroup findTargetGroupByName(String catalogId, String targetGroupName);

    TargetGroup getCurrentTargetGroup();

    void requestPermissions();

    Map<String, List<TargetGroup>> getGroupsByCatalog();

    List<TargetGroup> getGroupsFor(String catalogId);

    boolean selectTargetGroup(TargetGroup targetGroup);

    List<TargetGroup> getGroupsOfCurrentCatalog();

    boolean setTargetGroup(TargetGroup targetGroup, boolean reload);
}
