/*
 * Retrofit interface for the main game server: one call registers the user with a
 * RegistrationBody, the other posts finished levels and returns a SynchronizationResult.
 */
package com.rennonix.color.by.number.api;

import com.rennonix.color.by.number.api.body.FinishedLevelsBody;
import com.rennonix.color.by.number.api.body.RegistrationBody;
import com.rennonix.color.by.number.api.body.RegistrationResult;
import com.rennonix.color.by.number.api.body.SynchronizationResult;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIService {
    @POST("register")
    Call<RegistrationResult> register(@Body RegistrationBody info);

    @POST("addFinishedLevels")
    Call<SynchronizationResult> addFinishedLevels(@Body FinishedLevelsBody info);
}
