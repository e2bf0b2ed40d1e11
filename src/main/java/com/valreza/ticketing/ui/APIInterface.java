package com.valreza.ticketing.ui;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The calls made through Retrofit, relative to AppUtils.SERVER_DOMAIN. */
public interface APIInterface {

    /** The version check of AppUtils.versionUrl: the platform ("1") and the user's PD number with a slash, or "-1/". */
    @GET("settings/getVersion1")
    Call<LoginResponse> getPosts(@Query("PlatformID") String platformId, @Query("userID") String userId);
}
