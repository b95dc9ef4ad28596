/*
 * Runs the phone-credit purchase screen. onCreate asks getDenomination for the biller and product
 * codes from the Intent and fills denomSpinner with the returned strings. Submit requires a
 * denomination and a phone number, sends inquireTelcoPurchase, and shows the response's
 * keyValueList through ConfirmationNavigator. onActivityResult then moves the flow on: 101 builds
 * postTelcoPurchase from inquiryData, hands it to UserConfigurations and opens CreatePinActivity
 * with code 3; code 3 shows the receipt with code 4; code 4 goes to HomeActivity. inquiryData is
 * shared state: the denomination array text first, then the inquiry response's "inquiryData"
 * string.
 */
package com.elrobex.mobilebanking.digibank.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.BaseMenuActivity;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.CreatePinActivity;
import com.elrobex.mobilebanking.digibank.HomeActivity;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.BillerApi;
import com.elrobex.mobilebanking.digibank.prefs.ConfirmationNavigator;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PulsaActivity extends BaseMenuActivity {

    /**
     * Disables the view for 3000 ms through a Handler on the calling thread's looper, so quick
     * repeat taps are ignored; it always returns true.
     */
    public  static final boolean disableButtonBriefly(final View view) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 3000L);
        return true;
    }
    Button submitButton;

    HashMap<String, String> params;

    Retrofit retrofit;
    BillerApi apiService;
    /**
     * Extras of the launching Intent, read once in onCreate. If the Intent has no extras,
     * getString on null fails there.
     */
    Bundle extras;
    TextView productTitle;
    Context context;
    EditText phoneInput;
    ArrayList<String> denomList;
    ArrayAdapter<String> denomAdapter;
    private MaterialBetterSpinner denomSpinner;
    /**
     * Holds the denomination array text after onCreate, and is replaced by the inquiry's
     * "inquiryData" value once an inquiry succeeds.
     */
    String inquiryData;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pulsa;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result of 0 (RESULT_CANCELED) is ignored for every request code, so backing out keeps
        // the user on this screen.
        if (resultCode == RESULT_CANCELED) {
            return;
        }


        switch (requestCode) {

            case 1:


                break;
            case 101:
                params = new HashMap<>();
                Intent i = new Intent(getApplicationContext(), CreatePinActivity.class);

                i.putExtra("ignorekonfirm", "true");

                // With no successful inquiry, this still holds the denomination array text, or
                // null if that request failed.
                params.put("json", inquiryData);
                params.put("test", "test");

                // Only built here, not enqueued. The call and its params go to the
                // UserConfigurations application through setPendingCall and setHeaders.
                Call<String> pendingPaytv =
                        apiService.postTelcoPurchase(
                                ApiUtils.getDeviceKey(getApplicationContext()),
                                ((UserConfigurations)getApplication()).getAccountName(),
                                EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                                params
                        );



                ((UserConfigurations) getApplication()).setHeaders(params);
                ((UserConfigurations) getApplication()).setPendingCall(pendingPaytv);

                i.putExtra("post", "paytelco");
                i.putExtra("label_pin", "Masukkan Mobile Pin");
                // Request code 3 routes the PIN screen's result to the receipt branch.
                startActivityForResult(i, 3);
                break;
            case 3:
                // A missing or non-array "json" extra is shown as a toast error, and no receipt appears.
                try {
                    Bundle extras = data.getExtras();
                    JSONArray keyvalueList = new JSONArray(extras.getString("json"));

                    ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(context);
                    confirmationNavigator.setType("Receipt");
                    confirmationNavigator.setTitle("NUSA BANK");
                    confirmationNavigator.setHeaderTitle("Pembelian Pulsa");
                    confirmationNavigator.setSelection("Pembelian");
                    // Request code 4 sends a non-cancelled result from the receipt screen to
                    // HomeActivity.
                    confirmationNavigator.requestCode = 4;
                    confirmationNavigator.startList(keyvalueList);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;
            case 4:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        denomList = new ArrayList<>();
        // The first adapter wraps the still-empty list. The callback replaces it with one that
        // uses the app's dropdown layout over the same list.
        denomAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, denomList);

        productTitle = (TextView)findViewById(R.id.txProduk);
        phoneInput = (EditText) findViewById(R.id.eNomorHandphone);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        denomSpinner = (MaterialBetterSpinner) findViewById(R.id.denomSpinner);

        denomSpinner.setAdapter(denomAdapter);

        productTitle.setText(getIntent().getStringExtra("productName"));


        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        retrofit = ApiUtils.createApiClient();
        // apiService is created once here, so it is available to both submit and the payment
        // branch in onActivityResult.
        apiService = retrofit.create(BillerApi.class);
        extras = getIntent().getExtras();

        // This local map shadows the field. Unlike the inquiry, the codes are sent as separate
        // keys and are not wrapped in a "json" string.
        HashMap<String, String> params = new HashMap<>();
        params.put("billerCode", extras.getString("billerCode"));
        params.put("productCode", extras.getString("productCode"));
        apiService.getDenomination( ApiUtils.getDeviceKey(getApplicationContext()),
                ((UserConfigurations)getApplication()).getAccountName(),
                EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> pendingRequest, Response<String> response) {
                String json;
                // A null value becomes "NULL Response". That text is not a JSON array, so the
                // exception is swallowed and the spinner stays empty.
                json = response.body() == null ? "NULL Response" : response.body().toString();
                try {
                JSONArray jsonArray = new JSONArray(json);
                    inquiryData = jsonArray.toString();

                    // Copies every element as a string; for a three-item array, indices 0, 1 and 2
                    // are added. The list is appended to, not cleared, and it is loaded only once
                    // per creation.
                    for (int i=0; i<=jsonArray.length()-1; i++) {
                        denomList.add(jsonArray.getString(i));
                    }
                    denomAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_textview_dropdown_list, denomList);
                    denomSpinner.setAdapter(denomAdapter);
                } catch (Exception e) {
                }

            }

            // Failures are ignored without a message, leaving the denomination list empty.
            @Override
            public void onFailure(Call<String> pendingRequest, Throwable t) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableButtonBriefly(submitButton);
                // Checks run denomination first, then phone number; each shows a short toast and
                // returns before the dialog appears. The button is still disabled for three
                // seconds.
                if (TextUtils.isEmpty(denomSpinner.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Nominal tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "No Handphone tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }

                progressDialog.show();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("billerCode", getIntent().getStringExtra("billerCode"));
                    jsonObject.put("productCode", getIntent().getStringExtra("productCode"));
                    jsonObject.put("productName", getIntent().getStringExtra("productName"));
                    jsonObject.put("denom", denomSpinner.getText().toString().trim());
                    jsonObject.put("customerReference", phoneInput.getText().toString().trim());

                    // A local map that shadows the field, so the params field used by the payment
                    // branch is not touched here.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("json", jsonObject.toString());
                    apiService.inquireTelcoPurchase(ApiUtils.getDeviceKey(getApplicationContext()),
                            ((UserConfigurations)getApplication()).getAccountName(),
                            EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                            params).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> pendingRequest, Response<String> response) {
                            progressDialog.dismiss();
                            String json;
                            json = response.body() == null ? "NULL Response" : response.body().toString();
                            try {
                                JSONObject responseObject = new JSONObject(json);

                                // Continues only when handleResponseError returns true. getString
                                // throws if "inquiryData" is missing; that exception is shown as a
                                // toast and no confirmation appears.
                                if (ApiUtils.handleResponseError(json, getApplicationContext())) {
                                    inquiryData = responseObject.getString("inquiryData");

                                    ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(context);
                                    confirmationNavigator.setTitle("Pembelian Pulsa");
                                    confirmationNavigator.startList(responseObject.getJSONArray("keyValueList"));
                                }
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // A transport failure closes the dialog and shows its message.
                        @Override
                        public void onFailure(Call<String> pendingRequest, Throwable t) {
                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        }
                    });

                } catch (Exception e) {
                }
            }
        });
    }
}
