/*
 * Retrofit service declarations for transfer calls: every method is a form-encoded POST to a path
 * under customer/home and returns the response body as a raw String, which callers parse
 * themselves. Each call sends deviceId, sessionId and the value passed as pin under the form key
 * userId. The three listing calls send only those fields, while the six transfer calls also append
 * the form fields held in their params map.
 */
package com.elrobex.mobilebanking.digibank.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.HashMap;

public interface TransferApi {

    /**
     * Only the three fixed fields are sent here; there is no params map.
     */
    @FormUrlEncoded
    @POST("customer/home/listInstitusi")
    Call<String> listInstitusi(@Field("deviceId") String deviceId, @Field("sessionId") String sessionId,
                  @Field("userId") String pin);

    @FormUrlEncoded
    @POST("customer/home/inqTransfer")
    Call<String> inqTransfer(@Field("deviceId") String deviceId, @Field("sessionId") String sessionId,
                  @Field("userId") String pin,
                  @FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("customer/home/listAllBank")
    Call<String> listAllBank(@Field("deviceId") String deviceId, @Field("sessionId") String sessionId,
                  @Field("userId") String pin);


    @FormUrlEncoded
    @POST("customer/home/postTransfer")
    Call<String> postTransfer(@Field("deviceId") String deviceId, @Field("sessionId") String sessionId,
                  @Field("userId") String pin,
                  @FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("customer/home/inqTransferHP")
    Call<String> inqTransferHP(@Field("deviceId") String deviceId, @Field("sessionId") String sessionId,
                  @Field("userId") String pin,
                  @FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("customer/home/postTransferHP")
    Call<String> postTransferHP(@Field("deviceId") String deviceId, @Field("sessionId") String sessionId,
                  @Field("userId") String pin,
                  @FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("customer/home/inqTransferBank")
    Call<String> inqTransferBank(@Field("deviceId") String deviceId, @Field("sessionId") String sessionId,
                  @Field("userId") String pin,
                  @FieldMap HashMap<String, String> params);


    @FormUrlEncoded
    @POST("customer/home/postTransferBank")
    Call<String> postTransferBank(@Field("deviceId") String deviceId, @Field("sessionId") String sessionId,
                  @Field("userId") String pin,
                  @FieldMap HashMap<String, String> params);

}
