package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmQuery;

/**
 * Applies the given key and string value to a query.
 */
public class StringFieldSetter implements RealmAction {

    private final String key;
    private final String value;

    /**
     * The value passes to the query as given, null included.
     */
    public StringFieldSetter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void accept(RealmQuery query) {
        query.equalTo(this.key, this.value);
    }
}
