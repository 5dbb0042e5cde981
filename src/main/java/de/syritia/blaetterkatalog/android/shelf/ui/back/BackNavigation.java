/*
 * Decides what a back press does in the shelf activity by trying four stages in a fixed order
 * until one consumes it. First it steps the navigation drawer's pager back or closes the drawer.
 * Next it pops the fragment back stack, then asks the current shelf page for a group-level step
 * up, and last applies a press-twice-to-exit check. After a pop or group step, onBackPressed
 * switches the drawer toggle's indicator on or off to match whether nested screens remain. The
 * only state kept across calls is the time of the last exit hint, so the second press can be
 * recognised.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.back;

import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import wizard.WizardClosedEvent;
import wizard.WizardFragment;

import kotlin.jvm.internal.Intrinsics;

public final class BackNavigation {

    /**
     * Window, in milliseconds, within which a second back press after the exit hint finishes the
     * activity.
     */
    private static final int BACK_BUTTON_DOUBLE_PRESS_DELAY_MS = 2000;

    /**
     * Time in milliseconds of the press that last showed the exit hint. It starts at 0 and is
     * reset to 0 after a pop, and 0 + 2000 is always earlier than the current clock.
     */
    private long lastBackPressed;

    private final ShelfActivity activity;
    private final Localizer localizer;

    public BackNavigation(ShelfActivity activity, Localizer localizer) {
        this.activity = activity;
        this.localizer = localizer;
    }

    /**
     * Outcome of popFragmentStack: nothing was popped, an entry was popped and others remain, or
     * the last entry was popped.
     */
    enum BackResult {
        NOOP,
        POPPED,
        POPPED_AND_EMPTY
    }

    /**
     * True only when the fragment now in the activity's content container is a WizardFragment. A
     * missing fragment manager or an empty container gives false.
     */
    private boolean isWizardShown() {
        Fragment fragment = null;

        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        if (supportFragmentManager != null) {
            fragment = supportFragmentManager.findFragmentById(activity.getContentContainerId());
        }

        return fragment != null && (fragment instanceof WizardFragment);
    }

    /**
     * Pops synchronously and then inspects what is left. If the container then shows a
     * WizardFragment, the activity receives a WizardClosedEvent before the result is returned.
     */
    private BackResult popFragmentStack() {
        // popBackStackImmediate returns false when the stack was already empty, which maps to
        // NOOP.
        boolean haveFragmentTransactions = activity.getSupportFragmentManager().popBackStackImmediate();
        // Example: with one entry, the pop succeeds and the count becomes 0, giving
        // POPPED_AND_EMPTY. With three entries, the count becomes 2, giving POPPED.
        if (haveFragmentTransactions && activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (isWizardShown()) {
                activity.onWizardClosed(new WizardClosedEvent());
            }
            return BackResult.POPPED_AND_EMPTY;
        }

        BackResult backResult;

        if (haveFragmentTransactions) {
            if (isWizardShown()) {
                activity.onWizardClosed(new WizardClosedEvent());
            }
            backResult = BackResult.POPPED;
        } else {
            backResult = BackResult.NOOP;
        }

        return backResult;
    }

    /**
     * Handles back only while the drawer is open. If the pager shows page 2, it animates to page
     * 1. If it shows page 0, the drawer is closed. It returns false when there is no drawer, the
     * drawer is closed or there is no pager.
     */
    private boolean handlePageBack() {
        DrawerLayout drawerLayout = activity.getDrawerLayout();
        // The nullable comparison treats a missing drawer layout the same as a closed drawer.
        if (Intrinsics.areEqual(drawerLayout != null ? drawerLayout.isDrawerOpen(8388611): null, true)) {
            ViewPager navigationDrawerPager = activity.getNavigationDrawerPager();
            if (navigationDrawerPager != null) {
                if (navigationDrawerPager.getCurrentItem() > 0) {
                    navigationDrawerPager.setCurrentItem(navigationDrawerPager.getCurrentItem() - 1, true);

                    return true;
                } else if (navigationDrawerPager.getCurrentItem() == 0) {
                    activity.closeNavigationDrawer();

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The action value comes from the activity for its current shelf page; onBackPressed switches
     * on it.
     */
    private GroupBackAction getGroupBackAction() {
        return activity.getCurrentShelfPage();
    }

    /**
     * If the last hint was under 2000 ms ago, or the back stack has entries, it tries a pop. When
     * nothing is popped, it finishes the activity with its exit transition. Otherwise it records
     * the time and shows a localized toast. Example: hint at 10000 and press at 11500, where 12000
     * > 11500, so the activity finishes. A press at 12500 shows the hint again.
     */
    private boolean handleDoubleBackExit() {
        if (lastBackPressed + BackNavigation.BACK_BUTTON_DOUBLE_PRESS_DELAY_MS > System.currentTimeMillis()
            || activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (!activity.getSupportFragmentManager().popBackStackImmediate()) {
                activity.supportFinishAfterTransition();

                return true;
            } else {
                // Clearing the timestamp makes the next press start a new two-press sequence.
                lastBackPressed = 0;
            }
        } else {
            lastBackPressed = System.currentTimeMillis();

            Toast.makeText(activity, localizer.getTranslator()
                .translate(R.string.press_button_back_twice_to_close), Toast.LENGTH_SHORT)
                .show();

            // The toast is shown but the press is still reported as unhandled to the caller.
            return false;
        }

        return false;
    }

    /**
     * Returns true once any stage consumes the press. The drawer goes first, so an open drawer is
     * closed or paged back before any fragment or group is touched.
     */
    public boolean onBackPressed() {
        boolean handled = handlePageBack();

        if (!handled) {
            BackResult backResult = popFragmentStack();
            switch (backResult) {
                case POPPED_AND_EMPTY:
                    // The last entry was popped, so the top level is reached: show the drawer
                    // indicator again and refresh the action bar title.
                    ActionBarDrawerToggle drawerToggle = activity.getDrawerToggle();
                    if (drawerToggle != null) {
                        drawerToggle.setDrawerIndicatorEnabled(true);
                    }
                    activity.updateActionBarTitle();
                    handled = true;
                    break;
                case POPPED:
                    // Nested entries remain, so the drawer indicator stays disabled.
                    ActionBarDrawerToggle drawerToggle1 = activity.getDrawerToggle();
                    if (drawerToggle1 != null) {
                        drawerToggle1.setDrawerIndicatorEnabled(false);
                    }
                    handled = true;
                    break;
                case NOOP:
                    handled = false;
                    break;
            }
        }

        if (!handled) {
            GroupBackAction groupAction = getGroupBackAction();
            switch (groupAction) {
                case REACHED_ROOT:
                    // The page reached its root group, so the drawer indicator is shown again.
                    ActionBarDrawerToggle drawerToggle = activity.getDrawerToggle();
                    if (drawerToggle != null) {
                        drawerToggle.setDrawerIndicatorEnabled(true);
                    }
                    handled = true;
                    break;
                case NO_ACTION:
                    handled = false;
                    break;
                case GROUP_UP:
                    // The page moved up one group but is not at its root, so the indicator stays
                    // disabled.
                    ActionBarDrawerToggle drawerToggle1 = activity.getDrawerToggle();
                    if (drawerToggle1 != null) {
                        drawerToggle1.setDrawerIndicatorEnabled(false);
                    }
                    handled = true;
                    break;
            }
        }

        if (!handled) {
            // Reached only when the drawer, back stack and shelf page all left the press
            // unhandled.
            handled = handleDoubleBackExit();
        }

        return handled;
    }

}
