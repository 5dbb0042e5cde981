/*
 * Sends a shelf request over HTTP with the shared OkHttp client and reports the outcome to a
 * ShelfSearchListener. load builds the OkHttp Request by splitting the request's parameters:
 * buildUrl puts those not marked as body into the URL query, and buildFormBody turns the body ones
 * into a form-encoded string. The call is enqueued, so the listener runs on OkHttp's callback
 * thread, not the caller's. A 2xx response is parsed into a SearchResult, while transport failures
 * and other status codes go to onError.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.request.impl;

import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.SearchResult;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfRequestExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.request.ShelfSearchListener;
import timber.log.Timber;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Default HTTP-implementation of the {@link ShelfRequestExecutor}.
 */
public class HttpRequestExecutor implements ShelfRequestExecutor {

    @Override
    public void load(final ShelfRequest request, final ShelfSearchListener listener, boolean cachedVersion) {
        Call call = HttpClientHolder.INSTANCE.getClient(null).newCall(buildRequest(request, cachedVersion));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response exists here, so the status code is reported as 0.
                listener.onError(request, e, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    try {
                        SearchResult result = SearchResultParser.parse(body.byteStream());
                        listener.onResult(result);
                    } catch (Exception e) {
                        Timber.e("Error parsing search-result xml: '%s'.", e.getMessage());
                        // A body that cannot be parsed still reaches onResult, as ERROR_RESULT,
                        // not onError.
                        listener.onResult(SearchResult.ERROR_RESULT);
                    } finally {
                        // Runs after both parsing and its failure, so the body is released on
                        // either path.
                        FileUtils.closeQuietly(body);
                    }
                } else {
                    // A non-2xx status passes no cause, only the code, such as 404.
                    listener.onError(request, null, response.code());
                    response.close();
                }
            }
        });
    }

    private String buildUrl(ShelfRequest searchRequest) {
        Uri.Builder uriBuilder = Uri.parse(searchRequest.getUrl()).buildUpon();
        for (QueryParam param : searchRequest.getParams()) {
            if (!param.isBody()) {
                uriBuilder.appendQueryParameter(param.getName(), param.getValue());
            }
        }

        return uriBuilder.build().toString();
    }

    @SuppressWarnings("ConstantConditions")
    private Request buildRequest(ShelfRequest request, boolean cachedVersion) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(buildUrl(request));

        String bodySource = buildFormBody(request);
        // A cached request is sent as GET, and its body parameters are then left out entirely,
        // since buildUrl skips them.
        if (cachedVersion) {
            requestBuilder.get();
        } else if (bodySource.length() > 0) {
            requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), bodySource));
        }

        return requestBuilder.build();
    }

    private String buildFormBody(ShelfRequest request) {
        StringBuilder builder = new StringBuilder();
        for (QueryParam param : request.getParams()) {
            if (param.isBody()) {
                // Only the value is percent-encoded, and the name goes in as given. For a=1 and
                // q="x y" the result is a=1&q=x%20y, in the set's iteration order.
                String currentParam = param.getName() + "=" + Uri.encode(param.getValue());
                builder.append(builder.length() == 0 ? currentParam : "&" + currentParam);
            }
        }
        return builder.toString();
    }
}
