/*
 * getClient caches clients under the holder's lock, while createClient builds uncached clients
 * from base(). base() builds the base client on its first call and reuses it afterwards. The
 * private constructor leaves INSTANCE as the single holder.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import timber.log.Timber;

/**
 * Holds the app's OkHttp clients. All clients are derived from one base client, so they share its
 * connection pool and dispatcher. {@link #getClient(String)} hands out one shared client per tag,
 * {@link #createClient(String)} a new client that callers may extend with their own interceptors.
 */
public final class HttpClientHolder {

    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    public static final long DEFAULT_CONNECT_TIMEOUT_SECONDS = 15L;
    public static final long DEFAULT_READ_TIMEOUT_SECONDS = 30L;
    public static final long DEFAULT_WRITE_TIMEOUT_SECONDS = 30L;

    /**
     * Keyed by tag, with null stored under the empty string. Entries are never removed, so each
     * tag's client lives as long as the holder does.
     */
    private final Map<String, OkHttpClient> clients = new HashMap<>();
    private OkHttpClient baseClient;

    private HttpClientHolder() {
    }

    /**
     * The shared client for the given tag (null is the default client), created on first use with
     * the default timeouts.
     */
    public synchronized OkHttpClient getClient(String tag) {
        // Null and "" map to the same key, so both tags share one client.
        String key = tag != null ? tag : "";
        OkHttpClient client = clients.get(key);
        if (client == null) {
            // The client is built while the lock is held, so two threads asking for a new tag
            // still end up with one client. base() takes the same lock again, which Java's
            // reentrant monitors allow.
            client = createClient(tag);
            clients.put(key, client);
        }
        return client;
    }

    /**
     * A new client with the default timeouts.
     */
    public OkHttpClient createClient(String tag) {
        return createClient(tag, DEFAULT_CONNECT_TIMEOUT_SECONDS, DEFAULT_READ_TIMEOUT_SECONDS,
                DEFAULT_WRITE_TIMEOUT_SECONDS);
    }

    /**
     * A new client with the given timeouts in seconds; the tag only names the client in the log.
     */
    public OkHttpClient createClient(String tag, long connectTimeoutSeconds, long readTimeoutSeconds,
                                     long writeTimeoutSeconds) {
        Timber.d("Creating HTTP client '%s'.", tag);
        return base().newBuilder()
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that concurrent createClient calls build only one base client.
     */
    private synchronized OkHttpClient base() {
        if (baseClient == null) {
            baseClient = new OkHttpClient();
        }
        return baseClient;
    }
}
