/*
 * Looks up a customer reference through the biller API's prepaid inquiry, shows the quote for
 * confirmation, and then hands a purchase request to the PIN screen. A submit click validates the
 * non-empty reference field. On success it posts an inquiry, keeps the JSON reply in inquiryJson,
 * and shows that reply with its amounts and admin fee. The confirmation's result (request 101)
 * builds the purchase call from that reply plus the chosen buying option, stores the call and its
 * map on the application object, and opens the PIN screen as request 3. The PIN screen's JSON
 * array result becomes a receipt started as request 4, whose return sends the user to the home
 * screen.
 */
package com.elrobex.mobilebanking.digibank;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlnPurchaseActivity extends BaseMenuActivity {

    Retrofit retrofit;
    Context context;
    /**
     * Form fields sent as the request body. A new map is made for each inquiry, after each
     * accepted inquiry reply and on restore, and it gets a "json" entry before each call.
     */
    HashMap<String, String> requestParams;

    Validator validator;
    /**
     * Saripaar's Validator reads this annotation, so validate() fails while the reference is empty
     * and onValidationFailed puts the error on this field.
     */
    @NotEmpty
    private EditText customerReferenceInput;


    private Button submitButton;

    BillerApi plnService;
    /**
     * Parsed inquiry reply. Case 101 reads its "inquiryData" entry to build the purchase request,
     * and it is saved across recreation.
     */
    JSONObject inquiryJson;

    /**
     * Disables the view at once and re-enables it 3000 ms later through a Handler on the calling
     * thread's looper, so taps in those three seconds are ignored. It always returns true.
     */
    public static final boolean disableForMoment(View viewInput) {
        final View v = viewInput;
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                v.setEnabled(true);
            }
        }, 3000);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from any screen started here leaves this screen as it is, so no case
        // below runs and data is never read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 1:
                break;
            // Result of the PIN screen started with code 3; its "json" extra must hold a JSON
            // array, and if it is missing or malformed the error is shown as a toast instead.
            case 3:
                try {
                    JSONArray receiptData = new JSONArray(data.getExtras().getString("json"));
                    ConfirmationNavigator nav = new ConfirmationNavigator(context);
                    nav.setType("Receipt");
                    nav.setTitle("SAMPLE BANK");
                    nav.setHeaderTitle("Pembelian PLN Prabayar");
                    nav.setSelection("Pembelian");
                    // The receipt screen's return comes back as request 4, which opens the home
                    // screen.
                    nav.requestCode = 4;
                    nav.startList(receiptData);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 101:
                Intent intent = new Intent(getApplicationContext(), CreatePinActivity.class);
                intent.putExtra("ignorekonfirm", "true");
                JSONObject jsonAdd = new JSONObject();
                // A missing "inquiryData" throws before buyingOption is put, so the exception is
                // only printed and the request carries an empty JSON object.
                try {
                    jsonAdd.put("inquiryData", inquiryJson.getString("inquiryData"));
                    jsonAdd.put("buyingOption", data.getStringExtra("buyingOption"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestParams.put("json", jsonAdd.toString());
                // The call is only created here, not enqueued. It and the same requestParams map
                // are stored on the application object before the PIN screen opens.
                Call<String> respon = plnService.postPlnPrepaid(ApiUtils.getDeviceKey(getApplicationContext()),
                        ((UserConfigurations) getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                        accessToken, requestParams);

                ((UserConfigurations) getApplication()).setHeaders(requestParams);
                ((UserConfigurations) getApplication()).setPendingCall(respon);

                intent.putExtra("post", "paytv");
                intent.putExtra("label_pin", "Masukkan Mobile Pin");

                // Request code 3 brings the PIN screen's result back to the receipt case above.
                startActivityForResult(intent, 3);
                break;
            default:
                break;
        }
    }

    /**
     * Set nowhere, so the post leaves this field out; the PIN screen puts the "token" entry into
     * requestParams, which the post sends.
     */
    String accessToken;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pln_purchase;
    }

    // A screen recreated while the confirmation is open takes back what request 101 posts.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // String.valueOf turns a null inquiryJson into the text "null".
        outState.putString("inquiryJson", String.valueOf(inquiryJson));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        requestParams = new HashMap<>();
        try {
            // The text "null", saved before any inquiry, is not a JSON object, so the exception is
            // printed and inquiryJson stays null. requestParams is recreated empty either way.
            inquiryJson = new JSONObject(savedInstanceState.getString("inquiryJson"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the activity so each ConfirmationNavigator is built from the activity rather
        // than the application context.
        context = this;

        // Non-cancelable spinner shown from the click until the inquiry or validation ends. The
        // response, failure and validation-failed paths below each dismiss it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setIndeterminate(true);
        loading.setMessage("Loading...");
        loading.setCancelable(false);

        // One Retrofit client and BillerApi proxy per activity instance, used for both the inquiry
        // here and the purchase call built in onActivityResult.
        retrofit = ApiUtils.createApiClient();
        plnService = retrofit.create(BillerApi.class);

        customerReferenceInput = ((EditText) findViewById(R.id.eRefNumber));

        validator = new Validator(this);

        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableForMoment(submitButton);
                loading.show();
                // The listener is set again on every click before validate(), replacing the
                // previous one. validate() then reports through one of its two methods.
                validator.setValidationListener(new Validator.ValidationListener() {
                    @Override
                    public void onValidationSucceeded() {
                        requestParams = new HashMap<>();
                        try {
                            JSONObject json = new JSONObject();
                            // For a reference typed as " 123 ", the body entry becomes
                            // {"customerReference":"123"}.
                            json.put("customerReference", customerReferenceInput.getText().toString().trim());
                            requestParams.put("json", json.toString().trim());
                        } catch (Exception e) {

                        }
                        Call<String> respon = plnService.inquirePlnPrepaid(ApiUtils.getDeviceKey(getApplicationContext()),
                                ((UserConfigurations) getApplication()).getAccountName(),
                                EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                                requestParams);

                        respon.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                loading.dismiss();
                                // A missing body becomes the text "NULL Response", which fails the
                                // JSON parse below and ends as a toast.
                                String dataResponse = response.body() == null ? "NULL Response" : response.body().toString();
                                try {
                                    inquiryJson = new JSONObject(dataResponse);
                                    // Continues only when handleResponseError returns true. The
                                    // map then holds the whole reply as its "json" entry.
                                    if (ApiUtils.handleResponseError(dataResponse, getApplicationContext())) {
                                        requestParams = new HashMap<>();
                                        try {
                                            requestParams.put("json", inquiryJson.toString().trim());
                                        } catch (Exception e) {

                                        }
                                        ConfirmationNavigator nav = new ConfirmationNavigator(context);
                                        nav.setTitle(getResources().getString(R.string.purchase_pln_menu));

                                        // A reply missing keyValueList, strAmountList or adminFee
                                        // throws here and is shown as a toast instead of opening
                                        // the confirmation.
                                        nav.startListWithAmounts(inquiryJson.getJSONArray("keyValueList"),
                                                inquiryJson.getJSONArray("strAmountList"), inquiryJson.getString("adminFee"));
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                loading.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onValidationFailed(List<ValidationError> errors) {
                        loading.dismiss();
                        // Each failing rule is shown as an inline error on its EditText, and as a
                        // long toast on any other view.
                        for (ValidationError e : errors) {
                            View view = e.getView();
                            String message = e.getCollatedErrorMessage(getApplicationContext().getApplicationContext());
                            if (view instanceof EditText) {
                                ((EditText) view).setError(String.valueOf(message));
                            } else {
                                Toast.makeText(getApplicationContext().getApplicationContext(), String.valueOf(message), Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
                validator.validate();
            }
        });
    }

}
