/*
 * Loads an article summary as JSON on a background thread and hands its articles, sorted by read
 * order, to a callback. doInBackground picks the request URL from two parameters, builds a
 * Retrofit client on top of the shared OkHttp client, runs the call synchronously and flattens
 * every issue's articles into summaryArticleList. Any exception along that path is caught and
 * stored in a SummaryResponse instead of propagating. onPostExecute then routes that response to
 * onSuccess or onError. Results accumulate in a field, so one task instance serves one load.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;
import de.syritia.blaetterkatalog.xcore.binding.XCoreRequestInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SummaryLoadingTask extends AsyncTask<String, Void, SummaryLoadingTask.SummaryResponse> {

    /**
     * Both methods are called from onPostExecute, which AsyncTask runs on the main thread.
     */
    public interface SummaryLoadedCallback {

        void onSuccess(ArrayList<SummaryArticle> summaryArticleList);

        void onError(Exception exception);
    }

    /**
     * Set by setupRequestUrl and stays null if neither parameter is usable, which makes that
     * method throw.
     */
    private String requestUrl;
    private ArrayList<SummaryArticle> summaryArticleList = new ArrayList<>();
    private final SummaryLoadedCallback callback;
    private Retrofit retrofit;

    public SummaryLoadingTask(SummaryLoadedCallback callback) {
        this.callback = callback;
    }

    /**
     * newBuilder derives a separate client, so the XCoreRequestInterceptor applies only to these
     * requests and the holder's client keeps its own interceptors. The Gson converter turns the
     * response body into a Summary.
     */
    private void setupRetrofit() {
        HttpClientHolder holder = HttpClientHolder.INSTANCE;
        OkHttpClient originalClient = holder.getClient(null);

        OkHttpClient newClient = originalClient.newBuilder()
                .addInterceptor(new XCoreRequestInterceptor())
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.ignore.me/") // we provide full urls later, but baseUrl cannot be empty
                .addConverterFactory(GsonConverterFactory.create())
                .client(newClient)
                .build();
    }

    /**
     * Prefers the JSON URL at index 0. If that is null or empty, it falls back to the XML URL at
     * index 1 with every "summary.xml" replaced by "summary.json", so ".../summary.xml" becomes
     * ".../summary.json". An XML URL without that text is used unchanged. If both are null or
     * empty, it throws.
     */
    private void setupRequestUrl(String[] parameters) throws IllegalArgumentException {
        final String jsonUrlIndex = parameters[0];
        final String xmlUrlIndex = parameters[1];

        if (jsonUrlIndex != null && !jsonUrlIndex.isEmpty()) {
            requestUrl = jsonUrlIndex;
        } else if (xmlUrlIndex != null && !xmlUrlIndex.isEmpty()) {
            requestUrl = xmlUrlIndex.replace("summary.xml", "summary.json");
        }

        if (requestUrl == null) {
            throw new IllegalArgumentException("Could not parse request-url from parameters given");
        }
    }

    /**
     * A successful response passes its body on. Otherwise the error body text becomes the
     * exception message, or the IOException is wrapped if that body can't be read. doInBackground
     * turns either exception into an onError call.
     */
    private void handleResponse(Response<Summary> response) throws RuntimeException {

        if (response.isSuccessful()) {
            handleResponseSummary(response.body());
        } else {
            ResponseBody errorResponse = response.errorBody();
            try {
                String errorResponseString = errorResponse.string();
                throw new RuntimeException(errorResponseString);
            } catch (IOException e) {
                throw new RuntimeException("Requesting article-summary failed, but error body could not be read.", e);
            }
        }
    }

    /**
     * Appends the articles issue by issue, in the order they come, then sorts by readOrder.
     * Collections.sort is stable, so articles with equal readOrder keep their issue order. A null
     * body throws instead of yielding an empty list.
     */
    private void handleResponseSummary(Summary responseSummary) throws RuntimeException {

        if (responseSummary == null) {
            throw new RuntimeException("Can't parse resulting summary. Summary-Object is null.");
        }

        final ArrayList<Issue> issues = responseSummary.getIssues();
        for (Issue issue : issues) {
            final ArrayList<SummaryArticle> articles = issue.getArticles();
            for (SummaryArticle article : articles) {
                summaryArticleList.add(article);
            }
        }

        if (summaryArticleList.size() > 0) {
            Collections.sort(summaryArticleList);
        }
    }


    @Override
    protected SummaryResponse doInBackground(String... parameters) {
        SummaryResponse response = new SummaryResponse();
        try {
            // Checked first because setupRequestUrl reads indices 0 and 1 directly.
            if (parameters.length < 2) {
                throw new IllegalArgumentException("SummaryLoadingTask expects 2 parameters. JSON-Url and XML-Url as fallback.");
            }

            setupRequestUrl(parameters);
            setupRetrofit();
            final ArticleAPI api = retrofit.create(ArticleAPI.class);
            Call<Summary> call = api.loadSummary(requestUrl);
            // execute blocks until the response arrives, which is acceptable only because
            // doInBackground runs off the main thread.
            final Response<Summary> summaryResponse = call.execute();
            handleResponse(summaryResponse);
            // Reached only if handleResponse returned without throwing, so success always comes
            // with the filled, sorted list.
            response.isSuccess = true;
            response.articles = summaryArticleList;
        } catch (Exception e) {
            response.isSuccess = false;
            response.exception = e;
        }

        return response;
    }

    @Override
    protected void onPostExecute(SummaryResponse response) {
        if (response != null) {
            if (callback != null && response.isSuccess) {
                callback.onSuccess(response.articles);
            } else if (callback != null) {
                callback.onError(response.exception);
            }
        }
    }

    /**
     * Carries either the article list or the exception from the background thread to
     * onPostExecute. isSuccess decides which of the two is read.
     */
    class SummaryResponse {
        ArrayList<SummaryArticle> articles;
        Exception exception;
        boolean isSuccess;
    }
}
