/*
 * Declares the Retrofit service for bill-payment and purchase requests. Each method maps to one
 * form-encoded POST under customer/home and returns a Call whose body is read as a String. Every
 * method sends the device, session and user identifiers as named fields and merges caller-built
 * biller fields from a HashMap, so the interface fixes only the shared envelope while the map
 * carries the payload. Most billers appear as an inquiry method paired with a posting method,
 * alongside lookups for products and denominations. The prepaid electricity posting alone also
 * carries a token field. Calls are only built here and run when a caller enqueues or executes
 * them.
 */
package com.elrobex.mobilebanking.digibank.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.HashMap;

/**
 * Retrofit generates the implementation from these annotations at runtime. Method names can change
 * freely, but the paths and field names form the wire contract with the server and must match it
 * exactly. Relative paths are resolved against the base URL of the Retrofit instance that creates
 * this service. Because every return type is Call<String>, that instance needs a converter able to
 * produce a String body, and parsing that text is left to the caller.
 */
public interface BillerApi {

    @FormUrlEncoded
    @POST("customer/home/postPlnPre")
    Call<String> postPlnPrepaid(@Field("deviceId") String deviceId,
                                @Field("sessionId") String sessionId,
                                @Field("userId") String userId,
                                @Field("token") String token,
                                @FieldMap HashMap<String, String> request);

    /*** Inquiry pajak daerah*/
    @FormUrlEncoded
    @POST(" customer/home/inqLocalTax")
    Call<String> inquireLocalTax(@Field("deviceId") String deviceId,
                                 @Field("sessionId") String sessionId,
                                 @Field("userId") String userId,
                                 @FieldMap HashMap<String, String> request);

    /*** Posting pajak daerah*/
    @FormUrlEncoded
    @POST("customer/home/postLocalTax")
    Call<String> postLocalTax(@Field("deviceId") String deviceId,
                              @Field("sessionId") String sessionId,
                              @Field("userId") String userId,
                              @FieldMap HashMap<String, String> request);


    // PDAM
    /*** Inquiry PDAM*/
    @FormUrlEncoded
    @POST("customer/home/inqPdam")
    Call<String> inquirePdam(@Field("deviceId") String deviceId,
                             @Field("sessionId") String sessionId,
                             @Field("userId") String userId,
                             @FieldMap HashMap<String, String> request);

    /*** Posting PDAM*/
    @FormUrlEncoded
    @POST("customer/home/postPdam")
    Call<String> postPdam(@Field("deviceId") String deviceId,
                          @Field("sessionId") String sessionId,
                          @Field("userId") String userId,
                          @FieldMap HashMap<String, String> request);

    // INTERNET
    /*** Inquiry INTERNET*/
    @FormUrlEncoded
    @POST("customer/home/inqInternet")
    Call<String> inquireInternet(@Field("deviceId") String deviceId,
                                 @Field("sessionId") String sessionId,
                                 @Field("userId") String userId,
                                 @FieldMap HashMap<String, String> request);

    /*** Posting INTERNET*/
    @FormUrlEncoded
    @POST("customer/home/postInternet")
    Call<String> postInternet(@Field("deviceId") String deviceId,
                              @Field("sessionId") String sessionId,
                              @Field("userId") String userId,
                              @FieldMap HashMap<String, String> request);

    // institusi pendidikan
    /*** Inquiry pendidikan*/
    @FormUrlEncoded
    @POST("customer/home/inqEducation")
    Call<String> inquireEducation(@Field("deviceId") String deviceId,
                                  @Field("sessionId") String sessionId,
                                  @Field("userId") String userId,
                                  @FieldMap HashMap<String, String> request);

    /*** Posting pendidikan*/
    @FormUrlEncoded
    @POST("customer/home/postEducation")
    Call<String> postEducation(@Field("deviceId") String deviceId,
                               @Field("sessionId") String sessionId,
                               @Field("userId") String userId,
                               @FieldMap HashMap<String, String> request);

    // product/denom
    /*** Get Product*/
    @FormUrlEncoded
    @POST("customer/home/getBillerProduct2")
    Call<String> getBillerProduct(@Field("deviceId") String deviceId,
                                  @Field("sessionId") String sessionId,
                                  @Field("userId") String userId,
                                  @FieldMap HashMap<String, String> request);

    /*** Post Telco Purchase*/
    @FormUrlEncoded
    @POST("customer/home/postTelcoPurchase")
    Call<String> postTelcoPurchase(@Field("deviceId") String deviceId,
                                   @Field("sessionId") String sessionId,
                                   @Field("userId") String userId,
                                   @FieldMap HashMap<String, String> request);

    /*** Inquire Telco Purchase*/
    @FormUrlEncoded
    @POST("customer/home/inqTelcoPurchase")
    Call<String> inquireTelcoPurchase(@Field("deviceId") String deviceId,
                                      @Field("sessionId") String sessionId,
                                      @Field("userId") String userId,
                                      @FieldMap HashMap<String, String> request);

