package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmQuery;

/**
 * Applies the given key and boolean value to a query.
 */
public class BooleanFieldSetter implements RealmAction {

    private final String key;
    private final Boolean value;

    /**
     * The value is a boxed Boolean, so null can be passed through to the query unchanged.
     */
    public BooleanFieldSetter(String key, Boolean value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void accept(RealmQuery query) {
        query.equalTo(this.key, this.value);
    }
}
