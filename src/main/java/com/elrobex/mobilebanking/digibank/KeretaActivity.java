/*
 * Runs a payment whose receipt is headed "Pembayaran KAI". A customer reference is checked by hand
 * for being non-blank, sent alone as an inquiry, and a successful reply opens a confirmation list.
 * onActivityResult drives the rest: request 101 rebuilds the payment call from the saved reply and
 * stores it with its params on the application object before opening the PIN screen as request 3.
 * The JSON that request 3 returns is shown as a receipt under request code 4, and request 4 opens
 * the home screen. responseText, params and service carry state from the inquiry callback into
 * these results.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.BillerApi;
import com.elrobex.mobilebanking.digibank.prefs.ConfirmationNavigator;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeretaActivity extends BaseMenuActivity {

    private EditText refNumberInput;
    private Button submitButton;
    /**
     * Parsed inquiry reply; its keyValueList array fills the confirmation list.
     */
    JSONObject responseJson;
    /**
     * Raw inquiry body, or "NULL Response" if none came back; request 101 posts it back as the
     * payment JSON, and it is kept across recreation.
     */
    String responseText;
    /**
     * Holds the activity itself for ConfirmationNavigator, since inside callbacks this is the
     * anonymous object.
     */
    Context context;
    BillerApi service;
    Retrofit retrofit;
    /**
     * Request parameters with a single "json" entry for the body; rebuilt on each submit, each
     * accepted reply and each restore.
     */
    HashMap<String, String> params;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kereta;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        // Only a cancelled result stops here; because default falls into RESULT_OK, every other
        // result code carries on to the request-code switch.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                return;
            default:
            case Activity.RESULT_OK:
                break;
        }
        switch (requestCode) {
            // Request 1 is accepted and nothing is done.
            case 1:
                break;
            case 3:
                try {
                    // A null returned intent or null extras throws, and the catch shows the error
                    // as a toast instead of the receipt.
                    JSONArray json = new JSONArray(returnedIntent.getExtras().getString("json"));
                    ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(context);
                    confirmationNavigator.setType("Receipt");
                    confirmationNavigator.setTitle("EXAMPLE BANK");
                    confirmationNavigator.setHeaderTitle("Pembayaran KAI");
                    confirmationNavigator.setSelection("Pembayaran");
                    // Sets the navigator's requestCode to 4, the code that case 4 below answers by
                    // opening the home screen.
                    confirmationNavigator.requestCode = 4;
                    confirmationNavigator.startList(json);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case 4:
                // Opens HomeActivity with a fade; this activity is not finished here.
                Intent intent1 = new Intent(
                        this.getApplicationContext(),
                        HomeActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case 101:
                Intent x = new Intent(KeretaActivity.this.getApplicationContext(), CreatePinActivity.class);
                x.putExtra("ignorekonfirm","true");
                // Reuses the inquiry reply as the payment body; params and service must already
                // exist, which the inquiry callback or onRestoreInstanceState ensures.
                params.put("json",responseText.toString());
                // Created but not enqueued here; the call and its params are stored on the
                // application object before the PIN screen opens.
                Call<String> pollCall = service.postTrain(
                        ApiUtils.getDeviceKey(getApplicationContext()),
                        ((UserConfigurations)getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                        params
                );
                ((UserConfigurations)getApplication()).setHeaders(params);
                ((UserConfigurations)getApplication()).setPendingCall(pollCall);
                x.putExtra("post","paytv");
                x.putExtra("label_pin","Masukkan Mobile Pin");
                // Request code 3 sends the PIN screen's result to the receipt case above.
                startActivityForResult(x, 3);
                break;
        }
    }


    // A screen recreated while the confirmation is open takes back what request 101 posts.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("responseText", responseText);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate runs before this callback, so retrofit is already set and params and service
        // can be rebuilt for request 101.
        responseText = savedInstanceState.getString("responseText");
        params = new HashMap<String, String>();
        service = retrofit.create(BillerApi.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // While shown, this modal dialog keeps further taps off the submit button; both request
        // callbacks dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        retrofit = ApiUtils.createApiClient();

        refNumberInput = (EditText) findViewById(R.id.eRefNumber);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty field, or one of only spaces, is rejected before any request.
                if (TextUtils.isEmpty(refNumberInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Kode Pelanggan tidak boleh kosong", Toast.LENGTH_SHORT).show();
                }
                else {
                    progressDialog.show();
                    // A fresh map per submit keeps an earlier reply's body out of the inquiry.
                    params = new HashMap<String, String>();

                    try {
                        JSONObject body = new JSONObject();
                        // Only the trimmed reference goes into the body; no biller or product
                        // codes are sent.
                        body.put("customerReference", refNumberInput.getText().toString().trim());

                        params.put("json", body.toString().trim());
                    } catch (Exception ex) {

                    }

                    service = retrofit.create(BillerApi.class);
                    // The device key, account name and stored agent id identify the caller, and
                    // params carries the body.
                    final Call<String> pollCall = service.inquireTrain(
                            ApiUtils.getDeviceKey(getApplicationContext()),
                            ((UserConfigurations)getApplication()).getAccountName(),
                            EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                            params
                    );

                    pollCall.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> pendingRequest, Response<String> response) {
                            progressDialog.dismiss();
                            // With no body, the placeholder text is not valid JSON, so the parser
                            // below throws and its message is shown as a toast.
                            responseText = response.body() != null ? response.body().toString() : "NULL Response";

                            try {
                                responseJson = new JSONObject(responseText);
                                // Only a true result from ApiUtils.handleErrorResponse continues
                                // to the confirmation list.
                                if (ApiUtils.handleErrorResponse(responseText, getApplicationContext())) {
                                    params = new HashMap<String, String>();
                                    try {
                                        params.put("json", responseJson.toString().trim());
                                    } catch (Exception ex) {

                                    }

                                    ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(context);
                                    // A reply without a keyValueList array throws here and is
                                    // reported by the toast below.
                                    confirmationNavigator.startList(responseJson.getJSONArray("keyValueList"));
                                }
                            } catch (Exception ex) {
                                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> pendingRequest, Throwable throwable) {
                            // Network or conversion failures show their message and close the
                            // dialog.
                            Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
