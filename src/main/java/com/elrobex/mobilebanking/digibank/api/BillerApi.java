package com.elrobex.mobilebanking.digibank.api;

import e.b.c_2;
import e.b.d_2;
import e.b.e_2;
import e.b.o;
import e.b_2;

import java.util.HashMap;

public interface BillerApi {

    @e_2
    @o(a = "customer/home/postPlnPre")
    b_2<String> postPlnPrepaid(@c_2(a = "deviceId") String deviceId,
                               @c_2(a = "sessionId") String sessionId,
                               @c_2(a = "userId") String userId,
                               @c_2(a = "token") String token,
                               @d_2 HashMap<String, String> request);

    /*** Inquiry pajak daerah*/
    @e_2
    @o(a = " customer/home/inqLocalTax")
    b_2<String> inquireLocalTax(@c_2(a = "deviceId") String deviceId,
                                @c_2(a = "sessionId") String sessionId,
                                @c_2(a = "userId") String userId,
                                @d_2 HashMap<String, String> request);

    /*** Posting pajak daerah*/
    @e_2
    @o(a = "customer/home/postLocalTax")
    b_2<String> postLocalTax(@c_2(a = "deviceId") String deviceId,
                             @c_2(a = "sessionId") String sessionId,
                             @c_2(a = "userId") String userId,
                             @d_2 HashMap<String, String> request);


    // PDAM
    /*** Inquiry PDAM*/
    @e_2
    @o(a = "customer/home/inqPdam")
    b_2<String> inquirePdam(@c_2(a = "deviceId") String deviceId,
                            @c_2(a = "sessionId") String sessionId,
                            @c_2(a = "userId") String userId,
                            @d_2 HashMap<String, String> request);

    /*** Posting PDAM*/
    @e_2
    @o(a = "customer/home/postPdam")
    b_2<String> postPdam(@c_2(a = "deviceId") String deviceId,
                         @c_2(a = "sessionId") String sessionId,
                         @c_2(a = "userId") String userId,
                         @d_2 HashMap<String, String> request);

    // INTERNET
    /*** Inquiry INTERNET*/
    @e_2
    @o(a = "customer/home/inqInternet")
    b_2<String> inquireInternet(@c_2(a = "deviceId") String deviceId,
                                @c_2(a = "sessionId") String sessionId,
                                @c_2(a = "userId") String userId,
                                @d_2 HashMap<String, String> request);

    /*** Posting INTERNET*/
    @e_2
    @o(a = "customer/home/postInternet")
    b_2<String> postInternet(@c_2(a = "deviceId") String deviceId,
                             @c_2(a = "sessionId") String sessionId,
                             @c_2(a = "userId") String userId,
                             @d_2 HashMap<String, String> request);

    // institusi pendidikan
    /*** Inquiry pendidikan*/
    @e_2
    @o(a = "customer/home/inqEducation")
    b_2<String> inquireEducation(@c_2(a = "deviceId") String deviceId,
                                 @c_2(a = "sessionId") String sessionId,
                                 @c_2(a = "userId") String userId,
                                 @d_2 HashMap<String, String> request);

    /*** Posting pendidikan*/
    @e_2
    @o(a = "customer/home/postEducation")
    b_2<String> postEducation(@c_2(a = "deviceId") String deviceId,
                              @c_2(a = "sessionId") String sessionId,
                              @c_2(a = "userId") String userId,
                              @d_2 HashMap<String, String> request);

    // product/denom
    /*** Get Product*/
    @e_2
    @o(a = "customer/home/getBillerProduct2")
    b_2<String> getBillerProduct(@c_2(a = "deviceId") String deviceId,
                                 @c_2(a = "sessionId") String sessionId,
                                 @c_2(a = "userId") String userId,
                                 @d_2 HashMap<String, String> request);

    /*** Post Telco Purchase*/
    @e_2
    @o(a = "customer/home/postTelcoPurchase")
    b_2<String> postTelcoPurchase(@c_2(a = "deviceId") String deviceId,
                                  @c_2(a = "sessionId") String sessionId,
                                  @c_2(a = "userId") String userId,
                                  @d_2 HashMap<String, String> request);

    /*** Inquire Telco Purchase*/
    @e_2
    @o(a = "customer/home/inqTelcoPurchase")
    b_2<String> inquireTelcoPurchase(@c_2(a = "deviceId") String deviceId,
                                     @c_2(a = "sessionId") String sessionId,
                                     @c_2(a = "userId") String userId,
                                     @d_2 HashMap<String, String> request);

    // get denomination
    /*** Get Denomination*/
    @e_2
    @o(a = "customer/home/getDenomination")
    b_2<String> getDenomination(@c_2(a = "deviceId") String deviceId,
                                @c_2(a = "sessionId") String sessionId,
                                @c_2(a = "userId") String userId,
                                @d_2 HashMap<String, String> request);

