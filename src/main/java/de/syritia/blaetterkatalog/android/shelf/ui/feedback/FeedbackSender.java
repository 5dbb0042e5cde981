/*
 * Sends a feedback payload asynchronously to the URL configured under "feedback.url". send reduces
 * that URL to a base ending in "/" and may pick the service from an endpoint name in it. It builds
 * a Retrofit client for that base and enqueues one of two calls, and the caller's callback
 * receives the result. A missing URL fails through the same callback with a null call.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.converter.ShelfJsonConverterFactory;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

public class FeedbackSender {

  private final Settings settings;
  private final JSONObject payload;
  /**
   * Holds the default endpoint choice, and send never changes it.
   */
  private boolean bkboMode;

  public static FeedbackSender create(Settings settings,
      JSONObject payload, boolean bkboMode) {
    return new FeedbackSender(settings, payload, bkboMode);
  }

  private FeedbackSender(Settings settings, JSONObject payload, boolean bkboMode) {
    this.settings = settings;
    this.payload = payload;
    this.bkboMode = bkboMode;
  }

  public void send(Callback<String> responseCallback) {
    // The local copy lets the URL override the endpoint choice for this send only.
    boolean bkboMode = this.bkboMode;
    String baseUrl = settings.getStringOrNull("feedback.url");
    if (baseUrl == null) {
      Timber.w("Feedback URL is not configured, feedback not sent");
      // Reports the failure through the callback so the form clears its sending state and shows an
      // error.
      responseCallback.onFailure(null, new IllegalStateException("Feedback URL is not configured"));
      return;
    }

    // A configured URL naming an endpoint decides the service and is cut back to its base
    if (baseUrl.contains("sendappfeedback.do")) {
      // Example: a value ending in "base/sendappfeedback.do" becomes "base/" and forces the BKBO
      // call. One ending in "base/feedback.php" becomes "base/" and forces the shelf-manager call.
      baseUrl = baseUrl.substring(0, baseUrl.indexOf("sendappfeedback.do"));
      bkboMode = true;
    } else if (baseUrl.contains("feedback.php")) {
      baseUrl = baseUrl.substring(0, baseUrl.indexOf("feedback.php"));
      bkboMode = false;
    }

    // Retrofit rejects a base URL that does not end in "/".
    if (!baseUrl.endsWith("/")) {
      baseUrl = baseUrl + "/";
    }

    Timber.i("Sending feedback using base-url: '%s'", baseUrl);

    // Retrofit consults converter factories in the order they were added, so
    // ShelfJsonConverterFactory gets the first chance to convert a type.
    FeedbackService feedbackService = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(new ShelfJsonConverterFactory())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(FeedbackService.class);

    Call<String> feedbackCall;

    if (usesBkboEndpoint(baseUrl, bkboMode)) {
      feedbackCall = feedbackService.sendFeedbackToBkbo(settings.getUdid(), payload);
    } else {
      feedbackCall = feedbackService.sendFeedbackToShelfmanager(payload);
    }
    feedbackCall.enqueue(responseCallback);
  }

  /**
   * The BKBO call is used when the flag says so or when the base ends in "/frontend/" or
   * "/bkbackoffice/". Example: with the flag false, "host/bkbackoffice/" still selects it.
   */
  private boolean usesBkboEndpoint(String baseUrl, boolean bkboMode) {
    return bkboMode || baseUrl.endsWith("/frontend/") || baseUrl.endsWith("/bkbackoffice/");
  }

}
