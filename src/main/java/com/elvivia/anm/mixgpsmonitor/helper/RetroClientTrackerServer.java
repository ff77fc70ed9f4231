package com.elvivia.anm.mixgpsmonitor.helper;

import com.elvivia.anm.mixgpsmonitor.api.ApiServiceServerTracker;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Tracker server client. It mirrors RetroClient but adds basic auth and logs full bodies. Its
 * statics are separate, so the two clients share nothing.
 */
public class RetroClientTrackerServer {

    public static OkHttpClient.Builder okHttpBuilder;

    public static Interceptor passThroughInterceptor;

    public static HttpLoggingInterceptor loggingInterceptor;

    public static ApiServiceServerTracker getApiService() {
        return buildRetrofit().create(ApiServiceServerTracker.class);
    }

    public static Interceptor getPassThroughInterceptor() {
        if (passThroughInterceptor == null) {
            passThroughInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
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
            // BODY logs complete request and response bodies, so large report lists are buffered
            // in full for logging.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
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
            // Interceptors run in the order they are added. Logging therefore sees each request
            // before BasicAuthInterceptor sets Authorization, and the logged headers lack it. The
            // account comes from the settings mixgps.tracker.username and mixgps.tracker.password.
            clientBuilder
                    .addInterceptor(getLoggingInterceptor())
                    .addInterceptor(getPassThroughInterceptor())
                    .addInterceptor(new BasicAuthInterceptor(System.getProperty("mixgps.tracker.username", ""), System.getProperty("mixgps.tracker.password", "")));
        }
        // The setting mixgps.tracker.url points the client at another server; the given URL is the default.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("mixgps.tracker.url", "https://devices.fleet-server.example:8081/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build())
                .build();
    }
}
