/*
 * Supplies the AndroidInjector.Factory used to inject ShelfActivity. get() resolves the
 * subcomponent Builder, a StandardShelfMode and a PurchaseContractStub from its providers and
 * hands them to ShelfActivityModule.bindShelfActivityInjector. That method sets the purchase
 * contract and shelf mode on the builder and returns the same builder as the factory. A null
 * result is rejected with NullPointerException.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import android.app.Activity;

import dagger.android.AndroidInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.StandardShelfMode;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContractStub;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import javax.inject.Provider;

public final class ShelfActivityInjectorFactory implements Factory<AndroidInjector.Factory<? extends Activity>> {
    /**
     * Source of the ShelfActivity subcomponent builder; each get() takes a builder from it and
     * configures it before returning it.
     */
    private final Provider<ShelfActivity.ShelfActivitySubcomponent.Builder> builderProvider;
    /**
     * Sources for the shelf mode and purchase contract that are seeded into the builder before it
     * is returned.
     */
    private final Provider<StandardShelfMode> viewServiceProvider;
    private final Provider<PurchaseContractStub> purchasorProvider;

    public ShelfActivityInjectorFactory(Provider<ShelfActivity.ShelfActivitySubcomponent.Builder> builderProvider, Provider<StandardShelfMode> viewServiceProvider, Provider<PurchaseContractStub> purchasorProvider) {
        this.builderProvider = builderProvider;
        this.viewServiceProvider = viewServiceProvider;
        this.purchasorProvider = purchasorProvider;
    }

    @Override
    public AndroidInjector.Factory<? extends Activity> get() {
        return proxyProvideShelfActivityInjector(builderProvider, viewServiceProvider, purchasorProvider);
    }

    public static ShelfActivityInjectorFactory create(Provider<ShelfActivity.ShelfActivitySubcomponent.Builder> builderProvider, Provider<StandardShelfMode> viewServiceProvider, Provider<PurchaseContractStub> purchasorProvider) {
        return new ShelfActivityInjectorFactory(builderProvider, viewServiceProvider, purchasorProvider);
    }

    public static AndroidInjector.Factory<? extends Activity> proxyProvideShelfActivityInjector(Provider<ShelfActivity.ShelfActivitySubcomponent.Builder> builderProvider, Provider<StandardShelfMode> viewServiceProvider, Provider<PurchaseContractStub> purchasorProvider) {
        // Providers are resolved left to right: builder first, then shelf mode, then purchase
        // contract.
        return provideShelfActivityInjector(builderProvider.get(), viewServiceProvider.get(), purchasorProvider.get());
    }

    public static AndroidInjector.Factory<? extends Activity> provideShelfActivityInjector(ShelfActivity.ShelfActivitySubcomponent.Builder builder, StandardShelfMode exampleEditionServiceStandard, PurchaseContractStub inAppPurchasorVoid) {
        // The returned factory is the builder argument itself, now carrying both seeded values.
        AndroidInjector.Factory<? extends Activity> b = ShelfActivityModule.bindShelfActivityInjector(builder, exampleEditionServiceStandard, inAppPurchasorVoid);
        Preconditions.checkNotNull(
                b, "Cannot return null from a non-@Nullable @Provides method");
        return b;
    }
}
