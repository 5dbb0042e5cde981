// Stand-in for the maker's sign-in SDK (no such library is served here): the user name and
// password that the login form hands to SecurityService.login.
package security.client.android.core.auth.session.credentials;

public class Credentials {
    private final String username;
    private final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
