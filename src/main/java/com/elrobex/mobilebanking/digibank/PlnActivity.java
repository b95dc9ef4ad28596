/*
 * Runs the PLN bill payment flow. The user types a customer reference, and an inquiry request
 * returns details whose "keyValueList" goes to ConfirmationNavigator. The inquiry response is kept
 * in responseBody, which survives recreation through saved state and later becomes the payment
 * body. onActivityResult chains the steps by request code: 101 builds the payment call, hands it
 * to the application object and opens CreatePinActivity with code 3; 3 shows a receipt with code
 * 4; 4 returns to HomeActivity.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class PlnActivity extends BaseMenuActivity {

    BillerApi paymentService;
    private Button submitButton;
    /**
     * Set to this activity in onCreate. Inside the anonymous callbacks "this" means the callback
     * object, so they use this field to pass the activity to ConfirmationNavigator.
     */
    Context context;
    JSONObject customerJson;
    /**
     * Reassigned at each step, always under the "json" key: first the inquiry body with
     * customerReference, then the inquiry response, then the raw responseBody in request 101.
     */
    HashMap<String, String> requestParams;
    Retrofit apiClient;
    String responseBody;
    private EditText refNumberInput;

    @Override
    protected int getLayoutResId() {

        return R.layout.activity_pln;
    }

    /**
     * Disables v now and re-enables it after 3000 ms through a Handler on the calling thread. The
     * result is always true.
     */
    public static final boolean disableButtonBriefly(View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 3000);
        return true;
    }

    // A screen recreated while the confirmation is open takes back what request 101 posts.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("responseBody", responseBody);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so apiClient already exists here.
        // requestParams and paymentService are rebuilt because request 101 uses both, and a
        // recreated screen would otherwise have neither until a new inquiry.
        responseBody = savedInstanceState.getString("responseBody");
        requestParams = new HashMap<String, String>();
        paymentService = apiClient.create(BillerApi.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        final ProgressDialog waitDialog = new ProgressDialog(this);
        waitDialog.setIndeterminate(true);
        waitDialog.setMessage("Loading...");
        waitDialog.setCancelable(false);

        apiClient = ApiUtils.createApiClient();
        refNumberInput = (EditText) findViewById(R.id.eRefNumber);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableButtonBriefly(submitButton);
                // The check runs on the trimmed text, so input made only of spaces is rejected too.
                if (TextUtils.isEmpty(refNumberInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Kode Pelanggan tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {
                    waitDialog.show();
                    // A new map is made for each submit. The reference is wrapped as a JSON object
                    // with the same trimmed text the check used, so input " 1234 " is sent as
                    // customerReference "1234".
                    requestParams = new HashMap<String, String>();
                    try {
                        JSONObject postJson = new JSONObject();
                        postJson.put("customerReference", refNumberInput.getText().toString().trim());
                        requestParams.put("json", postJson.toString().trim());
                    } catch (Exception ex) {
                    }
                    paymentService = apiClient.create(BillerApi.class);
                    // The inquiry runs asynchronously. The dialog stays up until onResponse or
                    // onFailure dismisses it.
                    paymentService.inquirePlnPayment(ApiUtils.getDeviceKey(getApplicationContext()),
                            ((UserConfigurations) getApplication()).getAccountName(),
                            EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()), requestParams)
                            .enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> pendingRequest, Response<String> response) {
                                    waitDialog.dismiss();
                                    String responseBody = (response.body() == null) ? "NULL Response" : response.body().toString();
                                    // Copied into the field so that onSaveInstanceState and
                                    // request 101 see the latest inquiry response, including the
                                    // "NULL Response" placeholder.
                                    PlnActivity.this.responseBody = responseBody;
                                    try {
                                        // Parsed before the error check. A body that is not a JSON
                                        // object, such as "NULL Response", throws here and is
                                        // shown as a toast without reaching handleErrorResponse.
                                        customerJson = new JSONObject(responseBody);
                                        boolean success = ApiUtils.handleErrorResponse(responseBody, getApplicationContext());
                                        if (success) {
                                            requestParams = new HashMap<String, String>();
                                            try {
                                                requestParams.put("json", customerJson.toString().trim());
                                            } catch (Exception e) {
                                            }
                                            ConfirmationNavigator confirmationScreen = new ConfirmationNavigator(context);
                                            // Only the response's "keyValueList" array is passed
                                            // to the navigator. A response without that array
                                            // throws and shows a toast.
                                            confirmationScreen.startList(customerJson.getJSONArray("keyValueList"));
                                        }
                                    } catch (Exception ex) {
                                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> pendingRequest, Throwable throwable) {
                                    Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                    waitDialog.dismiss();
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {

        super.onActivityResult(reqCode, resultCode, data);

        // Any cancelled result ends the chain here, whichever step returned it.
        if (resultCode == RESULT_CANCELED)
            return;

        switch (reqCode) {
            case 1:
                break;
            case 3:
                try {
                    // Request 3 expects the returned intent to carry a "json" string holding an
                    // array, which is shown as a receipt. Parse or navigator errors appear as a
                    // toast. The receipt uses request code 4, so its result reaches the case
                    // below.
                    JSONArray jsonArray = new JSONArray(data.getExtras().getString("json"));
                    ConfirmationNavigator receipt = new ConfirmationNavigator(context);
                    receipt.setType("Receipt");
                    receipt.setTitle("EXAMPLE BANK");
                    receipt.setHeaderTitle("Pembayaran PLN");
                    receipt.setSelection("Pembayaran");
                    receipt.requestCode = 4;
                    receipt.startList(jsonArray);
                    break;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }
            case 4:
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            // The payment call is built here but not enqueued. The call and its parameters are
            // stored on the UserConfigurations application object before CreatePinActivity starts.
            // The body is the raw inquiry response kept in responseBody.
            case 101:
                intent = new Intent(getApplicationContext(), CreatePinActivity.class);
                intent.putExtra("ignorekonfirm", "true");
                requestParams.put("json", responseBody.toString());
                Call<String> caller = paymentService.postPlnPayment(ApiUtils.getDeviceKey(getApplicationContext()),
                        ((UserConfigurations) getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                        requestParams);
                ((UserConfigurations) getApplication()).setHeaders(requestParams);
                ((UserConfigurations) getApplication()).setPendingCall(caller);
                intent.putExtra("post", "paytv");
                intent.putExtra("label_pin", "Masukkan Mobile Pin");
                // Request code 3 brings the PIN screen's result back to the case above, which
                // reads it as receipt data.
                startActivityForResult(intent, 3);

        }

    }

}
