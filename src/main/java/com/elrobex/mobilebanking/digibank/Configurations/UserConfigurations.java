/*
 * Application object that holds the signed-in user's details in memory for every screen. It stores
 * account name, branch code, phone, device id, request headers and a pending Retrofit call.
 * Screens reach it by casting getApplicationContext(), as ApiUtils.logout does. Nothing here is
 * persisted, so all fields are null again after the process restarts.
 */
package com.elrobex.mobilebanking.digibank.Configurations;

import android.app.Application;

import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;

import retrofit2.Call;

import java.util.HashMap;

public class UserConfigurations extends Application{
    private String sessionId;
    private String userName;
    private String accountName;
    private String branchCode;
    private String phoneNumber;
    private String deviceId;
    private String authToken;
    /**
     * A single slot: setting a new call replaces the last one without cancelling it.
     */
    private Call<String> pendingCall;
    private HashMap<String,String> headers;

    /**
     * The map is returned by reference, so callers that edit it change the stored headers.
     */
    public HashMap<String, String> getHeaders() { return headers;
    }

    public void setPendingCall(Call<String> pendingCall) {
        this.pendingCall = pendingCall;
    }

    public void setAuthToken(String token) {
        this.authToken = token;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public Call<String> getPendingCall() {
        return pendingCall;

    }

    public void setDeviceId(String deviceId){
        this.deviceId = deviceId;
    }

    /**
     * A null device id starts an asynchronous logout but still returns null, so callers must
     * handle null themselves.
     */
    public String getStoredDeviceId(){
        if(this.deviceId == null)
            ApiUtils.logout(getApplicationContext());
        return this.deviceId;
    }

    public void setSessionId(String id){
        this.sessionId = id;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setUserName(String string){
        this.userName = string;
    }

    public String getPhoneNumber(){ return this.phoneNumber; }

    public void setAccountName(String accountName){
        this.accountName = accountName;
    }

    public String getUserName(){
        return this.userName;
    }

    public void setPhoneNumber(String data){
        this.phoneNumber = data;
    }

    public String getBranchCode(){ return this.branchCode; }

    public void setBranchCode(String data){
        this.branchCode=data;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FontsOverride.setDefaultFont(this.getApplicationContext(), "SERIF", "fonts/cambria.ttf");
    }
}
