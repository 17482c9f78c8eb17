/*
 * Builds a Retrofit client for the given server URL and returns an APIService proxy from it. Each
 * call makes a new OkHttp client and Retrofit instance; nothing is cached between calls.
 */
package com.pellatro.androidtv.remote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetroClass {

    public static APIService getAPIService(String serverUrl){
        return getRetrofitInstance(serverUrl).create(APIService.class);
    }
    private static Retrofit getRetrofitInstance(String serverUrl){

        // Lenient mode lets Gson accept loosely formed JSON instead of throwing on it.
        Gson gson = new GsonBuilder().setLenient().create();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Only request and response headers are logged, never bodies, so large downloads are not
        // buffered for logging.
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();

        // Retrofit tries converters in the order they were added, so the scalars converter handles
        // String and primitive bodies before Gson is asked.
        return new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
