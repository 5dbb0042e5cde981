/*
 * Adapts an OkHttp Response to the shelf cache's HttpResponse interface, delegating status,
 * success and body access to the wrapped response. The response itself is exposed as the data
 * object.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import java.io.IOException;

import okhttp3.Response;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.cache.HttpResponse;

public class OkHttpResponseWrapper implements HttpResponse {
  private final Response response;

  public OkHttpResponseWrapper(Response response) {
    this.response = response;
  }

  @Override
  public Object getData() {
    return response;
  }

  @Override
  public void close() {
    response.body().close();
  }

  @Override
  public int getStatusCode() {
    return response.code();
  }

  @Override
  public Boolean isSuccessful() {
    return response.isSuccessful();
  }

  /**
   * An OkHttp body can be read only once, so this text must be read before close is called and
   * must not be requested twice.
   */
  @Override
  public String getBodyText() throws IOException {
    return response.body().string();
  }

  @Override
  public String getErrorMessage() {
    return response.header("last-modified", "0");
  }
}