    // get denomination
    /*** Get Denomination*/
    @FormUrlEncoded
    @POST("customer/home/getDenomination")
    Call<String> getDenomination(@Field("deviceId") String deviceId,
                                 @Field("sessionId") String sessionId,
                                 @Field("userId") String userId,
                                 @FieldMap HashMap<String, String> request);

    // TELKOM
    /*** Inquiry TELKOM*/
    @FormUrlEncoded
    @POST("customer/home/inqTelkom")
    Call<String> inquireTelkom(@Field("deviceId") String deviceId,
                               @Field("sessionId") String sessionId,
                               @Field("userId") String userId,
                               @FieldMap HashMap<String, String> request);

    /*** Posting TELKOM*/
    @FormUrlEncoded
    @POST("customer/home/postTelkom")
    Call<String> postTelkom(@Field("deviceId") String deviceId,
                            @Field("sessionId") String sessionId,
                            @Field("userId") String userId,
                            @FieldMap HashMap<String, String> request);

    // TELEVISI BERBAYAR
    /*** Inquiry TV*/
    @FormUrlEncoded
    @POST("customer/home/inqTv")
    Call<String> inquireTv(@Field("deviceId") String deviceId,
                           @Field("sessionId") String sessionId,
                           @Field("userId") String userId,
                           @FieldMap HashMap<String, String> request);

    /*** Posting TV*/
    @FormUrlEncoded
    @POST("customer/home/postTv")
    Call<String> postTv(@Field("deviceId") String deviceId,
                        @Field("sessionId") String sessionId,
                        @Field("userId") String userId,
                        @FieldMap HashMap<String, String> request);

    // HP
    /*** Inquiry HP*/
    @FormUrlEncoded
    @POST("customer/home/inqHp")
    Call<String> inquireHp(@Field("deviceId") String deviceId,
                           @Field("sessionId") String sessionId,
                           @Field("userId") String userId,
                           @FieldMap HashMap<String, String> request);

    /*** Posting HP*/
    @FormUrlEncoded
    @POST("customer/home/postHp")
    Call<String> postHp(@Field("deviceId") String deviceId,
                        @Field("sessionId") String sessionId,
                        @Field("userId") String userId,
                        @FieldMap HashMap<String, String> request);
   // PLN PASCABAYAR
    /*** Inquiry PLN PAY*/
    @FormUrlEncoded
    @POST("customer/home/inqPlnPay")
    Call<String> inquirePlnPayment(@Field("deviceId") String deviceId,
                                   @Field("sessionId") String sessionId,
                                   @Field("userId") String userId,
                                   @FieldMap HashMap<String, String> request);

    /*** Posting PLN Pay */
    @FormUrlEncoded
    @POST("customer/home/postPlnPay")
    Call<String> postPlnPayment(@Field("deviceId") String deviceId,
                                @Field("sessionId") String sessionId,
                                @Field("userId") String userId,
                                @FieldMap HashMap<String, String> request);

    // KERETA API
    /*** Inquiry Kereta Api*/
    @FormUrlEncoded
    @POST("customer/home/inqTrain")
    Call<String> inquireTrain(@Field("deviceId") String deviceId,
                              @Field("sessionId") String sessionId,
                              @Field("userId") String userId,
                              @FieldMap HashMap<String, String> request);

    /*** Posting  Kereta Api*/
    @FormUrlEncoded
    @POST("customer/home/postTrain")
    Call<String> postTrain(@Field("deviceId") String deviceId,
                           @Field("sessionId") String sessionId,
                           @Field("userId") String userId,
                           @FieldMap HashMap<String, String> request);

    // NTAG
    /*** Inquiry Ntag*/
    @FormUrlEncoded
    @POST("customer/home/inqNtaglis")
    Call<String> inquireNtaglis(@Field("deviceId") String deviceId,
                                @Field("sessionId") String sessionId,
                                @Field("userId") String userId,
                                @FieldMap HashMap<String, String> request);

    /*** Posting Ntag*/
    @FormUrlEncoded
    @POST("customer/home/posNtaglis")
    Call<String> postNtaglis(@Field("deviceId") String deviceId,
                             @Field("sessionId") String sessionId,
                             @Field("userId") String userId,
                             @FieldMap HashMap<String, String> request);

    // PLN PRABAYAR
    /*** Inquiry PLN*/
    @FormUrlEncoded
    @POST("customer/home/inqPlnPre")
    Call<String> inquirePlnPrepaid(@Field("deviceId") String deviceId,
                                   @Field("sessionId") String sessionId,
                                   @Field("userId") String userId,
                                   @FieldMap HashMap<String, String> request);

}
