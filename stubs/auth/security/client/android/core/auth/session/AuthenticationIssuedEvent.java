// Stand-in for the maker's sign-in SDK (no such library is served here): posted on the app's Otto
// bus when a login (isLoggedIn() true) or a logout (false) starts.
package security.client.android.core.auth.session;

public class AuthenticationIssuedEvent {
    private final boolean loggedIn;

    public AuthenticationIssuedEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
