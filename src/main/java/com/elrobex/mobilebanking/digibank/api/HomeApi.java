package com.elrobex.mobilebanking.digibank.api;

import e.b.c_2;
import e.b.d_2;
import e.b.e_2;
import e.b.o;
import e.b_2;

import java.util.HashMap;

public interface HomeApi {

    // PULLCODE

    @e_2
    @o(a = "customer/home/postPullCode")
    b_2<String> postPullCode(@d_2 HashMap<String, String> request,
                             @c_2(a = "deviceId") String deviceId,
                             @c_2(a = "sessionId") String sessionId,
                             @c_2(a = "userId") String userId);

    @e_2
    @o(a = "customer/home/listPullCode")
    b_2<String> listPullCode(@c_2(a = "deviceId") String deviceId,
                             @c_2(a = "sessionId") String sessionId,
                             @c_2(a = "userId") String userId);

    @e_2
    @o(a = "customer/home/inqPullCode")
    b_2<String> inquirePullCode(@c_2(a = "deviceId") String deviceId,
                                @c_2(a = "sessionId") String sessionId,
                                @c_2(a = "userId") String userId,
                                @c_2(a = "amount") String amount);

    // INQUIRY

    @e_2
    @o(a = "customer/home/getAccStatement")
    b_2<String> getAccStatement(@c_2(a = "deviceId") String deviceId,
                                @c_2(a = "sessionId") String sessionId,
                                @c_2(a = "userId") String userId,
                                @c_2(a = "startDate") String starDate,
                                @c_2(a = "endDate") String endDate);

    @e_2
    @o(a = "customer/home/getHistoryDetail")
    b_2<String> getHistoryDetail(@c_2(a = "deviceId") String deviceId,
                                 @c_2(a = "sessionId") String sessionId,
                                 @c_2(a = "userId") String userId,
                                 @c_2(a = "transactionId") String transactionId,
                                 @d_2 HashMap<String, String> request);

    @e_2
    @o(a = "customer/home/inqBalance")
    b_2<String> inquireBalance(@c_2(a = "deviceId") String deviceId,
                               @c_2(a = "sessionId") String sessionId,
                               @c_2(a = "userId") String userId,
                               @c_2(a = "phoneNumber") String phoneNumber);

    @e_2
    @o(a = "customer/home/getHistory")
    b_2<String> getHistory(@c_2(a = "deviceId") String deviceId,
                           @c_2(a = "sessionId") String sessionId,
                           @c_2(a = "userId") String userId,
                           @c_2(a = "startDate") String startDate,
                           @c_2(a = "endDate") String endDate);

    // PROFILE

    @e_2
    @o(a = "customer/home/updateMobilePin")
    b_2<String> updateMobilePin(@c_2(a = "deviceId") String deviceId,
                                @c_2(a = "sessionId") String sessionId,
                                @c_2(a = "userId") String userId,
                                @c_2(a = "data1") String data1,
                                @c_2(a = "data2") String data2);

    @e_2
    @o(a = "customer/home/updatePassword")
    b_2<String> updatePassword(@c_2(a = "deviceId") String deviceId,
                               @c_2(a = "sessionId") String sessionId,
                               @c_2(a = "userId") String userId,
                               @c_2(a = "data1") String data1,
                               @c_2(a = "data2") String data2);

    @e_2
    @o(a = "customer/home/updateEmail")
    b_2<String> updateEmail(@c_2(a = "deviceId") String deviceId,
                            @c_2(a = "sessionId") String sessionId,
                            @c_2(a = "userId") String userId,
                            @c_2(a = "data1") String data1,
                            @c_2(a = "data2") String data2);

}
