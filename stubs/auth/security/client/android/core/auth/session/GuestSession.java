// Stand-in for the maker's sign-in SDK (no such library is served here): the session while nobody
// is logged in; it has no credentials and its user is not logged in.
package security.client.android.core.auth.session;

public class GuestSession extends Session {
    public GuestSession() {
        super(null);
    }
}
