/*
 * Contract for a tab, pairing its title with the Fragment shown for that tab.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import androidx.fragment.app.Fragment;

public interface TabContent {
  String getTitle();

  Fragment getFragment();
}
