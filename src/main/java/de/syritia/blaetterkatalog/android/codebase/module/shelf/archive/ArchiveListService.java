/*
 * Retrofit declarations that fetch the archive filter data as ArchiveData, posting the shelf id as
 * form field groupId and the udid as a query parameter.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ArchiveListService {
    @FormUrlEncoded
    @POST("getappdata.do?path=archive&f=filter.json")
    Call<ArchiveData> fetchArchive(@Query("udid") String udid, @Field("groupId") String shelfId);

    /**
     * Same endpoint, but the form also carries a user name.
     */
    @FormUrlEncoded
    @POST("getappdata.do?path=archive&f=filter.json")
    Call<ArchiveData> fetchArchiveWithCredentials(@Query("udid") String udid, @Field("groupId") String shelfId,
            @Field("name") String userName);
}
