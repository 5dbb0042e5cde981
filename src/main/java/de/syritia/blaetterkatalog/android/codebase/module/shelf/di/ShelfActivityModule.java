/*
 * Holds two static bindings for the shelf activity, each forwarding to one shared Companion
 * object. provideShelfPresenter builds a CustomSidemenuItem from Settings and a Localizer.
 * bindShelfActivityInjector seeds a ShelfActivity subcomponent builder with a purchase contract
 * and a shelf mode and returns it as the activity's injector factory. The Companion methods
 * null-check every argument before use, so a null input fails at once with an exception that names
 * the parameter.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.app.Activity;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.StandardShelfMode;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContractStub;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.CustomSidemenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.sidemenu.SidemenuItem;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ShelfActivityModule {

    /**
     * Generates the side menu.
     *
     * @param settings Application settings.
     * @param localizer    Instance of Localizer.
     * @return Side menu element.
     */
    public static final SidemenuItem provideShelfPresenter(Settings settings, Localizer localizer) {
        return COMPANION.createShelfPresenter(settings, localizer);
    }

    public static final AndroidInjector.Factory<? extends Activity> bindShelfActivityInjector(ShelfActivity.ShelfActivitySubcomponent.Builder builder, StandardShelfMode exampleEditionServiceStandard, PurchaseContractStub inAppPurchasorVoid) {
        return COMPANION.configureActivity(builder, exampleEditionServiceStandard, inAppPurchasorVoid);
    }

    /**
     * Single Companion instance; the null argument selects the marker constructor, which only
     * delegates to the private no-argument one.
     */
    public static final Companion COMPANION = new Companion(null);
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Generates the side menu.
         *
         * @param settings   Application settings.
         * @param localizer Interface to provide localized information
         * @return Side menu element.
         */
        public final SidemenuItem createShelfPresenter(
                final Settings settings,
                final Localizer localizer) {
            // Intrinsics.checkParameterIsNotNull throws when the argument is null, naming the
            // parameter in its message.
            Intrinsics.checkParameterIsNotNull(settings, "settings");
            Intrinsics.checkParameterIsNotNull(localizer, "localizer");
            // A new side menu item is built on every call; nothing is cached.
            return new CustomSidemenuItem(settings, localizer);
        }

        public final AndroidInjector.Factory<? extends Activity> configureActivity(ShelfActivity.ShelfActivitySubcomponent.Builder builder, StandardShelfMode exampleEditionServiceStandard, PurchaseContractStub inAppPurchasorVoid) {
            Intrinsics.checkParameterIsNotNull(builder, "builder");
            Intrinsics.checkParameterIsNotNull(exampleEditionServiceStandard, "exampleEditionServiceStandard");
            Intrinsics.checkParameterIsNotNull(inAppPurchasorVoid, "inAppPurchasorVoid");
            // Both values must be set before returning, because the returned builder is itself the
            // injector factory for the activity.
            builder.purchaseContract(inAppPurchasorVoid);
            builder.shelfMode(exampleEditionServiceStandard);
            return builder;
        }
    }
}
