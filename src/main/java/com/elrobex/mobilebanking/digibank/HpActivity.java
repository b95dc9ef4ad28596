/*
 * Runs a two-step bill payment for the customer reference the user types. Submitting sends
 * BillerApi.inquireHp with the biller and product codes from the launching intent, keeps the reply
 * in responseBody and shows its keyValueList through ConfirmationNavigator. onActivityResult then
 * moves the flow on by request code. Code 101 builds the postHp call from the saved inquiry reply,
 * stores it and its params on the UserConfigurations application object and opens
 * CreatePinActivity. Code 3 shows the result as a receipt, and code 4 goes to HomeActivity.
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

public class HpActivity extends BaseMenuActivity {

    private EditText customerRefInput;
    private Button submitButton;
    Retrofit retrofit;
    BillerApi paymentApi;
    /**
     * Raw inquiry reply. It is set in the inquiry callback and posted as the "json" param by
     * request 101.
     */
    String responseBody;
    JSONObject response;
    /**
     * Replaced on each submit and again in the inquiry callback; request 101 adds to whichever map
     * is current.
     */
    HashMap<String, String> params;
    Context context;
    ProgressDialog progressDialog;


    /**
     * Disables the view, then re-enables it after 3000 ms through a Handler on the calling
     * thread's looper. Always returns true.
     */
    public static final boolean disableViewBriefly(final View view) {
        view.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 3000L);

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled screen ends the flow with no action, whatever the request code.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {

            // Request code 1 is accepted with no action.
            case 1:
                break;
            // Request code 3 returns from the PIN screen with the payment result under "json". It
            // is shown as a receipt, and that receipt returns request code 4. A parse error here
            // is shown as a toast.
            case 3:
                try {

                    JSONArray confirmationData = new JSONArray(data.getExtras().getString("json"));

                    ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(context);
                    confirmationNavigator.setType("Receipt");
                    confirmationNavigator.setTitle("SAMPLE BANK");
                    confirmationNavigator.setHeaderTitle("Pembayaran HP Pasca Bayar");
                    confirmationNavigator.setSelection("Pembayaran");
                    confirmationNavigator.requestCode = 4;
                    confirmationNavigator.startList(confirmationData);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case 4://homepage
                // Starts HomeActivity with a fade; this screen is not finished here.
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case 101:
                Intent pinIntent = new Intent(getApplicationContext(), CreatePinActivity.class);
                pinIntent.putExtra("ignorekonfirm", "true");
                // Overwrites "json" with the raw inquiry text in responseBody, which a recreated
                // screen also has from its saved state.
                params.put("json", responseBody.toString());
                // The call is only built here, not enqueued. It is handed to the application
                // together with params before the PIN screen opens.
                Call<String> post = this.paymentApi.postHp(ApiUtils.getDeviceKey(this.getApplicationContext()), ((UserConfigurations) this.getApplication()).getAccountName(), EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()), params);
                ((UserConfigurations) this.getApplication()).setHeaders(params);
                ((UserConfigurations) this.getApplication()).setPendingCall(post);
                // The PIN screen receives "post" = "paytv" and "ignorekonfirm" = "true" as plain
                // string extras.
                pinIntent.putExtra("post", "paytv");
                pinIntent.putExtra("label_pin", "Masukkan Mobile Pin");
                // The PIN screen's result comes back as request code 3.
                this.startActivityForResult(pinIntent, 3);
                break;
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hp;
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
        responseBody = savedInstanceState.getString("responseBody");
        // params and paymentApi are not saved, so they are rebuilt here. retrofit is already set,
        // because onCreate runs before onRestoreInstanceState.
        params = new HashMap<String, String>();
        paymentApi = retrofit.create(BillerApi.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Mohon Tunggu");
        retrofit = ApiUtils.createApiClient();

        customerRefInput = (EditText) this.findViewById(R.id.eRefNumber);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for 3 s even when the empty-reference check below fails.
                disableViewBriefly(submitButton);
                // A reference made only of spaces counts as empty, because it is trimmed first.
                if (TextUtils.isEmpty(customerRefInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Kode Pelanggan tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {

                    loadingDialog.show();
                    params = new HashMap<String, String>();
                    JSONObject billerIq = new JSONObject();
                    try {
                        Intent b = getIntent();
                        // The launching intent must carry extras; billerCode, productCode and
                        // productName are copied from it unchanged.
                        billerIq.put("billerCode", b.getExtras().getString("billerCode"));
                        billerIq.put("productCode", b.getExtras().getString("productCode"));
                        billerIq.put("productName", b.getExtras().getString("productName"));
                        billerIq.put("customerReference", customerRefInput.getText().toString().trim());
                        // If building the JSON throws, params stays empty and the inquiry is still
                        // sent without a "json" entry.
                        params.put("json", billerIq.toString().trim());
                    } catch (Exception e) {

                    }

                    paymentApi = retrofit.create(BillerApi.class);
                    Call<String> call = paymentApi.inquireHp(ApiUtils.getDeviceKey(getApplicationContext()), ((UserConfigurations) getApplication()).getAccountName(), EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()), params);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> pendingRequest, Response<String> response) {

                            loadingDialog.dismiss();
                            // This local responseBody shadows the field; the next line copies it
                            // into the field so request 101 can post it later.
                            String responseBody = (response.body() == null) ? "NULL Response" : response.body().toString();
                            HpActivity.this.responseBody = responseBody;
                            try {
                                JSONObject jsonResponse = new JSONObject(responseBody);
                                HpActivity.this.response = jsonResponse;
                                // Only a body accepted by handleErrorResponse reaches
                                // confirmation. A body that is not a JSON object, including "NULL
                                // Response", already failed at the parse above and is shown as a
                                // toast.
                                if (ApiUtils.handleErrorResponse(responseBody, getApplicationContext())) {
                                    params = new HashMap<String, String>();
                                    try {
                                        params.put("json", HpActivity.this.response.toString().trim());
                                    } catch (Exception e) {
                                    }
                                    ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(context);
                                    // A reply without a keyValueList array throws here and ends in
                                    // the same toast.
                                    confirmationNavigator.startList(HpActivity.this.response.getJSONArray("keyValueList"));

                                }
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }


                        @Override
                        public void onFailure(Call<String> pendingRequest, Throwable t) {
                            // A network failure shows the error and closes the dialog, and the
                            // user can submit again.
                            Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }
                    });

                }
            }
        });
    }
}
