/*
 * A Dagger factory that builds a FontSettingsPopup on each get(), fetching the activity from the
 * provider at that moment.
 */
package de.syritia.blaetterkatalog.android.cfl.article.settings;

import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FontSettingsPopupFactory implements Factory<FontSettingsPopup> {

    private final Provider<FeedDetailActivity> activityProvider;

    public static FontSettingsPopupFactory create(final Provider<FeedDetailActivity> a_activityProvider)
    {
        return new FontSettingsPopupFactory(a_activityProvider);
    }

    public FontSettingsPopupFactory(final Provider<FeedDetailActivity> a_activityProvider)
    {
        this.activityProvider = a_activityProvider;
    }

    @Override
    public FontSettingsPopup get()
    {
        // Nothing is cached, so each call yields a separate popup with its own listener list.
        return new FontSettingsPopup(this.activityProvider.get());
    }
}
