/*
 * Sets a PurchaseContractStub as the purchase handler on the global search subcomponent builder,
 * then returns that same builder as the activity's injector factory.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.panel;

import android.app.Activity;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContractStub;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;

public abstract class PanelModule {

  static AndroidInjector.Factory<? extends Activity> providePanel(GlobalSearchActivity.Subcomponent.Builder activity, PurchaseContractStub purchaseContract) {
    activity.setPurchaseHandler(purchaseContract);
    return activity;
  }
}
