/*
 * Result a shelf page reports for a group-level back step, switched on by BackNavigation.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.back;

public enum GroupBackAction {
    NO_ACTION,
    GROUP_UP,
    REACHED_ROOT
}
