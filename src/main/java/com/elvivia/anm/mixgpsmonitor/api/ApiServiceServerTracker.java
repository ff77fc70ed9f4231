/*
 * Declares the tracker server's endpoints as Retrofit methods, built by RetroClientTrackerServer.
 * No method takes credentials, since that client's BasicAuthInterceptor adds them to each request.
 */
package com.elvivia.anm.mixgpsmonitor.api;

import com.google.gson.JsonObject;
import com.elvivia.anm.mixgpsmonitor.model.servertracker.DeviceServerTracker;
import com.elvivia.anm.mixgpsmonitor.model.servertracker.Events;
import com.elvivia.anm.mixgpsmonitor.model.servertracker.Tasker;
import com.elvivia.anm.mixgpsmonitor.model.servertracker.Trips;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiServiceServerTracker {

    @GET("api/devices")
    Call<List<DeviceServerTracker>> getDevices(@Query("uniqueId") String uniqueId);

    @GET("api/reports/trips")
    Call<List<Trips>> getTrips(@Query("deviceId") String deviceId, @Query("from") String from, @Query("to") String to);

    @Headers("Content-Type: application/json")
    @POST("/api/commands/send")
    Call<Tasker> sendCommand(@Body Tasker tasker);

    @GET("api/reports/events")
    Call<List<Events>> getEvents(@Query("deviceId") String deviceId, @Query("from") String from, @Query("to") String to);

    /**
     * Posts the same body to the same endpoint as sendCommand; only the reply differs, read as a
     * raw JsonObject instead of a Tasker.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/commands/send")
    Call<JsonObject> sendCommandReturningJson(@Body Tasker tasker);
}
