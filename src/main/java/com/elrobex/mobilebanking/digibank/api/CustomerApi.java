package com.elrobex.mobilebanking.digibank.api;

import e.b.c_2;
import e.b.e_2;
import e.b.o;
import e.b_2;

public interface CustomerApi {

    // CUSTOMER

    @e_2
    @o(a = "customer/reActivateSms")
    b_2<String> requestReactivationSms(@c_2(a = "phoneNumber") String phoneNumber);

    @e_2
    @o(a = "customer/isActive")
    b_2<String> isActive(@c_2(a = "deviceId") String deviceId,
                         @c_2(a = "customerId") String customerId);

    @e_2
    @o(a = "customer/reActivate")
    b_2<String> reActivate(@c_2(a = "customerName") String customerName,
                           @c_2(a = "phoneNumber") String phoneNumber,
                           @c_2(a = "bornDate") String bornDate,
                           @c_2(a = "deviceId") String deviceId);

    @e_2
    @o(a = "customer/activate")
    b_2<String> activate(@c_2(a = "phoneNumber") String phoneNumber,
                         @c_2(a = "customerName") String customerName,
                         @c_2(a = "bornDate") String bornDate,
                         @c_2(a = "deviceId") String deviceId,
                         @c_2(a = "activationCode") String activationCode);

    @e_2
    @o(a = "customer/auth")
    b_2<String> authenticate(@c_2(a = "customerId") String customerId,
                             @c_2(a = "deviceId") String deviceId,
                             @c_2(a = "username") String username,
                             @c_2(a = "phoneNumber") String phoneNumber,
                             @c_2(a = "password") String password,
                             @c_2(a = "password") String confirmPassword);

    @e_2
    @o(a = "customer/activatePin")
    b_2<String> activateWithPin(@c_2(a = "phoneNumber") String phoneNumber,
                                @c_2(a = "customerName") String customerName,
                                @c_2(a = "bornDate") String bornDate,
                                @c_2(a = "deviceId") String deviceId,
                                @c_2(a = "activationCode") String activationCode,
                                @c_2(a = "mobilePin") String mobilePin,
                                @c_2(a = "password") String confirmPassword);

    @e_2
    @o(a = "customer/logout")
    b_2<String> logout(@c_2(a = "deviceId") String deviceId,
                       @c_2(a = "sessionId") String sessionId,
                       @c_2(a = "userId") String userId,
                       @c_2(a = "customerId") String customerId);

}
