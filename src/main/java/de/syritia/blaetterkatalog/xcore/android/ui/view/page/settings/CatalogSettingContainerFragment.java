/*
 * Builds a white vertical panel with a translated header row and an empty frame, then puts a
 * CatalogSettingsFragment into that frame through the child fragment manager. The frame gets its
 * id in onCreateView, so the transaction can only run afterwards, in onViewCreated.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.PanelViews;

/**
 * The settings panel: its title above the {@link CatalogSettingsFragment}.
 */
public class CatalogSettingContainerFragment extends DaggerFragment {

    XCoreTranslator xCoreTranslator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(android.graphics.Color.WHITE);
        // The header is a row with no click handler.
        layout.addView(PanelViews.row(getContext(), xCoreTranslator.translate("app_settings_section_view_sub_header"), null));
        FrameLayout settings = new FrameLayout(getContext());
        settings.setId(R.id.xcore_settings_container);
        layout.addView(settings);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only on a fresh start; after recreation the fragment manager restores the child
        // itself, and replacing again would swap the restored instance for a new one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.xcore_settings_container, new CatalogSettingsFragment())
                    .commit();
        }
    }
}
