/*
 * Runs an internet bill payment. The Saripaar validator first requires the customer reference to
 * be non-empty. The reference then goes into an inquiry together with the biller and product codes
 * from the launching intent, and a successful reply opens a confirmation list. Later steps return
 * through onActivityResult: request 101 builds the payment call from the saved reply, hands it to
 * the application object and opens the PIN screen as request 3. The JSON that request 3 returns
 * becomes a receipt given request code 4, which leads home, and the fields responseText, params
 * and service carry state from the inquiry callback into these steps.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InternetActivity extends BaseMenuActivity {

    /**
     * Saripaar scans the annotated fields of the activity the Validator is built on, so this
     * annotation is what makes an empty reference fail validation on submit.
     */
    @NotEmpty
    private EditText refNumberInput;
    /**
     * Parsed inquiry reply; its keyValueList array fills the confirmation list.
     */
    JSONObject responseJson;
    /**
     * Raw inquiry body, or "NULL Response" when none came back; request 101 posts it again as the
     * payment JSON, which is why it is also written to the saved instance state.
     */
    String responseText;
    Validator formValidator;
    /**
     * Holds the activity itself, so that callbacks, where this means the anonymous object, can
     * pass it to ConfirmationNavigator.
     */
    Context context;
    /**
     * Request parameters whose "json" entry carries the request body; a new map is made on each
     * submit, each accepted reply and each restore.
     */
    HashMap<String, String> params;
    BillerApi service;
    Retrofit retrofit;
    private Button submitButton;

    // Disables the view for three seconds to block repeated taps.
    public static final boolean disableTemporarily(final View v) {
        v.setEnabled(false);
        // Handler() binds to the calling thread's looper, so this must run on a thread that has
        // one, such as the UI thread the click listener calls it from.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 3000);

        return true;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_internet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        // Only a cancelled result stops here; default sits just above RESULT_OK, so RESULT_OK and
        // any other code, such as RESULT_FIRST_USER, fall through to the request-code switch.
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
                    // Throws if the returned intent or its extras are null; the catch then
                    // shows the error as a toast and no receipt is shown.
                    JSONArray json = new JSONArray(returnedIntent.getExtras().getString("json"));
                    ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(context);
                    confirmationNavigator.setType("Receipt");
                    confirmationNavigator.setTitle("EXAMPLE BANK");
                    confirmationNavigator.setHeaderTitle("Pembayaran Internet");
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
                // Opens HomeActivity with a fade transition; this activity is not finished here.
                Intent intent1 = new Intent(
                        InternetActivity.this.getApplicationContext(),
                        HomeActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 101:
                Intent x = new Intent(InternetActivity.this.getApplicationContext(), CreatePinActivity.class);
                x.putExtra("ignorekonfirm","true");
                // Reuses the inquiry reply as the payment body; params and service must already
                // exist, which the inquiry callback or onRestoreInstanceState ensures.
                params.put("json",responseText.toString());
                // The payment call is created but not enqueued here; it is stored with its params
                // on the application object before the PIN screen opens.
                Call<String> pollCall = service.postInternet(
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
        // Rebuilds params and service, which request 101 needs; onCreate runs before this
        // callback, so retrofit is already set.
        responseText = savedInstanceState.getString("responseText");
        params = new HashMap<String, String>();
        service = retrofit.create(BillerApi.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // One non-cancelable dialog serves every submit; validation failure, a response and a
        // request failure each dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        retrofit = ApiUtils.createApiClient();

        refNumberInput = (EditText) findViewById(R.id.eRefNumber);

        formValidator = new Validator(this);

        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Disabling first stops a second tap within three seconds from starting another
                // validation and inquiry.
                disableTemporarily(submitButton);
                progressDialog.show();
                // The listener is set again on every click, replacing the previous one, and it has
                // to be in place before validate() at the end reports to it.
                formValidator.setValidationListener(new Validator.ValidationListener() {

                    @Override
                    public void onValidationFailed(List<ValidationError> errors) {
                        progressDialog.dismiss();

                        // Errors on EditText fields are shown inline on the field; a message for
                        // any other view becomes a long toast.
                        for (ValidationError error : errors) {
                            View view = error.getView();
                            String message = error.getCollatedErrorMessage(getApplicationContext().getApplicationContext());
                            if (view instanceof EditText) {
                                ((EditText) view).setError(String.valueOf(message));
                            } else {
                                Toast.makeText(getApplicationContext().getApplicationContext(),
                                        String.valueOf(message), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onValidationSucceeded() {
                        // A fresh map per submit keeps entries from an earlier reply out of the
                        // inquiry.
                        params = new HashMap<String, String>();

                        try {
                            JSONObject body = new JSONObject();
                            body.put("customerReference", refNumberInput.getText().toString().trim());
                            // With no extras on the launching intent this throws, the empty catch
                            // swallows it, and the inquiry goes out with params lacking a "json"
                            // entry.
                            body.put("billerCode", getIntent().getExtras().getString("billerCode"));
                            body.put("productCode", getIntent().getExtras().getString("productCode"));
                            body.put("productName",getIntent().getExtras().getString("productName"));

                            params.put("json", body.toString().trim());
                        } catch (Exception ex) {

                        }

                        service = retrofit.create(BillerApi.class);
                        // The device key, account name and stored agent id identify the caller,
                        // and params carries the body.
                        final Call<String> pollCall = service.inquireInternet(
                                ApiUtils.getDeviceKey(getApplicationContext()),
                                ((UserConfigurations)getApplication()).getAccountName(),
                                EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                                params
                        );

                        pollCall.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> pendingRequest, Response<String> response) {
                                progressDialog.dismiss();
                                // Without a body the placeholder text is not valid JSON, so the
                                // parser below throws and its message is shown as a toast.
                                responseText = response.body() != null ? response.body().toString() : "NULL Response";

                                try {
                                    responseJson = new JSONObject(responseText);
                                    // Only a true result from ApiUtils.handleResponseError
                                    // continues to the confirmation list.
                                    if (ApiUtils.handleResponseError(responseText, getApplicationContext())) {
                                            params = new HashMap<String, String>();
                                            try {
                                                // params now holds the whole reply, replacing the
                                                // inquiry body.
                                                params.put("json", responseJson.toString().trim());
                                            } catch (Exception ex) {

                                            }

                                            ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(context);
                                            confirmationNavigator.setTitle("Pembayaran Internet");
                                            // A reply without a keyValueList array throws here and
                                            // is reported by the toast below.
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
                });

                formValidator.validate();
            }
        });
    }
}
