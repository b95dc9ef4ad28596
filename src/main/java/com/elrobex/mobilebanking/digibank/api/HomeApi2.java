package com.elrobex.mobilebanking.digibank.api;

import e.b.c_2;
import e.b.d_2;
import e.b.e_2;
import e.b.o;
import e.b_2;

import java.util.HashMap;

/**
 * Every call posts the same three form fields, deviceId, sessionId and userId, and returns the raw
 * response body as a String for the caller to parse as JSON. The third parameter is named pin but
 * is sent under the field name userId.
 */
public interface HomeApi2 {

    @e_2
    @o(a = "customer/home/listInstitusi")
    b_2<String> listInstitusi(@c_2(a = "deviceId") String deviceId, @c_2(a = "sessionId") String sessionId,
                  @c_2(a = "userId") String pin);

    /**
     * This overload sends the same three fields as the listInstitusi call. Each entry of params is
     * added as an extra form field.
     */
    @e_2
    @o(a = "customer/home/inqTransfer")
    b_2<String> inqTransfer(@c_2(a = "deviceId") String deviceId, @c_2(a = "sessionId") String sessionId,
                  @c_2(a = "userId") String pin,
                  @d_2 HashMap<String, String> params);

    @e_2
    @o(a = "customer/home/listAllBank")
    b_2<String> listAllBank(@c_2(a = "deviceId") String deviceId, @c_2(a = "sessionId") String sessionId,
                  @c_2(a = "userId") String pin);


    @e_2
    @o(a = "customer/home/postTransfer")
    b_2<String> postTransfer(@c_2(a = "deviceId") String deviceId, @c_2(a = "sessionId") String sessionId,
                  @c_2(a = "userId") String pin,
                  @d_2 HashMap<String, String> params);

    /**
     * The inquiry and post endpoints come in pairs per transfer kind: inqTransferHP with
     * postTransferHP, and inqTransferBank with postTransferBank. Keep the params of a pair
     * consistent.
     */
    @e_2
    @o(a = "customer/home/inqTransferHP")
    b_2<String> inqTransferHP(@c_2(a = "deviceId") String deviceId, @c_2(a = "sessionId") String sessionId,
                  @c_2(a = "userId") String pin,
                  @d_2 HashMap<String, String> params);

    @e_2
    @o(a = "customer/home/postTransferHP")
    b_2<String> postTransferHP(@c_2(a = "deviceId") String deviceId, @c_2(a = "sessionId") String sessionId,
                  @c_2(a = "userId") String pin,
                  @d_2 HashMap<String, String> params);

    @e_2
    @o(a = "customer/home/inqTransferBank")
    b_2<String> inqTransferBank(@c_2(a = "deviceId") String deviceId, @c_2(a = "sessionId") String sessionId,
                  @c_2(a = "userId") String pin,
                  @d_2 HashMap<String, String> params);


    @e_2
    @o(a = "customer/home/postTransferBank")
    b_2<String> postTransferBank(@c_2(a = "deviceId") String deviceId, @c_2(a = "sessionId") String sessionId,
                  @c_2(a = "userId") String pin,
                  @d_2 HashMap<String, String> params);

}
