/*
 * Defines how a Fragment is created from a view mode and a tag.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.fragment;

import androidx.fragment.app.Fragment;

public interface FragmentFactory {
    enum ViewMode {
		STANDLONE,
		HOMEVIEW
	}
	Fragment create(ViewMode mode, String tag);
}
