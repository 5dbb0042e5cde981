/*
 * Wraps a LoginView in a fragment for the wizard. onCreateView inflates the login layout, finds
 * the view, and hands it the injected settings, localizer, bus and security service along with the
 * host activity. After that, the fragment only pairs the view's bus registration with its resume
 * and pause. The host must be a ShelfActivity, because the activity is cast to that type.
 */
package security.client.android.core.auth.session;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginView;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import javax.inject.Inject;

import security.client.android.core.auth.session.service.SecurityService;

/**
 * The login page of the first-run wizard: hosts the LoginView of the drawer's login item, which
 * logs in and out through the SecurityService. The view receives the authentication events while
 * the page is resumed.
 */
public class LoginFragment extends DaggerFragment {
    /**
     * Argument key; keeping the flag in the fragment arguments lets it survive the fragment being
     * recreated.
     */
    private static final String ARG_START_PAGE = "login_is_start_page";

    @Inject Settings settings;
    @Inject Localizer localizer;
    @Inject Bus eventBus;
    @Inject SecurityService securityService;

    private LoginView loginView;

    /**
     * @param isStartPage true when the login page is the wizard's first page (in place of the help
     *                    page)
     */
    public static LoginFragment newInstance(boolean isStartPage) {
        LoginFragment fragment = new LoginFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_START_PAGE, isStartPage);
        fragment.setArguments(arguments);
        return fragment;
    }

    public boolean isStartPage() {
        // Missing arguments and a missing key both read as false.
        return getArguments() != null && getArguments().getBoolean(ARG_START_PAGE, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_dialog, container, false);
        loginView = view.findViewById(R.id.drawer_menu_login_view);
        // Throws ClassCastException when the host activity is not a ShelfActivity.
        loginView.initialize(settings, (ShelfActivity) getActivity(), eventBus, localizer, securityService);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume relies on onCreateView having set loginView. Registering after super.onResume
        // and unregistering before super.onPause keep the two calls symmetric, so the view is
        // never registered twice.
        loginView.register(eventBus);
    }

    @Override
    public void onPause() {
        loginView.unregister(eventBus);
        super.onPause();
    }
}
