package de.syritia.blaetterkatalog.android.shelf.ui;

import androidx.fragment.a.d_2;

/**
 * One tab of a tabbed view: a title and the fragment it shows.
 */
public interface TabContent {
  String getTitle();

  d_2 getFragment();
}
