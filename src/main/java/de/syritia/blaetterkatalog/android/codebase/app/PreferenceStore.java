/*
 * Generic store of elements of type T, with key-based setters and deletes that return
 * ResultConsumer callbacks, and queries, inserts and updates driven by PreferencesEditor objects;
 * the ResultConsumer types are used raw.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import java.util.List;

public interface PreferenceStore<T> {
    ResultConsumer setBoolean(String key, Boolean value);

    ResultConsumer setString(String key, String value);

    ResultConsumer batch(ResultConsumer... value);

    PreferencesEditor query();

    PreferencesEditor queryWithFlag(Boolean activeOnly);

    T insert(T newElement, PreferencesEditor query);

    List<T> queryList(PreferencesEditor query, ResultConsumer... restrictions);

    List<T> queryAll(PreferencesEditor query);

    void update(T newElement, PreferencesEditor where);

    ResultConsumer delete(String key);
}
