/*
 * Launch screen that makes sure the phone-state permission is granted and then asks the customer
 * API whether this device and agent are active. An active reply opens the login screen, while an
 * inactive or unparseable reply opens the request screen, and either way the splash finishes. A
 * network failure shows its message and closes the splash. A reply that handleResponseError
 * rejects leaves the splash open without navigating.
 */
package com.elrobex.mobilebanking.digibank;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.CustomerApi;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    Retrofit retrofit;

    /**
     * Creates the Retrofit client here, so it exists only once a check has started. The call sends
     * the device key and the stored agentId.
     */
    public void checkLoginStatus() {
        retrofit = ApiUtils.createApiClient();
        Call<String> activeCall = retrofit.create(CustomerApi.class).isActive(ApiUtils.getDeviceKey(getApplicationContext()),
                EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()));

        activeCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String dataResponse = response.body() == null ? "NULL Response" : response.body().toString();
                boolean cekResponse = false;
                try {
                    // Parsed before the error check, so a body that is not JSON, including the
                    // "NULL Response" text used for a missing body, jumps to the catch block and
                    // opens the request screen.
                    JSONObject json = new JSONObject(dataResponse);
                    cekResponse = ApiUtils.handleResponseError(dataResponse, getApplicationContext());
                    if (cekResponse) {
                        // Only the exact string "true" counts as active; any other value opens the
                        // request screen.
                        if (json.getString("success").equals("true")) {

                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(getApplicationContext(), RequestActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                } catch (Exception e) {
                    Intent intent = new Intent(getApplicationContext(), RequestActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                // Closing here ends the splash without opening any other screen.
                finish();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);


        // Only READ_PHONE_STATE is checked, but the request asks for four permissions at once with
        // request code 1. When it is already granted, the check starts immediately.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        } else {
            checkLoginStatus();
        }



    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLoginStatus();
                }
                return;
            }
        }
    }
}
