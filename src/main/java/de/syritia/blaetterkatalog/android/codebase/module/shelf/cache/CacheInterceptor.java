/*
 * OkHttp interceptor that turns repeat requests into conditional ones, using validators stored per
 * URL in a CoverRequestStore. Before proceeding, it looks up the request URL and adds
 * If-Modified-Since or If-None-Match. After the response, it records the Last-Modified and ETag
 * headers of each 200 answer. A 304 or any other status leaves the stored entry unchanged, and no
 * body for such an answer is supplied here.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class CacheInterceptor implements Interceptor {
   private final CoverRequestStore requestCache;

   @Override
   public Response intercept(Interceptor.Chain chain) throws IOException {
      if (chain == null) {
         return new Response.Builder().code(500).message("HTTP/1.1 500 Internal Server Error").protocol(Protocol.HTTP_1_1).build();
      } else {
         Request originalRequest = chain.request();
         Request.Builder newRequestBuilder = originalRequest.newBuilder();
         CoverRequestStore cache = this.requestCache;
         String originalRequestUrl = originalRequest.url().toString();
         CoverRequest cacheEntry = cache.get(originalRequestUrl);
         boolean cacheApplied = false;
         if (cacheEntry != null) {
            // Last-Modified takes precedence, and the ETag is sent only when no date was stored,
            // so at most one validator header is added.
            if (cacheEntry.getLastModified() != null) {
               newRequestBuilder.header("If-Modified-Since", cacheEntry.getLastModified());
               cacheApplied = true;
            } else if (cacheEntry.getEtag() != null) {
               newRequestBuilder.header("If-None-Match", cacheEntry.getEtag());
               cacheApplied = true;
            }
         }

         Response response;
         // The rebuilt request keeps the original method and body and differs only by the
         // validator header; without a stored validator the original request goes through
         // untouched.
         if (cacheApplied) {
            String method = originalRequest.method();
            RequestBody body = originalRequest.body();
            response = chain.proceed(newRequestBuilder.method(method, body).build());
         } else {
            response = chain.proceed(originalRequest);
         }

         if (response.code() == 200) {
            String requestUrl = originalRequest.url().toString();
            String lastModified = response.header("Last-Modified");
            String etag = response.header("ETag");
            // The entry is overwritten on every 200 response, even when both headers are absent,
            // in which case the next request for that URL goes out without a validator.
            cache.put(new CoverRequest(requestUrl, lastModified, etag));
         }

         return response;
      }
   }

   public CacheInterceptor(CoverRequestStore requestCache) {
      this.requestCache = requestCache;
   }
}
