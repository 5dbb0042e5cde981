// Stand-in for the maker's sign-in SDK (no such library is served here): the catalog server's
// error codes that the app handles. getCode() is the lower-case code that the app's string
// resources are named after ("bkbo_error_" + code).
package security.client.android.core.auth.session;

public enum ServerErrorCode {
    BK10500,
    BK20001,
    BK21013,
    BK31003,
    BK40005;

    public String getCode() {
        return name().toLowerCase(java.util.Locale.US);
    }

    /** The constant whose code is the given text (case ignored), or null. */
    public static ServerErrorCode fromCode(String code) {
        if (code != null) {
            for (ServerErrorCode value : values()) {
                if (value.getCode().equalsIgnoreCase(code.trim())) {
                    return value;
                }
            }
        }
        return null;
    }

    /** The constant of the given name, or null. */
    public static ServerErrorCode fromName(String name) {
        if (name != null) {
            for (ServerErrorCode value : values()) {
                if (value.name().equals(name.trim())) {
                    return value;
                }
            }
        }
        return null;
    }
}
