/*
 * Runs the education payment as inquiry, confirmation, PIN and receipt, linked by request codes.
 * Submitting a validated reference number sends an inquiry built from it and the intent's biller,
 * product and product name extras; the raw reply is kept in lastResponse and its keyValueList is
 * shown through ConfirmationNavigator. A result for request 101 turns lastResponse into a
 * postEducation call that is stored on the UserConfigurations application object before
 * CreatePinActivity is opened for request 3. Result 3 shows the returned receipt with request code
 * 4, and result 4 leads to HomeActivity. lastResponse, params and apiService are the state shared
 * between these steps and are rebuilt when the screen is recreated.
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

public class EducationActivity extends BaseMenuActivity {

    /**
     * This annotation marks the field for the Validator, which checks it on submit.
     */
    @NotEmpty
    private EditText refNumberInput;
    private Button submitButton;
    /**
     * Built in onCreate with this activity, so it checks the annotated refNumberInput field when
     * validate() is called.
     */
    Validator formValidator;
    /**
     * Parsed body of the latest inquiry reply, read again in the same callback for the
     * confirmation list.
     */
    JSONObject responseJson;
    /**
     * Replaced by a new map at each step; at request 101 it carries "json" mapped to lastResponse.
     */
    HashMap<String, String> params;
    BillerApi apiService;
    Retrofit retrofit;
    /**
     * Raw body of the latest inquiry, or the text "NULL Response" when the body was null; posted
     * at request 101 and saved across recreation.
     */
    String lastResponse;
    /**
     * Holds this activity so callbacks and onActivityResult can pass it to ConfirmationNavigator.
     */
    Context context;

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
        return R.layout.activity_education;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for every request code, so backing out of confirmation,
        // PIN or receipt leaves this screen as it was.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 3:
                try {
                    // Code 3 returns the receipt array from the PIN screen. If parsing fails, the
                    // exception is shown as a toast instead.
                    JSONArray receipt = new JSONArray(data.getExtras().getString("json"));
                    ConfirmationNavigator nav = new ConfirmationNavigator(
                            context);
                    nav.setType("Receipt");
                    nav.setTitle("SENTOSA BANK");
                    nav.setHeaderTitle("Pembayaran Pendidikan");
                    nav.setSelection("Pembayaran");
                    // Setting 4 here means the receipt's result arrives back as case 4 below,
                    // which leads home.
                    nav.requestCode = 4;
                    nav.startList(receipt);
                }catch(Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 101:

                // Request 101 needs params and apiService to be non-null; they come from a
                // successful submission or from onRestoreInstanceState.
                Intent pinintent = new Intent(getApplicationContext(), CreatePinActivity.class);
                pinintent.putExtra("ignorekonfirm", "true");
                params.put("json", lastResponse);

                // The call is only built here, not enqueued; it and params are stored on the
                // application object before the PIN screen opens.
                Call<String> loginCall =
                        apiService.postEducation(ApiUtils.getDeviceKey(getApplicationContext()), ((UserConfigurations) getApplication()).getAccountName(), EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()), params);
                ((UserConfigurations) getApplication()).setHeaders(params);
                ((UserConfigurations) getApplication()).setPendingCall(loginCall);
                pinintent.putExtra("post", "paytv");
                pinintent.putExtra("label_pin", "Masukkan Mobile Pin");
                // The PIN screen's result returns as case 3, which shows the receipt.
                startActivityForResult(pinintent, 3);

                break;
            case 1:
                break;
            case 4:
                // Opens HomeActivity with a fade; this activity is not finished here.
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
        // onCreate has already set retrofit by this point, since it runs before
        // onRestoreInstanceState, so rebuilding apiService here works and request 101 can be
        // handled after recreation.
        lastResponse = savedInstanceState.getString("lastResponse");
        params = new HashMap<String, String>();
        apiService = retrofit.create(BillerApi.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // Not cancelable; it is closed only by the response, the failure callback or a failed
        // validation.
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
            public void onClick(View v) {

                EducationActivity.disableButtonBriefly(submitButton);
                // Shown before validation, which is why onValidationFailed has to dismiss it.
                progressDialog.show();
                // A new listener is set on each click, replacing the last one; validate() below
                // triggers it.
                formValidator.setValidationListener(new Validator.ValidationListener() {

                    @Override
                    public void onValidationSucceeded() {

                        params = new HashMap<>();
                        try {

                            // JSONObject.put with a null value removes the key, so any extra
                            // missing from the intent is simply left out of the JSON.
                            final JSONObject paramsJson = new JSONObject();

                            paramsJson.put("customerReference", refNumberInput.getText().toString().trim());

                            // getExtras() must be non-null for these lookups.
                            paramsJson.put("billerCode", getIntent().getExtras().getString("billerCode"));
                            paramsJson.put("productCode", getIntent().getExtras().getString("productCode"));
                            paramsJson.put("productName", getIntent().getExtras().getString("productName"));

                            params.put("json", paramsJson.toString().trim());
                        } catch (Exception e) {

                        }
                        // Kept in the field because request 101 later uses the same service to
                        // build postEducation.
                        apiService = retrofit.create(BillerApi.class);

                        // Retrofit on Android delivers enqueue callbacks on the main thread, which
                        // the dialog and toast calls below need.
                        Call<String> call = apiService.inquireEducation(ApiUtils.getDeviceKey(getApplicationContext()), ((UserConfigurations) getApplication()).getAccountName(), EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()), params);
                        call.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                progressDialog.dismiss();
                                String jsonString;
                                // A null body becomes "NULL Response", which is not valid JSON, so
                                // the parse below throws and its message is shown as a toast.
                                if (response.body() == null) {
                                    jsonString = "NULL Response";
                                } else {
                                    jsonString = response.body().toString();
                                }

                                // Stored before parsing, so even a body that fails to parse
                                // becomes the value request 101 would post.
                                lastResponse = jsonString;

                                try {
                                    responseJson = new JSONObject(jsonString);
                                    // A true result from ApiUtils.handleResponseError is what lets
                                    // the flow go on to the confirmation; on false nothing more
                                    // happens here.
                                    if (ApiUtils.handleResponseError(jsonString, getApplicationContext())) {
                                        // params is reset to hold the parsed reply, replacing the
                                        // inquiry request.
                                        params = new HashMap<>();
                                        try {
                                            params.put("json", responseJson.toString().trim());
                                        } catch (Exception e) {

                                        }
                                        ConfirmationNavigator nav = new ConfirmationNavigator(
                                                context);
                                        nav.setTitle("Pembayaran Pendidikan");
                                        // "keyValueList" must be a JSON array; if it is missing or
                                        // of another type, the JSONException is shown as a toast.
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
                                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();

                            }
                        });
                    }

                    @Override
                    public void onValidationFailed(List<ValidationError> fields) {
                        progressDialog.dismiss();
                        // EditText fields get an inline error; any other view's message is shown
                        // as a long toast.
                        for (ValidationError field : fields) {
                            View mView = field.getView();
                            String errorMessage = field.getCollatedErrorMessage(getApplicationContext().getApplicationContext());
                            if (mView instanceof EditText) {
                                EditText editView = (EditText) mView;
                                editView.setError(String.valueOf(errorMessage));
                            } else {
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
