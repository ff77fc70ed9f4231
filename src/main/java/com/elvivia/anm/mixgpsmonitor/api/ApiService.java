/*
 * Declares the main fleet API as Retrofit methods; RetroClient.getApiService turns the interface
 * into an implementation bound to its base URL. Each method returns an unstarted Call that runs
 * only on execute or enqueue. requestToken is the only method with no Authorization parameter, and
 * it sends its three values as form fields; every other method takes the header value from its
 * caller.
 */
package com.elvivia.anm.mixgpsmonitor.api;

import com.elvivia.anm.mixgpsmonitor.model.address.AddressResponse;
import com.elvivia.anm.mixgpsmonitor.model.login.LoginResponse;
import com.elvivia.anm.mixgpsmonitor.model.sharing.LastSharing;
import com.elvivia.anm.mixgpsmonitor.model.unit.UnitList;
import com.elvivia.anm.mixgpsmonitor.model.unit.singleunitpos.SingleUnitPos;
import com.elvivia.anm.mixgpsmonitor.model.user.UserAccount;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @GET("api/address")
    Call<AddressResponse> getAddress(@Header("Authorization") String authHeader, @Query("lat") String lat, @Query("lng") String lng);

    @GET("api/webhooks/user")
    Call<Void> getWebhooksUser(@Header("Authorization") String authHeader);

    @GET("api/playback")
    Call<ArrayList<Object>> getPlayback(@Header("Authorization") String authHeader, @Query("unit_id") String unitId, @Query("start_date") String startDate, @Query("end_date") String endDate);

    @FormUrlEncoded
    @POST("/oauth/token")
    Call<LoginResponse> requestToken(@Field("grant_type") String grantType, @Field("username") String username , @Field("password") String password);

    @GET("api/account")
    Call<UserAccount> getAccount(@Header("Authorization") String authHeader);

    @GET
    Call<SingleUnitPos> getSingleUnitPos(@Url String url, @Header("Authorization") String authHeader);

    @GET("api/units?include=last-position")
    Call<UnitList> getUnits(@Header("Authorization") String authHeader);

    @GET
    Call<UnitList> getUnitList(@Url String url, @Header("Authorization") String authHeader);

    @GET
    Call<LastSharing> getLastSharing(@Url String url, @Header("Authorization") String authHeader);

    @FormUrlEncoded
    @POST("api/webhooks/position-created-status")
    Call<Void> postPositionCreatedStatus(@Header("Authorization") String authHeader, @Field("vehicleLicensePlateNo") String vehicleLicensePlateNo, @Field("StatusCode") String statusCode, @Field("shipmentNumber") String shipmentNumber);
}
