package de.syritia.blaetterkatalog.android.shelf.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import auth.sdk.core.api.session.login.AuthenticationFailedEvent;
import auth.sdk.core.api.session.login.AuthenticationIssuedEvent;
import c.h.b.b_2;
import c.h.b.h_2;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.provider.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageLoader2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.ShelfFilterOptions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContractStub;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseState;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ErrorMessages;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ShelfPlaceholder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ShelfStartedEvent;
import k.a.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens to bus events to update the current Shelf (e.g. when a purchase succeeded)
 */
public class ShelfUpdateHandler {

  private final CatalogService shelfUpdater;
  private final CoverImageLoader2 shelfData;
  private final Localizer localization;
  private final DebugAwareApplication activityProvider;
  private final PurchaseContract purchaseManager;
  private ProgressDialog progressDialog;

  public ShelfUpdateHandler(CatalogService shelfUpdater, CoverImageLoader2 shelfData,
                            b_2 bus, Localizer localization,
                            DebugAwareApplication activityProvider,
                            PurchaseContract purchaseManager) {
    this.shelfUpdater = shelfUpdater;
    this.shelfData = shelfData;
    this.localization = localization;
    this.activityProvider = activityProvider;
    this.purchaseManager = purchaseManager;
    // Registers on the bus in the constructor, so the @h_2 handlers below receive events as soon
    // as the handler is built.
    bus.b(this);
  }

  private Activity getActivity() {
    return activityProvider.getCurrentActivity();
  }


  /**
   * triggers a shelf update
   */
  public void updateShelf(boolean force, boolean singleBook, boolean userFeedback) {
    // A forced update uses the flag variant, which also carries userFeedback; the optional update
    // ignores userFeedback.
    if (force) {
      a_2.c(">>>> Shelf-update; force()");
      shelfUpdater.openElementsWithFlags(getShelfTypes(), getActivity(), singleBook, userFeedback);
    } else {
      a_2.c(">>>> Shelf-update; optional()");
      shelfUpdater.openElements(getShelfTypes(), getActivity(), singleBook);
    }
  }

  /**
   * The update always covers the DEFAULT and SPECIALS shelf types, in that order.
   */
  private List<String> getShelfTypes(){
      return Arrays.asList(ShelfType.DEFAULT.name(), ShelfType.SPECIALS.name());

  }

  /**
   * The dialog field is cleared even when cancel throws, so a later showProgress starts from a
   * clean state.
   */
  public void cancelProgress() {
    if (progressDialog != null) {
      try {
        progressDialog.cancel();
      }
      catch (IllegalArgumentException ex) {
        // cancel can throw IllegalArgumentException when the dialog's window is already gone, for
        // example after a rotation; this is logged and ignored.
        a_2.c("illegal argument exception when the dialog is closed while rotating %s", ex.getMessage());
      }
      progressDialog = null;
    }
  }

  @h_2
  public void onAuthenticationFailed(AuthenticationFailedEvent authenticationFailedEvent) {
    cancelProgress();
  }

  @h_2
  public void onAuthenticationIssued(AuthenticationIssuedEvent authenticationIssuedEvent) {
    if (authenticationIssuedEvent.isLoggedIn()) {
      // Login and logout each use one string for both the dialog title and the message.
      showProgress(R.string.login_loadingcomponent_title, R.string.login_loadingcomponent_title);
    } else {
      showProgress(R.string.login_msg_logout, R.string.login_msg_logout);
    }
  }

  @h_2
  public void onEditionPurchased(PurchaseState purchaseState) {
    // A purchase forces a single-book update with user feedback.
    updateShelf(true, true, true);
  }

  @h_2 public void onShelfCouldBeChangedEvent(ShelfPlaceholder event) {
    showProgress(R.string.reload_blocker_header, R.string.reload_blocker_text);
  }

  @h_2 public void onShelfError(ErrorMessages error) {
    String errorMessage = ErrorMessages.getErrorMessage(getActivity(), error.getServiceFailure());

    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    cancelProgress();
  }

  @h_2
  public void onShelfUpdatePrices(ShelfStartedEvent event) {
    // Prices are shown only when a real purchase manager is present, not the stub.
    if (hasPurchaseManager()) {
      updatePrices(shelfUpdater.getRequestedElements());
    }
  }

  @h_2
  public void onShelfUpdateProcessFinished(ShelfFilterOptions event) {
    cancelProgress();
      // Clears the cover cache off the main thread and observes the result on the main thread.
      shelfData.clearCache().b(g.a.j0.a_2.b()).a(g.a.b0.b.a_2.a()).b();

  }

  public void dismissProgress() {
    // Unlike cancelProgress, this keeps the dialog reference.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  private boolean hasPurchaseManager() {
    // A PurchaseContractStub counts as having no purchase manager.
    return purchaseManager != null && !(purchaseManager instanceof PurchaseContractStub);
  }

  private void updatePrices(List<Element2> data) {
    if (hasPurchaseManager()) {
      List<ElementCatalog> productData = new ArrayList<>();

      // Only ElementCatalog entries have products; all other elements are skipped.
      for (Element2 catalog : data) {
        if (catalog instanceof ElementCatalog) {
          productData.add((ElementCatalog) catalog);
        }
      }
      purchaseManager.showProducts(productData);
    }
  }

  private void showProgress(int title, int text) {

    // Any earlier dialog is closed first so that at most one is tracked.
    cancelProgress();

    // No dialog is shown without a live activity; progressDialog then stays null.
    if (getActivity() != null && !getActivity().isFinishing()) {
      progressDialog = ProgressDialog.show(getActivity(),
        localization.getTexts().getText(title),
        localization.getTexts().getText(text), true);

    }
  }

}
