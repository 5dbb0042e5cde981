// Stand-in for the maker's sign-in SDK (no such library is served here): posted on the app's Otto
// bus after a login whose credentials were refused. getErrorMessage looks the code up among the
// app's string resources ("bkbo_error_" + code) and gives "" when there is none, so that the
// caller shows its own message.
package security.client.android.core.auth.session;

import android.content.Context;

public class AuthenticationFailedEvent {
    private final ServerErrorCode errorCode;

    public AuthenticationFailedEvent(ServerErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ServerErrorCode getErrorCode() {
        return errorCode;
    }

    public static String getErrorMessage(Context context, ServerErrorCode errorCode) {
        if (context == null || errorCode == null) {
            return "";
        }
        int resId = context.getResources().getIdentifier("bkbo_error_" + errorCode.getCode(), "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : "";
    }
}
