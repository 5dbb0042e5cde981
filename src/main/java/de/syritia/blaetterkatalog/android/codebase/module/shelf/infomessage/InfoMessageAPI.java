/*
 * Declares one Retrofit GET call that takes its complete target URL per call through @Url and
 * answers with a parsed InfoMessageResponse.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit interface of the info message: InfoMessageLoader asks for the update-info JSON at the
 * full URL of the setting "app.update-info.url".
 */
public interface InfoMessageAPI {

    @GET
    Call<InfoMessageResponse> loadInfoMessage(@Url String url);
}
