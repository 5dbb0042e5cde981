/*
 * Supplies the AndroidInjector factory for GlobalSearchActivity. It takes a subcomponent builder
 * and a PurchaseContractStub from their providers and passes both to PanelModule.providePanel. get
 * and provideInstance resolve the providers on every call, while providePanel works on instances
 * that are already resolved. A null result from the module is rejected with the stated message.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.panel;

import android.app.Activity;

import dagger.android.AndroidInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContractStub;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;

import javax.inject.Provider;

public final class PanelFactory implements Factory<AndroidInjector.Factory<? extends Activity>> {
  private final Provider<GlobalSearchActivity.Subcomponent.Builder> activityProvider;

  private final Provider<PurchaseContractStub> purchaseProvider;

  public PanelFactory(Provider<GlobalSearchActivity.Subcomponent.Builder> activityProvider,
      Provider<PurchaseContractStub> purchaseProvider) {
    this.activityProvider = activityProvider;
    this.purchaseProvider = purchaseProvider;
  }

  @Override
  public AndroidInjector.Factory<? extends Activity> get() {
    // Delegates on every call, so any reuse of instances depends on the providers themselves.
    return provideInstance(activityProvider, purchaseProvider);
  }

  public static PanelFactory create(
      Provider<GlobalSearchActivity.Subcomponent.Builder> activityProvider,
      Provider<PurchaseContractStub> purchaseProvider) {
    return new PanelFactory(activityProvider, purchaseProvider);
  }

  public static AndroidInjector.Factory<? extends Activity> provideInstance(
      Provider<GlobalSearchActivity.Subcomponent.Builder> activityProvider,
      Provider<PurchaseContractStub> purchaseProvider) {
    return providePanel(activityProvider.get(), purchaseProvider.get());
  }

  public static AndroidInjector.Factory<? extends Activity> providePanel(
      GlobalSearchActivity.Subcomponent.Builder activity, PurchaseContractStub purchaseContract) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null.
    return Preconditions.checkNotNull(PanelModule.providePanel(activity, purchaseContract), "Cannot return null from a non-@Nullable @Provides method");
  }
}
