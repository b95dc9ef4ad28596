/*
 * Static helpers for talking to the banking server and reacting to its replies. createApiClient
 * builds a Retrofit client that returns raw string bodies, and logout uses it to end the session.
 * Callers pass response strings to handleErrorResponse or handleResponseError. On server error
 * codes these show a toast, log out, wipe the UserPref preferences, or move to another screen with
 * a cleared task stack, and they return true only when no errorCode is present. getDeviceKey turns
 * the telephony id, or ANDROID_ID when that is absent, into the device key sent with requests.
 */
package com.elrobex.mobilebanking.digibank.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.elrobex.mobilebanking.digibank.Configurations.ServerConfig;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.ErrorActivity;
import com.elrobex.mobilebanking.digibank.api.CustomerApi;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiUtils {

    /**
     * Adds the progress bar and text into the caller's layout, so reusing one layout for a second
     * dialog adds a second bar and label.
     */
    public static android.support.v7.app.AlertDialog createLoadingDialog(Context c, LinearLayout layoutId)
    {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(c);
        TextView loadingText = new TextView(c);
        loadingText.setText("Loading");
        loadingText.setPadding(8,8,8,8);
        ProgressBar bar = new ProgressBar(c);
        bar.setProgress(10);
        bar.setId(R.id.gloading);
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutId.addView(bar);
        layoutId.addView(loadingText);
        alertDialogBuilder.setView(layoutId);
        return alertDialogBuilder.create();
    }

    /**
     * A new OkHttp client and Retrofit instance are built on each call. Connect, read and write
     * timeouts all come from AppConstants.timeoutSeconds, which is 400 seconds.
     */
    public static Retrofit createApiClient(){
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder()
                .connectTimeout(AppConstants.timeoutSeconds,TimeUnit.SECONDS).readTimeout(AppConstants.timeoutSeconds,TimeUnit.SECONDS)
                .writeTimeout(AppConstants.timeoutSeconds, TimeUnit.SECONDS).addInterceptor(interceptor);
        // Certificate pins for the mobile host are added only when this environment check passes;
        // otherwise the client has no pinning.
        if(new ServerConfig().environment == "Prod")
            clientBuilder.certificatePinner(new CertificatePinner.Builder().add("mobile.bank.example",
                    "sha256/5p1m/AqIGL/baVQVk0Z7j1FAR8V/Lg/iune2ErmQQjU=")
                    .add("mobile.bank.example",
                            "sha256/gMxWOrX4PMQesK9qFNbYBxjBfjUvlkn/vN1n+L9lE5E=")
                    .add("mobile.bank.example",
                            "sha256/JbQbUG5JMJUoI6brnx0x3vZF6jilxsapbXGVfjhN8Fg=")
                    .build());
        // A fresh ServerConfig supplies the base URL, so a bank.url system property overrides the
        // environment's URL here.
        return new Retrofit.Builder().baseUrl(new ServerConfig().baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(clientBuilder.build())
                .build();
    }

    /**
     * Returns "JSONObject" or "JSONArray" for those top-level values, and an empty string for any
     * other valid JSON value such as a number or string.
     */
    public static final String getJsonType(String jsonString) {
        String result = "";

        try {
            Object json = new JSONTokener(jsonString).nextValue();
            if (json instanceof JSONObject) {
                result = "JSONObject";
            } else if (json instanceof JSONArray) {
                result = "JSONArray";
            }
        } catch (JSONException e) {
            // On a parse failure the exception message is returned in place of a type name, so
            // callers compare against the two type names.
            result = e.getMessage();
        }
        return result;
    }

    /**
     * Sends the logout request asynchronously and returns false at once, so the result never says
     * whether logout succeeded. The context's application must be UserConfigurations or the cast
     * throws.
     */
    public static final boolean logout(Context c){
        final Context context = c;
        CustomerApi service = createApiClient().create(CustomerApi.class);
        Call<String> call = service.logout(getDeviceKey(c),
                ((UserConfigurations)c.getApplicationContext()).getAccountName(),
                EncryptedPrefs.readEncryptedPref("agentId",c),
                EncryptedPrefs.readEncryptedPref("agentId",c));
        // On success with an LP-1010 or success=true reply, it opens LoginActivity in a new
        // cleared task; a network failure is ignored.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String endString = "";
                try{
                    // An empty body becomes the text "NULL Response", which fails JSON parsing and
                    // ends in the toast below.
                    endString = response.body() == null ? "NULL Response" :
                            response.body().toString();
                    // && binds tighter than ||, so handleErrorResponse runs only when the code is
                    // not LP-1010, and both it and success=="true" must hold.
                    JSONObject logoutObj = new JSONObject(endString);
                    // A session that has already ended (LP-1010) is logged out: login opens, as on success.
                    if(logoutObj.optString("errorCode").equals("LP-1010") || handleErrorResponse(endString, context) &&
                            logoutObj.getString("success").equals("true")){
                        Intent intent = new Intent(context, com.elrobex.mobilebanking.
                                digibank.LoginActivity.class);
                        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TASK | intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }catch(final Exception e){
                    // Any parse or field error in the reply is shown as a short toast of the
                    // exception message.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
        return false;
    }

    /**
     * Returns true only when the text has no "errorCode" substring (or is exactly "true"). Every
     * error path and any exception returns false, so callers can use the result as a go-ahead.
     */
    public static boolean handleErrorResponse(String response,final Context c){
        try{
            // A cheap substring test runs before parsing, so text without "errorCode" returns true
            // even if it is not valid JSON.
            if (response.contains("errorCode") && response.equalsIgnoreCase("true") == false)
            {
                JSONObject jo = new JSONObject(response);

                if(jo.has("errorCode"))
                {
                    String message = "";

                    // LP-1010 triggers the asynchronous logout, which sends the user to login.
                    if(jo.getString("errorCode").equals("LP-1010"))
                    {
                        logout(c);
                        return false;
                    }
                    else if (jo.getString("errorCode").equals("LP-1011") ||
                            jo.getString("errorCode").equals("LP-1009") ||
                            jo.getString("errorCode").equals("LP-1012") ||
                            jo.getString("errorCode").equals("LP-3802") ||
                            jo.getString("errorCode").equals("LP-3803") ||
                            jo.getString("errorCode").equals("LP-3105") ||
                            jo.getString("errorCode").equals("LP-8901"))
                    {
                        // For these codes, "arguments" decides between a toast and ErrorActivity.
                        // If it is absent, fullMessage is toasted. If it is not an array or is
                        // empty, nothing is shown.
                        if(jo.has("arguments"))
                        {
                            if(ApiUtils.getJsonType(jo.getString("arguments")).equals("JSONArray"))
                            {
                                JSONArray arguments = new JSONArray(jo.getString("arguments"));
                                if(arguments.length() > 0)
                                {
                                    // Only a string element "60" or "06" matches; for example,
                                    // arguments ["60"] with a fullMessage lacking "Nomor Tidak
                                    // Valid" opens ErrorActivity with the full JSON.
                                    if(arguments.get(0).equals("60") || arguments.get(0).equals("06"))
                                    {
                                        if(jo.getString("fullMessage").indexOf("Nomor Tidak Valid") > -1)
                                            message = jo.getString("fullMessage").toString().trim();
                                        else
                                        {
                                            Intent i = new Intent(c, ErrorActivity.class);
                                            i.putExtra("json",jo.toString());
                                            i.setFlags(i.FLAG_ACTIVITY_CLEAR_TASK | i.FLAG_ACTIVITY_NEW_TASK | i.FLAG_ACTIVITY_CLEAR_TOP);
                                            c.startActivity(i);
                                            return false;
                                        }
                                    }
                                    else
                                        message = jo.getString("fullMessage").toString().trim();

                                } else return false;
                            }
                            else return false;
                        } else
                            message = jo.getString("fullMessage").toString().trim();

                        // Reached only when a message was chosen; both the toast and the quiet
                        // paths return false.
                        Toast.makeText(c, message, Toast.LENGTH_LONG).show();
                        return false;
                    }
                    else if(jo.getString("errorCode").equals("LP-1018") ||
                            jo.getString("errorCode").equals("LP-1015"))
                    {
                        // LP-1018 and LP-1015 clear every UserPref entry and restart at
                        // RequestActivity in a new task.
                        Toast.makeText(c, jo.getString("fullMessage").toString().trim(), Toast.LENGTH_LONG).show();
                        SharedPreferences preferences = c.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
                        preferences.edit().clear().apply();
                        Intent i = new Intent(c, com.elrobex.mobilebanking.digibank.RequestActivity.class);
                        i.setFlags(i.FLAG_ACTIVITY_CLEAR_TASK | i.FLAG_ACTIVITY_NEW_TASK | i.FLAG_ACTIVITY_CLEAR_TOP);
                        c.startActivity(i);
                        return false;
                    }
                    else
                    {
                        // Any other error code hands the whole JSON to ErrorActivity as the "json"
                        // extra.
                        Intent i = new Intent(c, ErrorActivity.class);
                        i.putExtra("json",jo.toString());
                        i.setFlags(i.FLAG_ACTIVITY_CLEAR_TASK | i.FLAG_ACTIVITY_NEW_TASK | i.FLAG_ACTIVITY_CLEAR_TOP);
                        c.startActivity(i);
                        return false;

                    }
                }
            }
            return true;
        }
        catch(final Exception e){
            return false;
        }
    }

    /**
     * Example: an identifier "a1b2" gives "A1B211"; a null or blank identifier gives null.
     */
    public static final String getDeviceKey(final Context context) {
        final String deviceId = getDeviceIdentifier(context);
        if ((deviceId != null)) {
            if (deviceId.trim().length() != 0)
                return (deviceId + "11").toUpperCase();

        }
        return null;
    }

    /**
     * Unlike handleErrorResponse, any body that is not a JSON object returns false, and unknown
     * error codes are only toasted instead of opening ErrorActivity.
     */
    public static boolean handleResponseError(String response,Context context){
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.has("errorCode"))
            {
                if (jo.getString("errorCode").equals("LP-1010"))
                {
                    logout(context);
                    return false;
                }
                else if (jo.getString("errorCode").equals("LP-1018") ||
                        jo.getString("errorCode").equals("LP-1015"))
                {
                    Toast.makeText(context, jo.getString("fullMessage").toString().trim(), Toast.LENGTH_LONG).show();
                    SharedPreferences preferences = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
                    preferences.edit().clear().apply();
                    Intent i = new Intent(context, com.elrobex.mobilebanking.digibank.RequestActivity.class);
                    i.setFlags(i.FLAG_ACTIVITY_CLEAR_TASK | i.FLAG_ACTIVITY_NEW_TASK | i.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                    return false;
                }
                else {
                    Toast.makeText(context, jo.getString("fullMessage").toString().trim(), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            // Only a parsed object with no errorCode field returns true.
            return true;
        } catch (final Exception exp){
            exp.printStackTrace();
            return false;
        }
    }


    /**
     * Prefers the telephony device id and falls back to Settings.Secure.ANDROID_ID when that is
     * null or blank.
     */
    private static final String getDeviceIdentifier(final Context c) {
        TelephonyManager telephonyManager = ((TelephonyManager) c
                .getSystemService(c.TELEPHONY_SERVICE));
        android.support.v4.app.ActivityCompat.checkSelfPermission(c,
                "android.permission.READ_PHONE_STATE");
        String deviceId = telephonyManager.getDeviceId();
        if (deviceId != null) {
            if (deviceId.trim().length() != 0)
                return deviceId;
        }
        return Settings.Secure.getString(c.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
