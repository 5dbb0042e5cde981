/*
 * Root drawer item for feedback. Once enabled by the base class and "feedback.enabled", selecting
 * it closes the drawer and shows a new FeedbackFragment. That fragment appears either as a dialog
 * through the activity's fragment manager or as a page through showPage.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;

/**
 * "Feedback": opens the feedback form, as a dialog on tablets and as a page otherwise; only with
 * "feedback.enabled".
 */
public class ShareMenu extends AbstractMenuItem {

    private final DebugAwareApplication context;
    private final Localizer localizer;
    private final Settings settings;

    public ShareMenu(DebugAwareApplication context, Localizer localizer, Settings settings) {
        this.context = context;
        this.localizer = localizer;
        this.settings = settings;
    }

    @Override
    public String getTitle() {
        return localizer.getTranslator().translate(R.string.sidebar_menu_item_feedback);
    }

    @Override
    public void onSelected() {
        if (getActivity() != null) {
            getActivity().closeNavigationDrawer();
            FeedbackFragment feedback = new FeedbackFragment();
            // The isTablet boolean resource decides the form. When it is true, the dialog is
            // tagged with the fragment's class name; otherwise the fragment goes through showPage
            // like the other page items.
            if (getContext().getResources().getBoolean(R.bool.isTablet)) {
                feedback.show(getActivity().getSupportFragmentManager(), FeedbackFragment.class.getName());
            } else {
                showPage(feedback);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // The setting is read only when super.isEnabled() is true.
        return super.isEnabled() && settings.getBoolean("feedback.enabled", "false");
    }

    @Override
    protected DebugAwareApplication getContext() {
        return context;
    }

    @Override
    public int getIconRes() {
        return R.drawable.balloon;
    }

    @Override
    public NavigationItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        // Sort value 75 sits between Help (70) and Legal notice (85).
        return 75;
    }
}
