/*
 * Shows one checkbox for the page shadow, bound to the settings controller of the viewer two
 * levels up: this fragment sits in the settings container, which sits in the XCoreAndroidUi.
 * Without that grandparent, the box is disabled, left unchecked and labelled with the untranslated
 * key.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogSettingsController;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;

/**
 * The viewer's display settings (page shadow), applied through the viewer's settings controller.
 */
public class CatalogSettingsFragment extends DaggerFragment {

    XCoreAppSettings xCoreAppSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CheckBox shadow = new CheckBox(getContext());
        // The parent's parent, or null when there is no parent.
        Fragment parent = getParentFragment() != null ? getParentFragment().getParentFragment() : null;
        final CatalogSettingsController controller = parent instanceof XCoreAndroidUi
                ? ((XCoreAndroidUi) parent).getSettingsController() : null;
        shadow.setText(parent instanceof XCoreAndroidUi
                ? ((XCoreAndroidUi) parent).getXCoreTranslator().translate("pref_shadow") : "pref_shadow");
        // Disabled without a controller, because there would be nothing to store the change.
        shadow.setEnabled(controller != null);
        if (controller != null) {
            // The initial state is set before the listener is attached, so this call does not
            // trigger setShowShadow.
            shadow.setChecked(controller.isShowShadow());
            shadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    controller.setShowShadow(isChecked);
                }
            });
        }
        return shadow;
    }
}
