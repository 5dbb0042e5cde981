// Stand-in for the maker's sign-in SDK (no such library is served here): holds the current session
// of the SecurityService (a GuestSession while logged out).
package security.client.android.core.auth.session;

public class SecurityContextHolder {
    private Session session;

    public SecurityContextHolder(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
