/*
 * Decides whether the first-run wizard should appear, and opens it either as a full-screen dialog
 * or as tab content of the shelf activity. Whether it was shown is tracked by a settings entry
 * holding a version number, which WizardFragment writes through markWizardShown when the user
 * skips or finishes.
 */
package wizard;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.TabContent;
import timber.log.Timber;

public class WizardController {

    //Need ShelfActivity in order to get resources and set tabContent
    protected final ShelfActivity activity;
    private final Settings settings;

    public WizardController(ShelfActivity activity, Settings settings) {
        this.activity = activity;
        this.settings = settings;
    }


    private int readLastShownVersion() {
        String lastShownVersion = settings.getStringOrNull("wizardLastShownOnVersion");
        // Returns -1 when nothing was stored yet. A stored value must parse as a decimal int, and
        // markWizardShown writes "1".
        return lastShownVersion != null ? Integer.parseInt(lastShownVersion) : -1;
    }

    private boolean wasNeverShown() {
        return readLastShownVersion() < 0;
    }

    public void showWizard(boolean asDialog) {
        final WizardFragment fragment = new WizardFragment();
        if(asDialog) {
            // Style 0 is DialogFragment.STYLE_NORMAL, so the dialog keeps its frame while using
            // the module's Dialog theme.
            fragment.setStyle(0, R.style.Dialog);
            fragment.show(activity.getSupportFragmentManager(), "wizard");
        } else {
            TabContent tabContent = new TabContent() {
                @Override
                public Fragment getFragment() {
                    return fragment;
                }

                @Override
                public String getTitle() {
                    return activity.getResources().getString(R.string.app_name);
                }
            };

            activity.navigateToAction(tabContent);
        }
    }

    public boolean shouldShowWizard() {
        boolean showWizardAfterMigration = settings.getProperty("wizard.show_after_migration", "true").equals("true");
        boolean migratedCredentials = settings.getString("MIGRATED_CREDENTIALS", "false").equals("true");
        Timber.i("Wizard has never been shown? %b, Has migrated credentials? %b, Show wizard after migration? %b",
                wasNeverShown(), migratedCredentials, showWizardAfterMigration);

        // After credential migration the property can suppress the wizard: never shown with
        // show_after_migration "false" gives false. Without migration only the stored version
        // decides.
        if (migratedCredentials) {
            return wasNeverShown() && showWizardAfterMigration;
        }
        return wasNeverShown();
    }

    static void markWizardShown(Settings settings) {
        // Committed at once, so the next shouldShowWizard call sees the marker.
        settings.store("wizardLastShownOnVersion", "1", Settings.StorageType.SHARED_PREFS);
        settings.commit();
    }
}
