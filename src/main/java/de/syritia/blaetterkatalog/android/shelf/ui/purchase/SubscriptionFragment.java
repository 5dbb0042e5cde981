/*
 * Subscription screen fragment whose purchaser, localizer, event bus and settings are injected by
 * DaggerFragment before the view exists. onCreateView inflates the layout, binds its views and
 * sets the localized title. It then asks a real, non-stub purchaser for a PurchaseTask, passing
 * itself as the PurchaseParams. While resumed the fragment is registered on the Otto bus. On pause
 * it unregisters and cancels the task. A ShelfProgressEvent makes it update the purchaser's state
 * and pop itself off the back stack.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContract;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseContractStub;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseParams;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseTask;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.PurchaseProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ShelfProgressEvent;

public class SubscriptionFragment extends DaggerFragment implements PurchaseParams {

    private View rootView;

    private LinearLayout container;
    private TextView statusText;
    private TextView titleView;
    private ProgressBar progressBar;

    protected PurchaseContract purchaser;

    protected Localizer localizer;

    protected Bus eventBus;

    protected Settings settings;

    private PurchaseTask task;

    private boolean isRestrictToActive() {
        // Only the value "false", in any letter case, lifts the restriction. A missing setting
        // gives "true", and values like "no" keep it on.
        return !settings.getProperty("purchase.subscription.restrict_request_to_active", "true").equalsIgnoreCase("false");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_subscription, container, false);

        this.container = rootView.findViewById(R.id.subscription_button_container);

        this.titleView = rootView.findViewById(R.id.subscription_button_container_title);
        titleView.setText(localizer.getTranslator().translate(R.string.subscription_dialog_choose_option_message));

        this.statusText = rootView.findViewById(R.id.subscription_textview_status);

        this.progressBar = rootView.findViewById(R.id.subscription_progress);

        // With no purchaser or a stub, task stays null, which onPause checks before cancelling.
        if (purchaser != null && !(purchaser instanceof PurchaseContractStub)) {
            this.task = purchaser.createPurchaseTask(this,
                                                     isRestrictToActive());
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);

        if (task != null) {
            // The task is cancelled and may be interrupted; only onCreateView creates it, so a
            // pause and resume without a new view leaves no task.
            task.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means bus events reach the fragment
        // only while it is resumed.
        eventBus.register(this);
    }

    @Subscribe
    public void onSKUsUpdated(PurchaseProvider purchase) {
        purchase.isPremium();
        throw null;
    }

    @Subscribe
    public void onSubscriptionUpdated(final ShelfProgressEvent purchase) {
        // The guard skips the event once the fragment has no activity.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            purchaser.updateState(true, true);

            // popBackStack is asynchronous, so the fragment leaves the screen after this handler
            // returns.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

}
