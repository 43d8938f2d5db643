/*
 * Builds Retrofit service proxies for the ad data server. Each createService call assembles a new
 * Retrofit instance whose base URL is API_URL passed through ServerUrl.of. It uses a Gson
 * converter that reads Date values from numbers and an OkHttp client with long timeouts.
 */
package com.rennonix.color.by.number.ads.analytics;

import com.rennonix.color.by.number.api.ServerUrl;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public class AdsDataServiceGenerator {

    private static final String API_URL = "https://ads-data.example:8443/";

    public static <S> S createService(Class<S> serviceClass) {

        // A new builder, converter and HTTP client are created on every call, so nothing is shared
        // between services.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerUrl.of(API_URL))
                .addConverterFactory(createGsonConverterFactory())
                .client(createHttpClient());

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    private static GsonConverterFactory createGsonConverterFactory(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Dates are read as a JSON number of epoch milliseconds; for example 0 becomes the
                // start of the Unix epoch.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        Gson gson = gsonBuilder.create();
        return GsonConverterFactory.create(gson);
    }

    private static OkHttpClient createHttpClient(){
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing, so requests pass through unlogged until
        // the level is raised.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        httpClient.addInterceptor(logging);

        // Connecting and each read may each wait up to 120 seconds before the call fails.
        httpClient.connectTimeout(120, TimeUnit.SECONDS);
        httpClient.readTimeout(120, TimeUnit.SECONDS);

        return httpClient.build();
    }
}
