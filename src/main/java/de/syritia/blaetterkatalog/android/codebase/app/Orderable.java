/*
 * Items with a label, an integer order and a reload action, comparable to one another.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

public interface Orderable extends Comparable<Orderable>{
    String getLabel();
    int getOrder();

    void reload();
}
