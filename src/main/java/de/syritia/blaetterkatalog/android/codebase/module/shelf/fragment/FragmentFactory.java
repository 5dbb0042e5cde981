package de.syritia.blaetterkatalog.android.codebase.module.shelf.fragment;

import androidx.fragment.a.d_2;

/**
 * Creates the shelf fragment for a given view mode and tag.
 */
public interface FragmentFactory {
    enum ViewMode {
		STANDLONE,
		HOMEVIEW
	}
	d_2 create(ViewMode mode, String tag);
}