    // TELKOM
    /*** Inquiry TELKOM*/
    @e_2
    @o(a = "customer/home/inqTelkom")
    b_2<String> inquireTelkom(@c_2(a = "deviceId") String deviceId,
                              @c_2(a = "sessionId") String sessionId,
                              @c_2(a = "userId") String userId,
                              @d_2 HashMap<String, String> request);

    /*** Posting TELKOM*/
    @e_2
    @o(a = "customer/home/postTelkom")
    b_2<String> postTelkom(@c_2(a = "deviceId") String deviceId,
                           @c_2(a = "sessionId") String sessionId,
                           @c_2(a = "userId") String userId,
                           @d_2 HashMap<String, String> request);

    // TELEVISI BERBAYAR
    /*** Inquiry TV*/
    @e_2
    @o(a = "customer/home/inqTv")
    b_2<String> inquireTv(@c_2(a = "deviceId") String deviceId,
                          @c_2(a = "sessionId") String sessionId,
                          @c_2(a = "userId") String userId,
                          @d_2 HashMap<String, String> request);

    /*** Posting TV*/
    @e_2
    @o(a = "customer/home/postTv")
    b_2<String> postTv(@c_2(a = "deviceId") String deviceId,
                       @c_2(a = "sessionId") String sessionId,
                       @c_2(a = "userId") String userId,
                       @d_2 HashMap<String, String> request);

    // HP
    /*** Inquiry HP*/
    @e_2
    @o(a = "customer/home/inqHp")
    b_2<String> inquireHp(@c_2(a = "deviceId") String deviceId,
                          @c_2(a = "sessionId") String sessionId,
                          @c_2(a = "userId") String userId,
                          @d_2 HashMap<String, String> request);

    /*** Posting HP*/
    @e_2
    @o(a = "customer/home/postHp")
    b_2<String> postHp(@c_2(a = "deviceId") String deviceId,
                       @c_2(a = "sessionId") String sessionId,
                       @c_2(a = "userId") String userId,
                       @d_2 HashMap<String, String> request);
   // PLN PASCABAYAR
    /*** Inquiry PLN PAY*/
    @e_2
    @o(a = "customer/home/inqPlnPay")
    b_2<String> inquirePlnPayment(@c_2(a = "deviceId") String deviceId,
                                  @c_2(a = "sessionId") String sessionId,
                                  @c_2(a = "userId") String userId,
                                  @d_2 HashMap<String, String> request);

    /*** Posting PLN Pay */
    @e_2
    @o(a = "customer/home/postPlnPay")
    b_2<String> postPlnPayment(@c_2(a = "deviceId") String deviceId,
                               @c_2(a = "sessionId") String sessionId,
                               @c_2(a = "userId") String userId,
                               @d_2 HashMap<String, String> request);

    // KERETA API
    /*** Inquiry Kereta Api*/
    @e_2
    @o(a = "customer/home/inqTrain")
    b_2<String> inquireTrain(@c_2(a = "deviceId") String deviceId,
                             @c_2(a = "sessionId") String sessionId,
                             @c_2(a = "userId") String userId,
                             @d_2 HashMap<String, String> request);

    /*** Posting  Kereta Api*/
    @e_2
    @o(a = "customer/home/postTrain")
    b_2<String> postTrain(@c_2(a = "deviceId") String deviceId,
                          @c_2(a = "sessionId") String sessionId,
                          @c_2(a = "userId") String userId,
                          @d_2 HashMap<String, String> request);

    // NTAG
    /*** Inquiry Ntag*/
    @e_2
    @o(a = "customer/home/inqNtaglis")
    b_2<String> inquireNtaglis(@c_2(a = "deviceId") String deviceId,
                               @c_2(a = "sessionId") String sessionId,
                               @c_2(a = "userId") String userId,
                               @d_2 HashMap<String, String> request);

    /*** Posting Ntag*/
    @e_2
    @o(a = "customer/home/posNtaglis")
    b_2<String> postNtaglis(@c_2(a = "deviceId") String deviceId,
                            @c_2(a = "sessionId") String sessionId,
                            @c_2(a = "userId") String userId,
                            @d_2 HashMap<String, String> request);

    // PLN PRABAYAR
    /*** Inquiry PLN*/
    @e_2
    @o(a = "customer/home/inqPlnPre")
    b_2<String> inquirePlnPrepaid(@c_2(a = "deviceId") String deviceId,
                                  @c_2(a = "sessionId") String sessionId,
                                  @c_2(a = "userId") String userId,
                                  @d_2 HashMap<String, String> request);

}
