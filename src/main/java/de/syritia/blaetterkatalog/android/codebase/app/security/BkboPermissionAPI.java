package de.syritia.blaetterkatalog.android.codebase.app.security;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Provides an API bridge to BKBO webservices, for permission management.
 */
public interface BkboPermissionAPI {
    /**
     * Each map entry is sent as a query parameter on the GET request, so the caller decides every
     * parameter name and value.
     */
    @GET("getPermissions.do")
    Call<PermissionResponse> sendTargetGroupRequest(@QueryMap Map<String, String> stringStringMap);
}
