/*
 * Runs the TV payment as inquiry, confirmation, PIN and receipt, linked by request codes.
 * Submitting a non-blank customer reference sends an inquiry built from it and the intent's
 * biller, product and product name extras, keeps the raw reply in lastResponse, and shows its
 * keyValueList through ConfirmationNavigator. A result for request 101 turns lastResponse into a
 * postTv call that is stored with params on the UserConfigurations application object, then
 * CreatePinActivity opens for request 3. Result 3 shows the receipt with request code 4, and
 * result 4 leads to HomeActivity. lastResponse is saved across recreation, and params and
 * apiService are rebuilt when state is restored.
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

public class TvActivity extends BaseMenuActivity{

    private Button submitButton;
    private EditText refNumberInput;
    /**
     * Replaced at each step; at request 101 it carries "json" mapped to the raw inquiry reply.
     */
    HashMap<String, String> params;
    Retrofit retrofit;
    BillerApi apiService;
    /**
     * Raw body of the latest inquiry, or "NULL Response" when the body was null; request 101 posts
     * it.
     */
    String lastResponse;
    Context context;
    JSONObject responseJson;

    /**
     * Disables the view, then re-enables it 3000 ms later on the calling thread's Looper; always
     * returns true.
     */
    public static final boolean disableButtonBriefly(final View pButton) {
        pButton.setEnabled(false);

        int timeout = 3000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pButton.setEnabled(true);
            }
        }, timeout);

        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tv;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code, so leaving the confirmation, PIN
        // or receipt screen changes nothing here.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 3:
                try {
                    // Code 3 is the PIN screen's result. Its "json" extra must parse as a
                    // JSONArray, which is shown as the receipt. Any exception is shown as a toast
                    // instead.
                    JSONArray receipt = new JSONArray(data.getExtras().getString("json"));
                    ConfirmationNavigator nav = new ConfirmationNavigator(
                            context);
                    nav.setType("Receipt");
                    nav.setTitle("SENTOSA BANK");
                    nav.setHeaderTitle("Pembayaran TV");
                    nav.setHeaderTitle("Pembayaran TV");
                    nav.setSelection("Pembayaran");
                    // Makes the receipt's result come back as case 4, which leads home.
                    nav.requestCode = 4;
                    nav.startList(receipt);
                }catch(Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 101:

                Intent pinintent = new Intent(getApplicationContext(), CreatePinActivity.class);
                pinintent.putExtra("ignorekonfirm", "true");
                // Relies on params and apiService having been set by a submission or by
                // onRestoreInstanceState.
                params.put("json", lastResponse.toString());

                // The postTv call is built but not enqueued; it is handed to the application
                // object together with params before the PIN screen opens.
                Call<String> loginCall =
                        apiService.postTv(ApiUtils.getDeviceKey(getApplicationContext()), ((UserConfigurations) getApplication()).getAccountName(), EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()), params);
                ((UserConfigurations) getApplication()).setHeaders(params);
                ((UserConfigurations) getApplication()).setPendingCall(loginCall);
                pinintent.putExtra("post", "paytv");
                pinintent.putExtra("label_pin", "Masukkan Mobile Pin");
                // The PIN result comes back as case 3 above.
                startActivityForResult(pinintent, 3);

                break;
            case 1:
                break;
            case 4:
                // Goes to HomeActivity with a fade; this screen is not finished here.
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

        }

    }

    // A screen recreated while the confirmation is open takes back what request 101 posts.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lastResponse", lastResponse);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // retrofit is already set because onCreate runs before this, so apiService can be rebuilt
        // for a later request 101.
        lastResponse = savedInstanceState.getString("lastResponse");
        params = new HashMap<String, String>();
        apiService = retrofit.create(BillerApi.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so the response callback and onActivityResult can pass this activity to
        // ConfirmationNavigator.
        this.context = this;

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        retrofit = ApiUtils.createApiClient();

        this.refNumberInput = (EditText) findViewById(R.id.eRefNumber);

        this.submitButton = (Button) findViewById(R.id.btnSubmit);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is disabled for three seconds even when the input turns out to be
                // empty.
                TvActivity.disableButtonBriefly(submitButton);

                // The input is trimmed first, so "   " counts as empty: a toast is shown and no
                // dialog or request follows.
                if (TextUtils.isEmpty(refNumberInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Kode Pelanggan tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {

                    // The dialog appears only for non-blank input and is closed by the response or
                    // failure callback.
                    progressDialog.show();

                    // A fresh map for each submission, so nothing from an earlier attempt is sent.
                    params = new HashMap<>();
                    try {

                        // JSONObject.put with a null value removes the key, so a missing intent
                        // extra is left out of the JSON; getExtras() itself must be non-null.
                        final JSONObject paramsJson = new JSONObject();

                        paramsJson.put("billerCode", getIntent().getExtras().getString("billerCode"));
                        paramsJson.put("productCode", getIntent().getExtras().getString("productCode"));
                        paramsJson.put("productName", getIntent().getExtras().getString("productName"));
                        paramsJson.put("customerReference", refNumberInput.getText().toString().trim());
                        params.put("json", paramsJson.toString().trim());
                    } catch (Exception e) {

                    }
                    // Kept in the field because request 101 builds postTv on the same service.
                    apiService = retrofit.create(BillerApi.class);

                    // Retrofit on Android runs these callbacks on the main thread, which the
                    // dialog and toasts need.
                    Call<String> call = apiService.inquireTv(ApiUtils.getDeviceKey(getApplicationContext()), ((UserConfigurations) getApplication()).getAccountName(), EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()), params);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                                progressDialog.dismiss();
                            String jsonString;
                            // "NULL Response" is not valid JSON, so a null body ends in the parse
                            // error toast below.
                            if (response.body() == null) {
                                jsonString = "NULL Response";
                            } else {
                                jsonString = response.body().toString();
                            }

                            // Set before parsing, so whatever came back, valid or not, is what
                            // request 101 would post.
                            lastResponse = jsonString;

                            try {
                                responseJson = new JSONObject(jsonString);
                                // Only continues when handleErrorResponse accepts the response.
                                // Otherwise nothing more happens here.
                                if (ApiUtils.handleErrorResponse(jsonString, getApplicationContext())) {

                                    // params now holds the parsed reply in place of the inquiry
                                    // request.
                                    params = new HashMap<>();
                                    try {
                                        params.put("json", responseJson.toString().trim());
                                    } catch (Exception e) {

                                    }

                                    ConfirmationNavigator nav = new ConfirmationNavigator(
                                            context);
                                    // "keyValueList" must be a JSON array; otherwise the
                                    // JSONException message is shown as a toast.
                                    nav.startList(responseJson.getJSONArray("keyValueList"));
                                }
                                return;
                            } catch (Exception jsonEx) {
                                Toast.makeText(getApplicationContext(), jsonEx.getMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Network or conversion failures show their message and close the
                            // dialog.
                            Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();

                        }
                    });

                }

            }
        });
    }
}
