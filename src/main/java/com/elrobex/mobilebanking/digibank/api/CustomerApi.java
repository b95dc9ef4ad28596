/*
 * Declares the Retrofit service for the customer account lifecycle, each call a form-encoded POST
 * under customer/ that returns the raw response text. It covers requesting a reactivation SMS,
 * checking activation, reactivating, activating with or without a PIN, authenticating and logging
 * out. These calls carry only explicit named fields, with no field map.
 */
package com.elrobex.mobilebanking.digibank.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CustomerApi {

    // CUSTOMER

    @FormUrlEncoded
    @POST("customer/reActivateSms")
    Call<String> requestReactivationSms(@Field("phoneNumber") String phoneNumber);

    @FormUrlEncoded
    @POST("customer/isActive")
    Call<String> isActive(@Field("deviceId") String deviceId,
                          @Field("customerId") String customerId);

    @FormUrlEncoded
    @POST("customer/reActivate")
    Call<String> reActivate(@Field("customerName") String customerName,
                            @Field("phoneNumber") String phoneNumber,
                            @Field("bornDate") String bornDate,
                            @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("customer/activate")
    Call<String> activate(@Field("phoneNumber") String phoneNumber,
                          @Field("customerName") String customerName,
                          @Field("bornDate") String bornDate,
                          @Field("deviceId") String deviceId,
                          @Field("activationCode") String activationCode);

    /**
     * Both password and confirmPassword are bound to the field name password, so the body carries
     * two password entries in parameter order.
     */
    @FormUrlEncoded
    @POST("customer/auth")
    Call<String> authenticate(@Field("customerId") String customerId,
                              @Field("deviceId") String deviceId,
                              @Field("username") String username,
                              @Field("phoneNumber") String phoneNumber,
                              @Field("password") String password,
                              @Field("password") String confirmPassword);

    /**
     * The last parameter is likewise sent under the field name password, after activationCode and
     * mobilePin.
     */
    @FormUrlEncoded
    @POST("customer/activatePin")
    Call<String> activateWithPin(@Field("phoneNumber") String phoneNumber,
                                 @Field("customerName") String customerName,
                                 @Field("bornDate") String bornDate,
                                 @Field("deviceId") String deviceId,
                                 @Field("activationCode") String activationCode,
                                 @Field("mobilePin") String mobilePin,
                                 @Field("password") String confirmPassword);

    /**
     * Logout is the only call here that sends sessionId and userId alongside the device and
     * customer identifiers.
     */
    @FormUrlEncoded
    @POST("customer/logout")
    Call<String> logout(@Field("deviceId") String deviceId,
                        @Field("sessionId") String sessionId,
                        @Field("userId") String userId,
                        @Field("customerId") String customerId);

}
