/*
 * Runs a local-tax payment in stages: inquiry, PIN-confirmed payment, receipt. Submit validates
 * the non-empty reference field, sends an inquiry built from it and the intent's biller extras,
 * and on a successful reply opens a confirmation list from its "keyValueList". onActivityResult
 * drives the rest by request code. 101 prepares the payment call from the saved inquiry response
 * and opens CreatePinActivity; 3 shows the returned payment result as a receipt; 4 goes home.
 * lastResponse, requestParams and paymentApi carry state from the inquiry to request 101, so the
 * saved-state callbacks keep or rebuild them.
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

public class TaxActivity extends BaseMenuActivity{
    /**
     * Raw inquiry body, or "NULL Response", sent again as the "json" parameter of the payment call
     * in request 101.
     */
    String lastResponse;
    /**
     * Rebuilt for each request; in request 101 the same map also goes to
     * UserConfigurations.setHeaders.
     */
    HashMap<String, String> requestParams;
    JSONObject responseJson;
    BillerApi paymentApi;
    Retrofit retrofit;
    Validator formValidator;
    Context activityContext;
    /**
     * Disables the view and re-enables it 3*1000 ms later on the calling thread's looper, which
     * blocks repeat taps on submit for three seconds; always returns true.
     */
    public static final boolean disableTemporarily(final View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);

            }
        }, 3*1000);
        return true;
    }

    private Button submitButton;
    /**
     * Saripaar's Validator reads this annotation, so an empty reference fails validation and no
     * request is sent.
     */
    @NotEmpty private EditText refNumberField;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tax;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every cancelled result stops here, before the request-code switch, so cancelling at any
        // stage leaves the user on this form.
        if(resultCode==RESULT_CANCELED){
            return;
        }

        switch (requestCode){
            case 1 : {
                break;
            }
            case 3:{
                try {
                    // The PIN screen's result holds the payment outcome as a JSON array under
                    // "json"; a missing extra or bad JSON ends in a toast with the exception
                    // message.
                    String hasilPayment = data.getExtras().getString("json");
                    JSONArray keyValueList = new JSONArray(hasilPayment);

                    ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(activityContext);
                    confirmationNavigator.setType("Receipt");
                    confirmationNavigator.setTitle("BANK MERANTI");
                    confirmationNavigator.setHeaderTitle("Pembayaran Pajak");
                    confirmationNavigator.setSelection("Pembayaran");
                    // Set to 4, the code that case 4 below turns into the move to HomeActivity.
                    confirmationNavigator.requestCode = 4;
                    confirmationNavigator.startList(keyValueList);

                }catch(Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case 4:{
                // Any result from the receipt that is not cancelled opens HomeActivity with a
                // fade.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                break;
            }

            case 101:{

                Intent i = new Intent(getApplicationContext(), CreatePinActivity.class);
                i.putExtra("ignorekonfirm", "true");

                // Replaces "json" with the raw inquiry response, so the payment call sends back
                // what the inquiry returned.
                requestParams.put("json", lastResponse);

                // The payment call is only built here, not enqueued: it is stored on the
                // application object with the parameters before CreatePinActivity starts for
                // result 3.
                Call<String> pendingCall = paymentApi.postLocalTax(ApiUtils.getDeviceKey(this.getApplicationContext()),
                        ((UserConfigurations) this.getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId",getApplicationContext()),requestParams);

                ((UserConfigurations) this.getApplication()).setHeaders(requestParams);
                ((UserConfigurations) this.getApplication()).setPendingCall(pendingCall);
                i.putExtra("post", "paytv");
                i.putExtra("label_pin", "Masukkan Mobile Pin");
                startActivityForResult(i, 3);

                break;
            }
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
        // onCreate runs before this callback, so retrofit is already set. requestParams and
        // paymentApi are rebuilt because otherwise only a successful inquiry sets them, and
        // request 101 needs both.
        lastResponse = savedInstanceState.getString("lastResponse");
        requestParams = new HashMap<String, String>();
        paymentApi = retrofit.create(BillerApi.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //access variables
        activityContext = this;
        // One dialog covers the whole inquiry; it is dismissed on validation failure, on any
        // response and on network failure.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        retrofit = ApiUtils.createApiClient();

        //access views
        refNumberField = (EditText)findViewById(R.id.eRefNumber);

        //setup validation engine
        formValidator = new Validator(this);

        submitButton = (Button) findViewById(R.id.btnSubmit);

        submitButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                disableTemporarily(submitButton);
                                                progressDialog.show();

                                                // The listener is replaced on every click, then
                                                // validate() reports to it.
                                                formValidator.setValidationListener(new Validator.ValidationListener() {
                                                    @Override
                                                    public void onValidationSucceeded() {
                                                        // A fresh map holds one "json" entry with
                                                        // customerReference from the trimmed field plus
                                                        // billerCode, productCode and productName from the
                                                        // intent extras; an exception while building it is
                                                        // swallowed and the call still goes out.
                                                        requestParams = new HashMap<String, String>();

                                                        try {
                                                            JSONObject request = new JSONObject();
                                                            request.put("customerReference", refNumberField.getText().toString().trim());
                                                            request.put("billerCode", getIntent().getExtras().getString("billerCode"));
                                                            request.put("productCode", getIntent().getExtras().getString("productCode"));
                                                            request.put("productName", getIntent().getExtras().getString("productName"));

                                                            requestParams.put("json", request.toString().trim());
                                                        } catch (Exception e) {
                                                        }

                                                        // Created here and reused by request 101.
                                                        paymentApi = retrofit.create(BillerApi.class);
                                                        Call<String> pendingCall = paymentApi.inquireLocalTax(ApiUtils.getDeviceKey(getApplicationContext()),
                                                                ((UserConfigurations) getApplication()).getAccountName(),
                                                                EncryptedPrefs.readEncryptedPref("agentId",getApplicationContext()),
                                                                requestParams);


                                                        pendingCall.enqueue(new Callback<String>() {

                                                            @Override
                                                            public void onResponse(Call<String> call, Response<String> response) {
                                                                progressDialog.dismiss();
                                                                String rawVal="";
                                                                // A null body becomes "NULL Response", which fails
                                                                // JSON parsing below and shows the parse error in a
                                                                // toast; lastResponse still keeps that text.
                                                                if(response.body()==null){
                                                                    rawVal="NULL Response";
                                                                }else{
                                                                    rawVal = response.body().toString();
                                                                }

                                                                lastResponse = rawVal;

                                                                try {
                                                                    responseJson = new JSONObject(rawVal);

                                                                    boolean responseSuccess = false;

                                                                    // The reply counts as a success only when
                                                                    // ApiUtils.handleResponseError returns true;
                                                                    // otherwise nothing more happens here.
                                                                    if(ApiUtils.handleResponseError(rawVal,getApplicationContext())){
                                                                        responseSuccess=true;
                                                                    }

                                                                    if (responseSuccess) {
                                                                        // requestParams now holds the parsed response until
                                                                        // request 101 replaces its "json" with lastResponse.
                                                                        requestParams = new HashMap<String, String>();
                                                                        try {
                                                                            requestParams.put("json", responseJson.toString().trim());
                                                                        } catch (Exception e) {
                                                                        }

                                                                        ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(activityContext);
                                                                        confirmationNavigator.setTitle("Pembayaran Pajak");
                                                                        // A successful reply without a "keyValueList" array
                                                                        // throws, and the message shows as a toast.
                                                                        confirmationNavigator.startList(responseJson.getJSONArray("keyValueList"));
                                                                    }


                                                                } catch (Exception ex) {
                                                                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<String> call, Throwable t) {
                                                                // A network failure shows its message and clears the
                                                                // dialog, and the form stays as it was.
                                                                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                                                progressDialog.dismiss();
                                                            }
                                                        });

                                                    }

                                                    @Override
                                                    public void onValidationFailed(List<ValidationError> errors) {
                                                        progressDialog.dismiss();
                                                        // Each error goes onto its field when the field is
                                                        // an EditText, and into a long toast otherwise.
                                                        for (ValidationError error : errors) {
                                                            View view = error.getView();
                                                            String message = error.getCollatedErrorMessage(getApplicationContext().getApplicationContext());

                                                            if (view instanceof EditText) {
                                                                ( (EditText) view).setError(String.valueOf(message));

                                                            } else {
                                                                Toast.makeText(getApplicationContext().getApplicationContext(),
                                                                        String.valueOf(message),
                                                                        Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    }
                                                });

                                                formValidator.validate();

                                            }
                                        }
        );


    }

}
