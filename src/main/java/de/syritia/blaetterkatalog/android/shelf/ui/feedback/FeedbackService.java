/*
 * Declares two form-encoded POST endpoints relative to the base URL. Each sends the payload in a
 * "feedback" form field, and the BKBO endpoint also sends the UDID as a query parameter.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedbackService {

  @FormUrlEncoded
  @POST("feedback.php")
  Call<String> sendFeedbackToShelfmanager(@Field("feedback") JSONObject feedback);

  @FormUrlEncoded
  @POST("sendappfeedback.do")
  Call<String> sendFeedbackToBkbo(@Query("udid") String udid,
      @Field("feedback") JSONObject feedback);

}
