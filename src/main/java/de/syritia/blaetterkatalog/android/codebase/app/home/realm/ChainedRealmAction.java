package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmQuery;

import java.util.List;

/**
 * Applies multiple actions to one query as a group.
 */
public class ChainedRealmAction implements RealmAction {

    private final List<RealmAction> actions;

    public ChainedRealmAction(List<RealmAction> actions) {
        this.actions = actions;
    }

    @Override
    public void accept(RealmQuery query) {
        // The group start and end wrap all actions so they combine as one unit with the rest of
        // the query.
        query.beginGroup();
        // With an empty list only the empty group is emitted; one action gets no separator.
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).accept(query);
            if (i < actions.size() - 1) {
                // separator between actions, not after the last one
                query.or();
            }
        }
        query.endGroup();
    }
}
