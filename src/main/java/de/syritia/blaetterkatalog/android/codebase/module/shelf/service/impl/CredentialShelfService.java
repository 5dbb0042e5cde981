/*
 * Builds uncached OkHttp shelf requests that carry the session's stored credentials and turns the
 * server's reply status into bus events. buildRequest reads shelf.shelfrequest.requestmethod,
 * defaulting to POST. With GET the credentials go into the query string; with any other value they
 * go into a URL-encoded form body. Credentials are added only when the session reports it has
 * them. update either logs out a non-guest session and posts an error, or posts a
 * ShelfFinishedEvent.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.net.Uri;

import java.io.UnsupportedEncodingException;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.ShelfRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ErrorMessages;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ShelfFinishedEvent;
import security.client.android.core.auth.session.SecurityContextHolder;
import security.client.android.core.auth.session.ServerErrorCode;
import security.client.android.core.auth.session.service.ErrorType;
import security.client.android.core.auth.session.service.SecurityService;
import security.client.android.core.auth.session.GuestSession;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Shelf request that sends the stored credentials to the backend server,
 * as query parameters for GET requests and as a form body otherwise.
 */
public class CredentialShelfService extends ShelfRequest {

    public CredentialShelfService(Settings settings, SecurityService securityService, Bus clock) {
        super(settings, securityService, clock);
    }

    @Override
    protected String getUsername() {
        return "username";
    }

    @Override
    protected String getPassword() {
        return "password";
    }

    /**
     * Uri.Builder encodes both values and appends them after any existing query; for example,
     * "shelf?x=1" keeps x=1 and gains the two credential parameters. Without credentials the URL
     * is returned unchanged.
     */
    private String appendCredentials(String url) {
        String result = url;

        SecurityContextHolder context = environment.getSecurityContext();

        if (context.getSession().hasCredentials()) {
            Uri uri = Uri.parse(url);
            result = uri.buildUpon()
                    .appendQueryParameter(getUsernameParameter(), context.getSession().getUsername())
                    .appendQueryParameter(getPasswordParameter(), context.getSession().getPassword())
                    .build()
                    .toString();
        }
        return result;
    }

    private String buildCredentialsBody() {
        // Every parameter is prefixed with "&", the first one included, giving for example
        // "&u=a&p=b". If one value cannot be encoded, only that parameter is left out; without
        // credentials the result is empty.
        StringBuilder builder = new StringBuilder("");

        SecurityContextHolder context = environment.getSecurityContext();
        if (context.getSession().hasCredentials()) {
            try {
                String usernameEnc = encodeParameter(getUsernameParameter(), context.getSession().getUsername());
                builder.append("&");
                builder.append(usernameEnc);
            } catch (UnsupportedEncodingException e) {
                timber.log.Timber.e(e, "Can't encode username-parameter. Encoding (UTF-8) not supported.");
            }

            try {
                String passwordEnc = encodeParameter(getPasswordParameter(), context.getSession().getPassword());
                builder.append("&");
                builder.append(passwordEnc);
            } catch (UnsupportedEncodingException e) {
                timber.log.Timber.e(e, "Can't encode password-parameter. Encoding (UTF-8) not supported.");
            }
        }

        return builder.toString();
    }

    @Override
    public void update(String errorCode, String errorURL, String maxAge) {
        // Only error code "1" leads to a logout. A guest session, a null security context or any
        // other code just posts ShelfFinishedEvent, so listeners always get exactly one event.
        if (null != errorCode && "1".equals(errorCode)) {
            timber.log.Timber.d("Server responded with invalid login credentials. Force user to login again", new Object[0]);
            if (null != environment.getSecurityContext() && !(environment.getSecurityContext().getSession() instanceof GuestSession)) {
                environment.logout();
                clock.post(new ErrorMessages(ErrorResult.of(
                        ErrorType.ERROR_IN_RESPONSE, ServerErrorCode.BK20001)));
            } else {
                clock.post(new ShelfFinishedEvent());
            }
        }else {
            clock.post(new ShelfFinishedEvent());
        }
    }

    @Override
    protected Request buildRequest(String url) {
        Request.Builder requestBuilder = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noCache().noStore().build());

        String requestMethod = settings.getProperty("shelf.shelfrequest.requestmethod", "POST");
        // The comparison ignores case, so "GET" and "get" match, while any other value, such as
        // "PUT", takes the form-body branch.
        if (requestMethod.equalsIgnoreCase("get")) {
            url = appendCredentials(url);
            requestBuilder.url(url);
        } else {
            String bodyString = buildCredentialsBody();
            // With an empty body, post is never called, so the request keeps the OkHttp builder's
            // default GET method even though the setting asked for POST.
            if (bodyString.length() > 0) {
                requestBuilder.post(RequestBody.create(
                        MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), bodyString));
            }
            requestBuilder.url(url);
        }
        return requestBuilder.build();
    }
}
