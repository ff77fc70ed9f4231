/*
 * Builds Retrofit clients for ApiService on one shared OkHttp builder that holds 60-second read
 * and write timeouts, a header-level logger and a pass-through interceptor. The builder and both
 * interceptors are static fields filled on first use. Each getApiService call builds a fresh
 * Retrofit and OkHttpClient from that builder, so settings added to the builder later reach only
 * clients built afterwards.
 */
package com.elvivia.anm.mixgpsmonitor.helper;

import com.elvivia.anm.mixgpsmonitor.api.ApiService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient {

    public static OkHttpClient.Builder okHttpBuilder;

    public static Interceptor passThroughInterceptor;

    public static HttpLoggingInterceptor loggingInterceptor;

    public static ApiService getApiService() {
        return buildRetrofit().create(ApiService.class);
    }

    public static Interceptor getPassThroughInterceptor() {
        if (passThroughInterceptor == null) {
            passThroughInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Rebuilds the request without changes and forwards it, so it has no effect on
                    // what is sent.
                    Request newRequest = chain.request().newBuilder().build();
                    return chain.proceed(newRequest);
                }
            };
        }
        return passThroughInterceptor;
    }

    public static HttpLoggingInterceptor getLoggingInterceptor() {
        if (loggingInterceptor == null) {
            loggingInterceptor = new HttpLoggingInterceptor();
            // HEADERS logs the request and response lines and headers but no bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        }
        return loggingInterceptor;
    }

    // Lazily creates the shared client builder
    public static OkHttpClient.Builder getHttpClientBuilder() {
        if (okHttpBuilder == null) {
            okHttpBuilder = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);
        }
        return okHttpBuilder;
    }

    public static Retrofit buildRetrofit() {
        OkHttpClient.Builder clientBuilder = getHttpClientBuilder();
        // The builder is shared, so its interceptors are added only once
        if (!clientBuilder.interceptors().contains(getLoggingInterceptor())) {
            clientBuilder
                    .addInterceptor(getLoggingInterceptor())
                    .addInterceptor(getPassThroughInterceptor());
        }
        // The setting mixgps.api.url points the client at another server; the given URL is the default.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("mixgps.api.url", "https://api.fleet-platform.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build())
                .build();
    }
}
