/*
 * Declares the Retrofit service for the logged-in home features: pull-code requests, balance,
 * statement and history queries, and profile updates. Each is a form-encoded POST under
 * customer/home that returns the body as a String. Every call carries the device, session and user
 * identifiers. The remaining data is sent either as single named fields or, for pull-code posting
 * and history detail, as a caller-built map merged into the same body.
 */
package com.elrobex.mobilebanking.digibank.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.HashMap;

/**
 * Unlike the biller service, postPullCode takes its map as the first parameter, so the map entries
 * are written before the three identifier fields.
 */
public interface HomeApi {

    // PULLCODE

    @FormUrlEncoded
    @POST("customer/home/postPullCode")
    Call<String> postPullCode(@FieldMap HashMap<String, String> request,
                              @Field("deviceId") String deviceId,
                              @Field("sessionId") String sessionId,
                              @Field("userId") String userId);

    @FormUrlEncoded
    @POST("customer/home/listPullCode")
    Call<String> listPullCode(@Field("deviceId") String deviceId,
                              @Field("sessionId") String sessionId,
                              @Field("userId") String userId);

    /**
     * The amount is sent as a string, so its formatting is decided entirely by the caller.
     */
    @FormUrlEncoded
    @POST("customer/home/inqPullCode")
    Call<String> inquirePullCode(@Field("deviceId") String deviceId,
                                 @Field("sessionId") String sessionId,
                                 @Field("userId") String userId,
                                 @Field("amount") String amount);

    // INQUIRY

    @FormUrlEncoded
    @POST("customer/home/getAccStatement")
    Call<String> getAccStatement(@Field("deviceId") String deviceId,
                                 @Field("sessionId") String sessionId,
                                 @Field("userId") String userId,
                                 @Field("startDate") String starDate,
                                 @Field("endDate") String endDate);

    /**
     * transactionId is sent as a named field and the map entries follow it in the same body, so a
     * map key named transactionId would be sent a second time.
     */
    @FormUrlEncoded
    @POST("customer/home/getHistoryDetail")
    Call<String> getHistoryDetail(@Field("deviceId") String deviceId,
                                  @Field("sessionId") String sessionId,
                                  @Field("userId") String userId,
                                  @Field("transactionId") String transactionId,
                                  @FieldMap HashMap<String, String> request);

    @FormUrlEncoded
    @POST("customer/home/inqBalance")
    Call<String> inquireBalance(@Field("deviceId") String deviceId,
                                @Field("sessionId") String sessionId,
                                @Field("userId") String userId,
                                @Field("phoneNumber") String phoneNumber);

    /**
     * Shares the startDate and endDate fields with getAccStatement; both pass the dates as strings
     * in whatever format the caller produced.
     */
    @FormUrlEncoded
    @POST("customer/home/getHistory")
    Call<String> getHistory(@Field("deviceId") String deviceId,
                            @Field("sessionId") String sessionId,
                            @Field("userId") String userId,
                            @Field("startDate") String startDate,
                            @Field("endDate") String endDate);

    // PROFILE

    @FormUrlEncoded
    @POST("customer/home/updateMobilePin")
    Call<String> updateMobilePin(@Field("deviceId") String deviceId,
                                 @Field("sessionId") String sessionId,
                                 @Field("userId") String userId,
                                 @Field("data1") String data1,
                                 @Field("data2") String data2);

    /**
     * The three profile updates share one shape: their values go under the generic names data1 and
     * data2, so which value belongs in each slot is a contract with the server that this interface
     * does not show.
     */
    @FormUrlEncoded
    @POST("customer/home/updatePassword")
    Call<String> updatePassword(@Field("deviceId") String deviceId,
                                @Field("sessionId") String sessionId,
                                @Field("userId") String userId,
                                @Field("data1") String data1,
                                @Field("data2") String data2);

    /**
     * Uses the same data1 and data2 layout as the PIN and password updates.
     */
    @FormUrlEncoded
    @POST("customer/home/updateEmail")
    Call<String> updateEmail(@Field("deviceId") String deviceId,
                             @Field("sessionId") String sessionId,
                             @Field("userId") String userId,
                             @Field("data1") String data1,
                             @Field("data2") String data2);

}
