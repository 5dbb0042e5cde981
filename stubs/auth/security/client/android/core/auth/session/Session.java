// Stand-in for the maker's sign-in SDK (no such library is served here): a signed-in session that
// keeps the credentials it was opened with, so that shelf requests can send them to the server.
package security.client.android.core.auth.session;

import security.client.android.core.auth.session.credentials.Credentials;

public class Session {
    private final Credentials credentials;
    private final User user;

    public Session(Credentials credentials) {
        this.credentials = credentials;
        this.user = new User(credentials != null ? credentials.getUsername() : null, credentials != null);
    }

    public User getUser() {
        return user;
    }

    public boolean hasCredentials() {
        return credentials != null && credentials.getUsername() != null && credentials.getPassword() != null;
    }

    public String getUsername() {
        return credentials != null ? credentials.getUsername() : null;
    }

    public String getPassword() {
        return credentials != null ? credentials.getPassword() : null;
    }
}
