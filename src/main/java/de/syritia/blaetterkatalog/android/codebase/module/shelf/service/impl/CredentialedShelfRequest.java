/*
 * Builds the HTTP request for the shelf feed with the current session's credentials, and turns
 * server error replies into error events on the bus. Device ids from the settings are added to
 * every url. A settings property then picks whether credentials go into the query string (GET) or
 * into a url-encoded form body (any other value, POST by default). update maps the reported error
 * texts to a ServerErrorCode and logs out a non-guest session for two session-ending codes. It
 * posts exactly one ErrorMessages event per call.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.net.Uri;

import java.io.UnsupportedEncodingException;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.ShelfRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.state.ErrorMessages;
import security.client.android.core.auth.session.ServerErrorCode;
import security.client.android.core.auth.session.SecurityContextHolder;
import security.client.android.core.auth.session.service.ErrorType;
import security.client.android.core.auth.session.service.SecurityService;
import security.client.android.core.auth.session.GuestSession;
import timber.log.Timber;

public class CredentialedShelfRequest extends ShelfRequest {
  public CredentialedShelfRequest(Settings settings,
                                  SecurityService environment,
                                  Bus clock) {
    super(settings, environment, clock);
  }

  /**
   * Appends udid and eid as query parameters, skipping each one that is null or empty and keeping
   * the url's existing query. Example: a url with no query, udid "u1" and an empty eid becomes the
   * same url followed by ?udid=u1.
   */
  private String appendDeviceIds(String url) {
    Uri.Builder newUrlBuilder = Uri.parse(url)
                                   .buildUpon();
    if (settings.getUdid() != null && !settings.getUdid().isEmpty()) {
      newUrlBuilder = newUrlBuilder.appendQueryParameter("udid", settings.getUdid());
    }
    if (settings.getEid() != null && !settings.getEid().isEmpty()) {
      newUrlBuilder = newUrlBuilder.appendQueryParameter("eid", settings.getEid());
    }
    return newUrlBuilder.build()
                        .toString();
  }

  /**
   * Used only for GET requests. It adds pf=adr, then the session's username and password under the
   * names from getUsernameParameter and getPasswordParameter. A session without credentials yields
   * just the pf parameter.
   */
  private String buildAuthenticatedUrl(String url) {
    Uri.Builder newUrlBuilder = Uri.parse(url)
                                   .buildUpon();
    newUrlBuilder =
        newUrlBuilder.appendQueryParameter("pf",
                                           "adr");

    SecurityContextHolder ctx = environment.getSecurityContext();
    if (ctx.getSession()
           .hasCredentials()) {
      newUrlBuilder = newUrlBuilder.appendQueryParameter(getUsernameParameter(),
                                                         ctx.getSession()
                                                            .getUsername());
      newUrlBuilder = newUrlBuilder.appendQueryParameter(getPasswordParameter(),
                                                         ctx.getSession()
                                                            .getPassword());
    }
    return newUrlBuilder.build()
                        .toString();
  }

  /**
   * Form-body counterpart of buildAuthenticatedUrl for the non-GET branch: pf=adr followed by the
   * &name=value pairs for username and password. Each pair is encoded separately, so a pair that
   * fails to encode is logged and left out while the other is still appended.
   */
  private String buildCredentialForm() {
    StringBuilder credentialForm = new StringBuilder();
    credentialForm.append("pf=adr");
    SecurityContextHolder ctx = environment.getSecurityContext();
    if (ctx.getSession()
           .hasCredentials()) {
      try {
        String usernameAttribute =
            encodeParameter(getUsernameParameter(),
                            ctx.getSession()
                               .getUsername());
        credentialForm.append("&");
        credentialForm.append(usernameAttribute);
      } catch (UnsupportedEncodingException e) {
        Timber.e(e,
              "Can't encode username-parameter. Encoding (UTF-8) not supported.");
      }
      try {
        String passwordAttribute =
            encodeParameter(getPasswordParameter(),
                            ctx.getSession()
                               .getPassword());
        credentialForm.append("&");
        credentialForm.append(passwordAttribute);
      } catch (UnsupportedEncodingException e) {
        Timber.e(e,
              "Can't encode password-parameter. Encoding (UTF-8) not supported.");
      }
    }
    return credentialForm.toString();
  }

  @Override
  public void update(String errorText, String descriptionText, String errorCodeText) {
    // descriptionText is looked up as a code and errorText as a code name. Either lookup may give
    // null, and when both resolve, the code from descriptionText is preferred in the final branch.
    ServerErrorCode errorServerCode = ServerErrorCode.fromCode(descriptionText);
    ServerErrorCode errorErrorCode = ServerErrorCode.fromName(errorText);

    // BK31003 and BK21013 are handled alike. The session is logged out unless it is a guest
    // session, and the posted event carries that fixed code whichever of the two lookups matched.
    if ((errorServerCode != null && errorServerCode.equals(ServerErrorCode.BK31003)) ||
        (errorErrorCode != null && errorErrorCode.equals(ServerErrorCode.BK31003))) {
      if (this.environment.getSecurityContext() != null && !(this.environment.getSecurityContext()
                                                           .getSession() instanceof GuestSession)) {
        this.environment.logout();
      }

      this.clock.post(new ErrorMessages(ErrorResult.of(ErrorType.ERROR_IN_RESPONSE,
                                                                           ServerErrorCode.BK31003)));
    } else if ((errorServerCode != null && errorServerCode.equals(ServerErrorCode.BK21013)) ||
               (errorErrorCode != null && errorErrorCode.equals(ServerErrorCode.BK21013))) {
      if (this.environment.getSecurityContext() != null && !(this.environment.getSecurityContext()
                                                           .getSession() instanceof GuestSession)) {
        this.environment.logout();
      }

      this.clock.post(new ErrorMessages(ErrorResult.of(ErrorType.ERROR_IN_RESPONSE,
                                                                           ServerErrorCode.BK21013)));
    } else {
      // No special code matched: post the code found from descriptionText, else the one from
      // errorText. When neither text names a known code, fall back to an HTTP_ERROR with BK10500.
      if (errorServerCode != null) {
        this.clock.post(new ErrorMessages(ErrorResult.of(ErrorType.ERROR_IN_RESPONSE,
                                                                             errorServerCode)));
      } else if (errorErrorCode != null) {
        this.clock.post(new ErrorMessages(ErrorResult.of(ErrorType.ERROR_IN_RESPONSE,
                                                                             errorErrorCode)));
      } else {
        this.clock.post(new ErrorMessages(ErrorResult.of(ErrorType.HTTP_ERROR,
                                                                             ServerErrorCode.BK10500)));
      }
    }
  }

  @Override
  protected String getUsername() {
    return "name";
  }

  @Override
  protected String getPassword() {
    return "password";
  }

  @Override
  protected Request buildRequest(String url) {
    Request.Builder requestBuilder = new Request.Builder();
    // noCache makes the request validate with the server, and noStore keeps the shelf response
    // from being stored in the HTTP cache.
    requestBuilder.cacheControl(new CacheControl.Builder().noCache().noStore().build());
    String newUrl = appendDeviceIds(url);
    // Any value other than "get" (in any letter case), including the default "POST", selects the
    // form-body branch.
    String requestMethod = settings.getProperty("shelf.shelfrequest.requestmethod", "POST");

    if (requestMethod.equalsIgnoreCase("get")) {
      requestBuilder.url(buildAuthenticatedUrl(newUrl));
    } else {
      String formBody = buildCredentialForm();
      if (formBody.length() > 0) {
        requestBuilder.post(RequestBody.create(
            MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
            formBody));
      }
      // In this branch the url carries only the device ids; the credentials travel in the body.
      requestBuilder.url(newUrl);
    }
    return requestBuilder.build();
  }

}
