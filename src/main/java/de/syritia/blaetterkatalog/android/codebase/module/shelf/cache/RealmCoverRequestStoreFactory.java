/*
 * Dagger factory whose shared singleton returns a new RealmCoverRequestStore on each get(). The
 * store has no fields, so any two instances behave the same.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

public final class RealmCoverRequestStoreFactory implements dagger.internal.Factory<RealmCoverRequestStore> {
	private static final RealmCoverRequestStoreFactory INSTANCE = new RealmCoverRequestStoreFactory();

	@Override
	public RealmCoverRequestStore get() {
		return create();
	}

	public static RealmCoverRequestStoreFactory getInstance() {
		return INSTANCE;
	}

	public static RealmCoverRequestStore create() {
		return new RealmCoverRequestStore();
	}

}
