package de.syritia.blaetterkatalog.android.cfl.article.settings;

import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;

import d.c.c_2;
import h.a.a_2;

/**
 * Creates a new popup for each get() call, with the activity from the provider.
 */
public final class FontSettingsPopupFactory implements c_2<FontSettingsPopup> {

    private final a_2<FeedDetailActivity> activityProvider;

    public static FontSettingsPopupFactory create(final a_2<FeedDetailActivity> a_activityProvider)
    {
        return new FontSettingsPopupFactory(a_activityProvider);
    }

    public FontSettingsPopupFactory(final a_2<FeedDetailActivity> a_activityProvider)
    {
        this.activityProvider = a_activityProvider;
    }

    @Override
    public FontSettingsPopup get()
    {
        // The activity is fetched on every call rather than at construction.
        return new FontSettingsPopup(this.activityProvider.get());
    }
}
