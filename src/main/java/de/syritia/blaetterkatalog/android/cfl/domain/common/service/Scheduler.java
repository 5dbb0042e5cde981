package de.syritia.blaetterkatalog.android.cfl.domain.common.service;

/**
 * Marker for a source that repositories run their Realm work on; {@code RealmTransactionSource}
 * exposes its open Realm through it, while {@code null} means "open a Realm for the current thread".
 */
public interface Scheduler {
}
