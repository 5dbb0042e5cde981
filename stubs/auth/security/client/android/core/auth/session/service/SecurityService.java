// Stand-in for the maker's sign-in SDK (no such library is served here; its sign-in service is not
// rebuilt). login checks the credentials against the local list of accounts in the app's settings
// ("login.accounts": "name:password" entries separated by commas), keeps the session (a
// GuestSession while logged out) and posts the SDK's events on the app's Otto bus.
package security.client.android.core.auth.session.service;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import security.client.android.core.auth.session.AuthenticationFailedEvent;
import security.client.android.core.auth.session.AuthenticationIssuedEvent;
import security.client.android.core.auth.session.AuthenticationSucceededEvent;
import security.client.android.core.auth.session.DeAuthenticationSucceededEvent;
import security.client.android.core.auth.session.GuestSession;
import security.client.android.core.auth.session.SecurityContextHolder;
import security.client.android.core.auth.session.ServerErrorCode;
import security.client.android.core.auth.session.Session;
import security.client.android.core.auth.session.credentials.Credentials;

public class SecurityService {
    public static final String ACCOUNTS_KEY = "login.accounts";

    private final Settings settings;
    private final Bus eventBus;
    private final SecurityContextHolder securityContext = new SecurityContextHolder(new GuestSession());
    private final State state = new State();

    public SecurityService(Settings settings, Bus eventBus) {
        this.settings = settings;
        this.eventBus = eventBus;
    }

    public Session getSession() {
        return securityContext.getSession();
    }

    public SecurityContextHolder getSecurityContext() {
        return securityContext;
    }

    public State getState() {
        return state;
    }

    public void login(Credentials credentials) {
        eventBus.post(new AuthenticationIssuedEvent(true));
        if (isAccount(credentials)) {
            securityContext.setSession(new Session(credentials));
            eventBus.post(new AuthenticationSucceededEvent());
        } else {
            eventBus.post(new AuthenticationFailedEvent(ServerErrorCode.BK20001));
        }
    }

    public void logout() {
        eventBus.post(new AuthenticationIssuedEvent(false));
        securityContext.setSession(new GuestSession());
        eventBus.post(new DeAuthenticationSucceededEvent());
    }

    private boolean isAccount(Credentials credentials) {
        if (credentials == null || credentials.getUsername() == null || credentials.getPassword() == null) {
            return false;
        }
        for (String entry : settings.getString(ACCOUNTS_KEY, "").split(",")) {
            int colon = entry.indexOf(':');
            if (colon > 0 && entry.substring(0, colon).trim().equals(credentials.getUsername())
                    && entry.substring(colon + 1).trim().equals(credentials.getPassword())) {
                return true;
            }
        }
        return false;
    }

    /** The service's state; its options' flag is set while the session is a guest's. */
    public class State {
        private final Options options = new Options();

        public Options getOptions() {
            return options;
        }
    }

    public class Options {
        public boolean isFlagSet() {
            return !getSession().getUser().isLoggedIn();
        }
    }
}
