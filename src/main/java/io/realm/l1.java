/*
 * Declares fifteen methods: eight no-argument methods returning a RealmElement, RealmShelf, int or
 * String, and seven void methods each taking an int, RealmElement or RealmShelf.
 */
package io.realm;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmShelf;

public interface l1 {
    RealmElement F();

    int S0();

    RealmElement V0();

    void a(int value);

    void a(RealmElement element);

    void a(RealmShelf shelf);

    void b(RealmElement element);

    void b(RealmShelf shelf);

    RealmElement b1();

    String d();

    void d(int value);

    void d(RealmElement element);

    int h0();

    RealmShelf k1();

    RealmShelf t0();
}
