package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.events.BootstrapFinishedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;

import timber.log.Timber;

/**
 * <p>Simple activity-launcher for on application start.</p>
 */
public class BootstrapActivityFragment extends dagger.android.support.DaggerFragment {

    Class<? extends Activity> nextActivity;

    Bus eventBus;

    protected boolean bootstrapDone;
    protected boolean splashDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bootstrap, container, false);
    }

    @Override
    public void onDestroyView() {
        eventBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered as long as the view lives, so a finish event posted while the splash screen
        // is in the background is still received.
        eventBus.register(this);

        // Both flags start false. Whichever of the splash timer and the bootstrap finishes second
        // starts the main activity.
        this.bootstrapDone = false;
        this.splashDone = false;

        // This is the minimum time in milliseconds that the splash screen is shown, taken from
        // resources.
        long minDuration = getResources().getInteger(R.integer.bootstrap_splashscreen_min_duration);

        // The main looper means the timer callback runs on the UI thread.
        Handler uiHandler = new Handler(Looper.getMainLooper());

        /* wait for the minimum splash-screen duration before the main activity may be started */
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                /* if bootstrap has already finished - launch the main-activity. */
                if (bootstrapDone) {
                    startMainActivity();
                } else {
                    /* if we're just not finished with the bootstrap-service - mark that the splash-screen is done (allowing starting the main-!activity). */
                    splashDone = true;
                }
            }
        }, minDuration);

        /* after we started the handler to wait for the minimum of app-lunch-seconds, bootstrap the app itself. */
        Intent advertisement = new Intent(getActivity(), BootstrapService.class);
        // The service is started after the timer is posted, so even a fast bootstrap still waits
        // for the minimum splash time.
        getActivity().startService(advertisement);
    }

    @Subscribe
    public void bootstrapFinished(BootstrapFinishedEvent event) {

        /* if splash-screen is already done - start the main activity now */
        if (splashDone) {
            // If the event arrives before the timer fires, only bootstrapDone is set, and the
            // timer callback then starts the activity.
            startMainActivity();
        } else {
            /* otherwise mark that we are just ready to start the main activity - but have to wait for min show-time of splash-screen. */
            this.bootstrapDone = true;
        }

    }

    protected void startMainActivity() {

        Activity activity = getActivity();

        // The fragment may already be detached, or the injected target may be missing; in either
        // case nothing is launched and this is only logged.
        if (this.nextActivity != null && activity != null) {

            Intent i = new Intent(activity.getApplicationContext(), nextActivity);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The incoming data URI and extras are forwarded so that links reach the next
            // activity.
            i.setData(activity.getIntent().getData());

            if (getActivity().getIntent().getExtras() != null) {
                i.putExtras(getActivity().getIntent().getExtras());
            }

            startActivity(i);

            // The launcher activity is finished so that Back does not return to the splash screen.
            getActivity().finish();

        } else {
            Timber.e("Can't startup MainActivity because current activity is lost or returning activity is not set.");
        }
    }

}
