// Stand-in for the maker's sign-in SDK (no such library is served here): posted on the app's Otto
// bus after a logout, once the session is a guest session again.
package security.client.android.core.auth.session;

public class DeAuthenticationSucceededEvent {
}
