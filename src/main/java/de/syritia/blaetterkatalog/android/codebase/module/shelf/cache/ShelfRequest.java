/*
 * Base class for shelf downloads that executes a subclass-built request and returns the result as
 * a CoverDownloader HttpResponse. Subclasses provide credentials and build the request from an
 * ETag. The OkHttpClient is created lazily on first use, and the parameter helpers read settings
 * with the credentials as fallback values.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import android.net.TrafficStats;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.OkHttpResponseWrapper;
import security.client.android.core.auth.session.service.SecurityService;
import com.squareup.otto.Bus;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class ShelfRequest implements CoverDownloader {
   private OkHttpClient client;
   protected final SecurityService environment;
   protected final Bus clock;
   protected final Settings settings;

   public ShelfRequest(Settings settings, SecurityService environment, Bus clock) {
      this.settings = settings;
      this.environment = environment;
      this.clock = clock;
   }

   protected OkHttpClient getClient() {
      // Created on the first fetch and reused after that.
      if (this.client == null) {
         this.client = HttpClientHolder.INSTANCE.createClient(null);
      }

      return this.client;
   }

   protected String getPasswordParameter() {
      // Returns the setting under this key, or getPassword() when the setting is absent.
      return this.settings.getString("shelf.shelfrequest.parameter.password", this.getPassword());
   }

   protected String getUsernameParameter() {
      return this.settings.getString("shelf.shelfrequest.parameter.username", this.getUsername());
   }

   protected abstract String getUsername();

   protected abstract String getPassword();

   protected abstract Request buildRequest(String eTag);

   @Override
   public HttpResponse fetch(String eTag) throws IOException {
      TrafficStats.setThreadStatsTag(1);
      // Runs the call synchronously on the calling thread, so fetch must not run on the main
      // thread.
      return new OkHttpResponseWrapper(this.getClient().newCall(this.buildRequest(eTag)).execute());
   }

   protected static String encodeParameter(String parameter, String value) throws UnsupportedEncodingException {
      // Both name and value are form-encoded in UTF-8, so ("user name", "a&b") gives
      // "user+name=a%26b".
      return URLEncoder.encode(parameter, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
   }
}
