/*
 * Bus subscriber that turns shelf, login and purchase events into shelf reloads, price display and
 * a blocking progress dialog on the current activity. It registers itself when constructed and
 * stays subscribed until release(). A single progressDialog field backs every dialog: showProgress
 * replaces any open one, and cancelProgress closes it and clears the field. Updates go to
 * CatalogService for the DEFAULT and SPECIALS categories; reloadShelves and purchases force them
 * with user feedback. A finished update ends the progress and clears the cover image cache off the
 * main thread.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import security.client.android.core.auth.session.AuthenticationFailedEvent;
import security.client.android.core.auth.session.AuthenticationIssuedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfCategory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.CoverImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.ShelfFilterOptions;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContractStub;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseState;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ErrorMessages;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ShelfPlaceholder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ShelfStartedEvent;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens to bus events to update the current Shelf (e.g. when a purchase succeeded)
 */
public class ShelfUpdateHandler {

  private final CatalogService shelfUpdater;
  private final CoverImageRepository shelfData;
  private final Localizer localization;
  private final DebugAwareApplication activityProvider;
  private final PurchaseContract purchaseManager;
  /**
   * At most one dialog is tracked, and null means none is tracked. Only cancelProgress resets this
   * field; dismissProgress leaves it set.
   */
  private ProgressDialog progressDialog;
  private final Bus bus;

  public ShelfUpdateHandler(CatalogService shelfUpdater, CoverImageRepository shelfData,
                            Bus bus, Localizer localization,
                            DebugAwareApplication activityProvider,
                            PurchaseContract purchaseManager) {
    this.shelfUpdater = shelfUpdater;
    this.shelfData = shelfData;
    this.localization = localization;
    this.activityProvider = activityProvider;
    this.purchaseManager = purchaseManager;
    this.bus = bus;
    // Registers on the bus in the constructor, so the @Subscribe handlers below receive events as soon
    // as the handler is built.
    bus.register(this);
  }

  private Activity getActivity() {
    // The activity is looked up on every use, so each call targets whichever activity is current
    // at that moment, and the result may be null.
    return activityProvider.getCurrentActivity();
  }


  /**
   * triggers a shelf update
   */
  public void updateShelf(boolean force, boolean singleBook, boolean userFeedback) {
    // Only a forced update passes userFeedback on. The optional path drops it and calls
    // openElements instead.
    if (force) {
      Timber.i(">>>> Shelf-update; force()");
      shelfUpdater.openElementsWithFlags(getShelfTypes(), getActivity(), singleBook, userFeedback);
    } else {
      Timber.i(">>>> Shelf-update; optional()");
      shelfUpdater.openElements(getShelfTypes(), getActivity(), singleBook);
    }
  }

  /**
   * Reloads the shelves after the user's permissions changed (a login): a forced update of all
   * shelves with user feedback.
   */
  public void reloadShelves() {
    updateShelf(true, false, true);
  }

  /**
   * Ends this handler's work for the activity that is going away: no progress stays shown and no
   * more bus events are handled.
   */
  public void release() {
    // Progress is cancelled before unregistering, because once unregistered no later event could
    // close the dialog.
    cancelProgress();
    bus.unregister(this);
  }

  private List<String> getShelfTypes(){
      // Returns the category names as strings, DEFAULT first. Arrays.asList gives a fixed-size
      // list, so callers cannot add to it.
      return Arrays.asList(ShelfCategory.DEFAULT.name(), ShelfCategory.SPECIALS.name());

  }

  public void cancelProgress() {
    if (progressDialog != null) {
      try {
        // cancel() may throw an IllegalArgumentException, which the log message ties to closing
        // the dialog during a rotation. It is only logged, and the field is cleared either way.
        progressDialog.cancel();
      }
      catch (IllegalArgumentException ex) {
        Timber.i("illegal argument exception when the dialog is closed while rotating %s", ex.getMessage());
      }
      progressDialog = null;
    }
  }

  @Subscribe
  public void onAuthenticationFailed(AuthenticationFailedEvent authenticationFailedEvent) {
    cancelProgress();
  }

  @Subscribe
  public void onAuthenticationIssued(AuthenticationIssuedEvent authenticationIssuedEvent) {
    if (authenticationIssuedEvent.isLoggedIn()) {
      // The same string is used as title and message in both branches. The dialog only appears if
      // an activity is current and not finishing.
      showProgress(R.string.login_loadingcomponent_title, R.string.login_loadingcomponent_title);
    } else {
      showProgress(R.string.login_msg_logout, R.string.login_msg_logout);
    }
  }

  @Subscribe
  public void onEditionPurchased(PurchaseState purchaseState) {
    // A purchase forces a single-book update with user feedback.
    updateShelf(true, true, true);
  }

  @Subscribe public void onShelfCouldBeChangedEvent(ShelfPlaceholder event) {
    // Shows a blocking reload dialog. It stays open until something calls cancelProgress, such as
    // a failed login, a shelf error, a finished update or release.
    showProgress(R.string.reload_blocker_header, R.string.reload_blocker_text);
  }

  @Subscribe public void onShelfError(ErrorMessages error) {
    // Without a current activity no toast is shown, but the progress is still cancelled below.
    Activity activity = getActivity();
    if (activity != null) {
      String errorMessage = ErrorMessages.getErrorMessage(activity, error.getServiceFailure());

      Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
    }
    cancelProgress();
  }

  @Subscribe
  public void onShelfUpdatePrices(ShelfStartedEvent event) {
    // A null or stub PurchaseContract skips the price lookup entirely.
    if (hasPurchaseManager()) {
      updatePrices(shelfUpdater.getRequestedElements());
    }
  }

  @Subscribe
  public void onShelfUpdateProcessFinished(ShelfFilterOptions event) {
    cancelProgress();
      // The cache is cleared on the io scheduler and the completion is observed on the main
      // thread. A failure is only logged, and the progress has already been cancelled either way.
      shelfData.clearCache().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onCacheCleared, throwable -> Timber.e(throwable, "clearing the cover cache failed"));

  }

  private void onCacheCleared() {
    // nothing to do once the cache is cleared
  }

  public void dismissProgress() {
    // Unlike cancelProgress, this keeps the reference, so a later cancelProgress call still closes
    // the dialog and clears the field.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  private boolean hasPurchaseManager() {
    // A PurchaseContractStub counts as having no purchase manager, exactly like null.
    return purchaseManager != null && !(purchaseManager instanceof PurchaseContractStub);
  }

  private void updatePrices(List<Element> data) {
    if (hasPurchaseManager()) {
      List<ElementCatalog> productData = new ArrayList<>();

      // Only ElementCatalog entries are passed on. For example, three elements of which two are
      // catalogs give two products. An empty input still calls showProducts, with an empty list.
      for (Element catalog : data) {
        if (catalog instanceof ElementCatalog) {
          productData.add((ElementCatalog) catalog);
        }
      }
      purchaseManager.showProducts(productData);
    }
  }

  private void showProgress(int title, int text) {

    // Replaces any dialog already open, so two events in a row leave a single dialog showing the
    // later text.
    cancelProgress();

    if (getActivity() != null && !getActivity().isFinishing()) {
      // The last argument makes the dialog indeterminate. Title and text are translated from their
      // resource ids at the moment the dialog is shown.
      progressDialog = ProgressDialog.show(getActivity(),
        localization.getTranslator().translate(title),
        localization.getTranslator().translate(text), true);

    }
  }

}
