/*
 * Retrofit interface that posts one ad data item as the request body to the adDataNew endpoint and
 * returns the server's message response.
 */
package com.rennonix.color.by.number.ads.analytics;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdsDataApiService {
    @POST("adDataNew")
    Call<DtoMessageResponse> postAdData(@Body DtoUserAdDataItem info);
}
