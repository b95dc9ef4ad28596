/*
 * Runs the PDAM bill-payment screen in three steps. On submit the form goes to formValidator. Once
 * it passes, an inquiry JSON is sent; it holds the typed customer reference plus the biller code,
 * product code and product name from the launching Intent. The returned keyValueList is then shown
 * through ConfirmationNavigator. Later steps arrive in onActivityResult: result 101 builds the
 * postPdam call from the saved inquiry response and opens CreatePinActivity with request code 3,
 * code 3 shows the receipt list, and code 4 returns to HomeActivity. The fields params,
 * responseText, responseJson and apiService carry state from the inquiry to the payment step.
 */
package com.elrobex.mobilebanking.digibank.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.elrobex.mobilebanking.digibank.BaseMenuActivity;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.CreatePinActivity;
import com.elrobex.mobilebanking.digibank.HomeActivity;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdamActivity extends BaseMenuActivity {
    /**
     * Disables the view, then posts a re-enable 3000 ms later on a Handler bound to the calling
     * thread's looper, so taps during those three seconds do nothing; it always returns true.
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
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pdam;
    }


    private Button submitButton;
    @NotEmpty
    private EditText refNumberInput;
    /**
     * Raw text of the last inquiry response; the payment branch sends it again as the "json"
     * parameter.
     */
    String responseText;
    Validator formValidator;
    /**
     * Replaced on every submit and again after a successful inquiry, so no keys from an earlier
     * request are carried along.
     */
    HashMap<String, String> params;
    JSONObject responseJson;
    Retrofit retrofit;
    BillerApi apiService;
    Context context;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 0 is RESULT_CANCELED, and it ends handling for every request code, so
        // backing out of the confirmation, PIN or receipt screen leaves this screen unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }


        switch (requestCode) {

            // Request code 1 is accepted but has no handling.
            case 1:


                break;
            // Needs an earlier successful inquiry: apiService and responseText are only assigned
            // inside the submit callbacks, and apiService is dereferenced here.
            case 101:
                Intent i = new Intent(getApplicationContext(), CreatePinActivity.class);

                i.putExtra("ignorekonfirm", "true");

                // Overwrites the "json" entry, which was set from responseJson after the inquiry,
                // with the raw responseText. Both come from the same response.
                params.put("json", responseText);

                // The call is only built here, not enqueued. The call and its params are handed to
                // the UserConfigurations application through setHeaders and setPendingCall.
                Call<String> pendingPaytv =
                        apiService.postPdam(
                                ApiUtils.getDeviceKey(getApplicationContext()),
                                ((UserConfigurations)getApplication()).getAccountName(),
                                EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                                params
                        );
                ((UserConfigurations) getApplication()).setHeaders(params);
                ((UserConfigurations) getApplication()).setPendingCall(pendingPaytv);
                i.putExtra("post", "paytv");
                i.putExtra("label_pin", "Masukkan Mobile Pin");
                // Request code 3 sends the PIN screen's result to the receipt branch below.
                startActivityForResult(i, 3);
                break;
            case 3:

                // A missing "json" extra, or one that is not a JSON array, is shown as a toast
                // error; no receipt is shown and the screen stays as it is.
                try {
                    Bundle extras = data.getExtras();
                    JSONArray keyvalueList = new JSONArray(extras.getString("json"));

                    ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(context);
                    confirmationNavigator.setType("Receipt");
                    confirmationNavigator.setTitle("NUSA BANK");
                    confirmationNavigator.setHeaderTitle("Pembayaran PDAM");
                    confirmationNavigator.setSelection("Pembayaran");
                    // Request code 4 makes a non-cancelled result from the receipt screen go
                    // through the HomeActivity branch.
                    confirmationNavigator.requestCode = 4;
                    confirmationNavigator.startList(keyvalueList);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;

            // This is the last case, so the missing break has no effect.
            case 4:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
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
        responseText = savedInstanceState.getString("responseText");
        params = new HashMap<String, String>();
        apiService = retrofit.create(BillerApi.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        // One API client per activity creation; the submit callback reuses it for every submit.
        retrofit = ApiUtils.createApiClient();

        refNumberInput = (EditText)findViewById(R.id.eRefNumber);

        formValidator = new Validator(this);

        submitButton = (Button) findViewById(R.id.btnSubmit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The button is disabled and the dialog is shown before validation. Both validator
            // callbacks, and both network callbacks, dismiss the dialog.
            disableButtonBriefly(submitButton);
            progressDialog.show();

            formValidator.setValidationListener(new Validator.ValidationListener() {

                @Override
                public void onValidationSucceeded() {
                    params = new HashMap<>();
                    // If the launching Intent has no extras, getExtras() returns null and the
                    // exception is swallowed. The inquiry then goes out with an empty params map.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("customerReference", refNumberInput.getText().toString().trim());
                        jsonObject.put("billerCode", getIntent().getExtras().getString("billerCode"));
                        jsonObject.put("productCode", getIntent().getExtras().getString("productCode"));
                        jsonObject.put("productName", getIntent().getExtras().getString("productName"));
                        params.put("json", jsonObject.toString().trim());
                    } catch (Exception e) {
                    }

                    // apiService is reassigned on every passing submit; the payment branch later
                    // reuses the latest one.
                    apiService = retrofit.create(BillerApi.class);
                    Call<String> inquiryCall =
                            apiService.inquirePdam(
                                    ApiUtils.getDeviceKey(getApplicationContext()),
                                    ((UserConfigurations)getApplication()).getAccountName(),
                                    EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                                    params
                            );

                    inquiryCall.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> pendingRequest, Response<String> response) {
                            progressDialog.dismiss();
                            String respons;
                            // A null value becomes the text "NULL Response". That text is not
                            // JSON, so the parse on the next line throws and the catch below shows
                            // the exception message as a toast.
                            respons = response.body() == null ? "NULL Response" : response.body().toString();
                            responseText = respons;
                            try {
                                responseJson = new JSONObject(respons);

                                // Continues only when handleResponseError returns true. params
                                // then holds the inquiry response under "json", ready for the
                                // payment step.
                                if (ApiUtils.handleResponseError(respons, getApplicationContext())) {
                                    params = new HashMap<>();
                                    try {
                                        params.put("json", responseJson.toString().trim());
                                    } catch (Exception e) {
                                    }
                                    // Unlike the receipt step, no type or request code is set on
                                    // this navigator.
                                    ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(context);
                                    confirmationNavigator.setTitle("Pembayaran PDAM");
                                    // getJSONArray throws when "keyValueList" is absent, which
                                    // also ends in the toast below.
                                    confirmationNavigator.startList(responseJson.getJSONArray("keyValueList"));
                                }
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // On a transport failure the throwable's message is shown and the dialog
                        // is closed; nothing else changes.
                        @Override
                        public void onFailure(Call<String> pendingRequest, Throwable t) {
                            /* Failure */
                            Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onValidationFailed(List<ValidationError> list) {
                    // Each failing field is reported: an EditText gets the message as its inline
                    // error, and any other view shows it as a long toast.
                    progressDialog.dismiss();
                    for (ValidationError formField : list) {
                        View view = formField.getView();
                        String errorMessage = formField.getCollatedErrorMessage(getApplicationContext().getApplicationContext());

                        if (view instanceof EditText) {
                            ((EditText)view).setError(String.valueOf(errorMessage));
                        }
                        else {
                            Toast.makeText(getApplicationContext().getApplicationContext(), String.valueOf(errorMessage), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            formValidator.validate();
            }
        });
    }
}
