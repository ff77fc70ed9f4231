/*
 * Adds a fixed HTTP Basic Authorization header to each request passing through an OkHttp client.
 */
package com.elvivia.anm.mixgpsmonitor.helper;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BasicAuthInterceptor implements Interceptor {

    public final String authHeader;

    public BasicAuthInterceptor(String username, String password){
        // Encoded once here, so every request carries the same credential for this instance's
        // lifetime.
        authHeader = Credentials.basic(username, password);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // header replaces any Authorization value already set instead of adding a second one.
        Request authenticatedRequest = request.newBuilder().header("Authorization", authHeader).build();
        return chain.proceed(authenticatedRequest);
    }
}
