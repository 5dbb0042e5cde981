// Stand-in for the maker's sign-in SDK (no such library is served here): the user of a session;
// a guest session's user has no name and is not logged in.
package security.client.android.core.auth.session;

public class User {
    private final String name;
    private final boolean loggedIn;

    public User(String name, boolean loggedIn) {
        this.name = name;
        this.loggedIn = loggedIn;
    }

    public String getName() {
        return name;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean hasCredentials() {
        return loggedIn && name != null;
    }
}
