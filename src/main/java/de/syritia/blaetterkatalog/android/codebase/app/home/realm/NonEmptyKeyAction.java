package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmQuery;

/**
 * Realm action that only applies when given key is not null / empty.
 */
public class NonEmptyKeyAction implements RealmAction {

    private final String key;

    public NonEmptyKeyAction(String key) {
        this.key = key;
    }

    /**
     * Null or empty keys and a null query make accept do nothing instead of failing.
     */
    private boolean isKeyValid(RealmQuery query) {
        return query != null && key != null && !key.isEmpty();
    }

    @Override
    public void accept(RealmQuery query) {
        if (isKeyValid(query)) {
            query.isNotEmpty(key);
        }
    }
}
