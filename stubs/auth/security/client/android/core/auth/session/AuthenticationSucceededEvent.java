// Stand-in for the maker's sign-in SDK (no such library is served here): posted on the app's Otto
// bus after a login whose credentials were accepted.
package security.client.android.core.auth.session;

public class AuthenticationSucceededEvent {
}
