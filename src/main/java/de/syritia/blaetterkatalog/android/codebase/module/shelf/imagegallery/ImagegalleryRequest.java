/*
 * Downloads a JSON list of gallery pictures with the shared OkHttp client and reports the outcome
 * through the callback on the main thread. execute first rejects a null, empty or unparsable URL,
 * then enqueues the call. The response handler runs on an OkHttp worker thread, turns the body
 * into elements with parse, and hands them to deliverSuccess. Every failure goes to
 * deliverFailure. Both deliver methods post to a Handler bound to the main looper.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Loads the picture list of an IMAGEGALLERY element from its URL in the background: a JSON array
 * of objects with "title", "description" and "image" (the picture's URL). The callback runs on the
 * main thread; a missing URL, a failed request, a non-2xx answer or unreadable JSON give onFailure.
 */
public class ImagegalleryRequest {

    private final String url;
    private final ImagegalleryCallback callback;
    /**
     * Bound to the main looper when the request is built, so callbacks run on the main thread
     * whichever thread calls execute or receives the response.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImagegalleryRequest(String url, ImagegalleryCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void execute() {
        if (url == null || url.isEmpty()) {
            deliverFailure();
            return;
        }
        Request request;
        try {
            // OkHttp's builder throws IllegalArgumentException for a string it cannot read as an
            // http or https URL. That case becomes a failure callback instead of a crash.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Invalid image gallery url '%s'.", url);
            deliverFailure();
            return;
        }
        // The call is enqueued asynchronously, so execute returns at once and one of the two
        // methods below runs later on a worker thread.
        HttpClientHolder.INSTANCE.getClient(null).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e(e, "Could not load image gallery from '%s'.", url);
                deliverFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        Timber.e("Could not load image gallery from '%s': HTTP %d.", url, response.code());
                        deliverFailure();
                        return;
                    }
                    deliverSuccess(parse(response.body().string()));
                } catch (IOException | JSONException e) {
                    Timber.e(e, "Could not read image gallery from '%s'.", url);
                    deliverFailure();
                } finally {
                    // Closing in finally releases the connection on every path: the early failure
                    // return, a successful parse and a read or JSON error.
                    response.close();
                }
            }
        });
    }

    /**
     * Each array entry must be a JSON object, otherwise getJSONObject throws JSONException and the
     * whole load fails. A missing key becomes a null field through optString with a null fallback.
     * Example: [{"title":"A"}] gives one element with title A and null description and image path.
     */
    static List<ImagegalleryElement> parse(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ImagegalleryElement> elements = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            elements.add(new ImagegalleryElement(
                    item.optString("title", null),
                    item.optString("description", null),
                    item.optString("image", null)));
        }
        return elements;
    }

    private void deliverSuccess(final List<ImagegalleryElement> elements) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(elements);
            }
        });
    }

    private void deliverFailure() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure();
            }
        });
    }
}
