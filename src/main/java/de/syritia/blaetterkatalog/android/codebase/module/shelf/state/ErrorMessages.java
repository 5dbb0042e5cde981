/*
 * Wraps a service ErrorResult and turns an error into user text by looking up string resources by
 * name at run time. getErrorMessage first tries a resource named after the error code. It then
 * falls back by error type and returns an empty string when nothing matches.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.state;

import android.content.Context;
import android.content.res.Resources;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ErrorResult;
import security.client.android.core.auth.session.service.ErrorType;

public class ErrorMessages {
    private final ErrorResult serviceFailure;

    public ErrorMessages(ErrorResult serviceFailure) {
        this.serviceFailure = serviceFailure;
    }

    public ErrorResult getServiceFailure() {
        return serviceFailure;
    }

    public static String getErrorMessage(Context context, ErrorResult errorResult) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();

        // For an error code X this looks up bkbo_error_X. getIdentifier returns 0 when the app
        // defines no such string.
        int resId = resources.getIdentifier("bkbo_error_" + errorResult.getErrorCode().getCode(), "string", packageName);
        if (resId != 0) {
            return context.getString(resId);
        }

        if (errorResult.getErrorType() == ErrorType.HTTP_ERROR || errorResult.getErrorType() == ErrorType.PARSE_ERROR) {
            resId = resources.getIdentifier("bkbo_error_bk40005", "string", packageName);

            if (resId != 0) {
                return context.getString(resId);
            }
        } else if (errorResult.getErrorType() == ErrorType.ERROR_IN_RESPONSE) {
            resId = resources.getIdentifier("bkbo_error_bk20003", "string", packageName);

            if (resId != 0) {
                return context.getString(resId);
            }
        }

        // Other error types, or a missing fallback string, give an empty message.
        return "";
    }
}
