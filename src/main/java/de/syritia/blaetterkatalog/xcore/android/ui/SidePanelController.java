/*
 * Puts fragments into the panel view, using the panel's id as the container id, and switches the
 * panel's visibility along with them. showOrHideFragment toggles: a second request for the same
 * fragment class while it is open closes the panel. Without a panel view every call does nothing,
 * and isPanelOpen() is false.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows one fragment at a time in the side panel (a container view on the right) and hides the
 * panel, and its surrounding container if there is one, when it is closed.
 */
public class SidePanelController {
    private final View panel;
    private final FragmentManager fragmentManager;
    private final View container;

    public SidePanelController(View panel, FragmentManager fragmentManager) {
        this(panel, fragmentManager, null);
    }

    public SidePanelController(View panel, FragmentManager fragmentManager, View container) {
        this.panel = panel;
        this.fragmentManager = fragmentManager;
        this.container = container;
    }

    private Fragment currentFragment() {
        return panel == null ? null : fragmentManager.findFragmentById(panel.getId());
    }

    public boolean isPanelOpen() {
        // Open means visible and holding a fragment, so a visible but empty panel counts as
        // closed.
        return panel != null && panel.getVisibility() == View.VISIBLE && currentFragment() != null;
    }

    /**
     * Closes the panel when it already shows a fragment of the same class; otherwise shows the
     * fragment in it, fading the panel in when animate is set.
     */
    public void showOrHideFragment(Fragment fragment, boolean animate) {
        Fragment current = currentFragment();
        // Classes are compared rather than instances, since callers pass a new fragment each time;
        // for example, choosing the contents twice opens them and then closes them.
        if (current != null && current.getClass() == fragment.getClass() && isPanelOpen()) {
            closePanel();
            return;
        }
        show(fragment, animate);
    }

    /** Shows the fragment in the panel, replacing whatever it shows, and keeps the panel open. */
    public void showOrRefreshFragment(Fragment fragment) {
        show(fragment, false);
    }

    private void show(Fragment fragment, boolean animate) {
        if (panel == null) {
            return;
        }
        // commitAllowingStateLoss lets this run after the state was saved, at the cost of losing
        // the change if the activity is then recreated.
        fragmentManager.beginTransaction().replace(panel.getId(), fragment).commitAllowingStateLoss();
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        panel.setVisibility(View.VISIBLE);
        if (animate) {
            // The panel starts fully transparent and fades to opaque over 200 ms.
            panel.setAlpha(0f);
            panel.animate().alpha(1f).setDuration(200).start();
        }
    }

    public void closePanel() {
        if (panel == null) {
            return;
        }
        Fragment current = currentFragment();
        if (current != null) {
            fragmentManager.beginTransaction().remove(current).commitAllowingStateLoss();
        }
        panel.setVisibility(View.GONE);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
