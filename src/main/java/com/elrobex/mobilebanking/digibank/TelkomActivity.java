/*
 * Runs a Telkom bill payment: the submit button sends an inquiry, a successful reply is shown as a
 * confirmation list, and activity results then chain by request code. Code 101 builds the payment
 * call from the saved inquiry response and opens the PIN screen for code 3; code 3 shows the
 * receipt for code 4; code 4 goes home. The inquiry sets responseText, requestParams and
 * paymentService, so the 101 branch needs a successful inquiry first.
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
import org.json.JSONException;
import org.json.JSONObject;

public class TelkomActivity extends BaseMenuActivity {

  Context context;

  private EditText referenceInput;
  private Button submitButton;
  HashMap<String, String> requestParams;
  BillerApi paymentService;
  Retrofit apiFactory;
  JSONObject responseJson;

  String responseText;

  /**
   * Same 3000 ms disable-then-re-enable guard as the other screens; the true result is unused.
   */
  public static final boolean disableTemporarily(final View button) {
    button.setEnabled(false);

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        button.setEnabled(true);
      }
    }, 3000);

    return true;
  }

  /**
   * onCreate calls findViewById without setContentView, so it relies on the base class applying
   * this layout in super.onCreate.
   */
  @Override
  protected int getLayoutResId() {

    return R.layout.activity_telkom;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A cancelled result stops the chain at any stage, so no payment or receipt step runs.
    if(resultCode == RESULT_CANCELED) return;
    Intent intent;

    switch (requestCode) {
      case 3:
        try {
          // Reads the receipt rows as a JSON array string from the json extra of the returning
          // screen.
          JSONArray receiptData = new JSONArray(data.getExtras().getString("json"));
          ConfirmationNavigator listNav = new ConfirmationNavigator(context);
          listNav.setType("Receipt");
          listNav.setTitle("EXAMPLE BANK");
          listNav.setHeaderTitle("Pembayaran Telkom");
          listNav.setSelection("Pembayaran");
          listNav.requestCode = 4;
          listNav.startList(receiptData);
        } catch (Exception e) {
          Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        break;

      case 101:
        intent = new Intent(getApplicationContext(), CreatePinActivity.class);
        intent.putExtra("ignorekonfirm", "true");
        // Overwrites the json entry with the raw inquiry response text, so the payment carries the
        // whole inquiry result.
        requestParams.put("json", responseText.toString());

        // The payment call is built here but never enqueued in this class; it and the parameters
        // are stored on the application object as the pending call before the PIN screen opens.
        final Call<String> postTelkom = paymentService
                .postTelkom(ApiUtils.getDeviceKey(getApplicationContext()),
                        ((UserConfigurations) getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId", TelkomActivity.this.getApplicationContext()),
                        this.requestParams);

        ((UserConfigurations) getApplication()).setHeaders(requestParams);
        ((UserConfigurations) getApplication()).setPendingCall(postTelkom);

        intent.putExtra("post", "paytv");
        intent.putExtra("label_pin", "Masukkan Mobile Pin");
        startActivityForResult(intent, 3);
        break;

      case 4:
        intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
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
    responseText = savedInstanceState.getString("responseText");
    requestParams = new HashMap<String, String>();
    paymentService = apiFactory.create(BillerApi.class);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Kept so that ConfirmationNavigator can be created inside callbacks, where this refers to an
    // anonymous class.
    context = this;

    final ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage("Loading...");
    // Not cancelable, so the user cannot dismiss it while the inquiry runs; each handler passed to
    // inquireTelkom.a dismisses it.
    progressDialog.setCancelable(false);
    apiFactory = ApiUtils.createApiClient();

    referenceInput = (EditText) findViewById(R.id.eRefNumber);
    submitButton = (Button) findViewById(R.id.btnSubmit);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        disableTemporarily(submitButton);

        // The check runs on the trimmed text, so a reference of only spaces is rejected too.
        if (TextUtils.isEmpty(referenceInput.getText().toString().trim())) {
          Toast.makeText(getApplicationContext(), "Kode Pelanggan tidak boleh kosong", Toast.LENGTH_SHORT).show();

          return;
        }
        progressDialog.show();

        // A new map is made for each submit. Input " 12345 " yields customerReference 12345,
        // alongside the billerCode and productCode extras that the launching Intent must supply.
        requestParams = new HashMap<>();
        try {
          JSONObject json = new JSONObject();
          json.put("customerReference", referenceInput.getText().toString().trim());
          json.put("billerCode", getIntent().getExtras().getString("billerCode"));
          json.put("productCode", getIntent().getExtras().getString("productCode"));

          requestParams.put("json", json.toString().trim());
        } catch (JSONException e) {
        }

        paymentService = apiFactory.create(BillerApi.class);
        Call<String> inquireTelkom = paymentService
                .inquireTelkom(ApiUtils.getDeviceKey(getApplicationContext()),
                        ((UserConfigurations) getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId", TelkomActivity.this.getApplicationContext()),
                        requestParams);

        inquireTelkom.enqueue(new Callback<String>() {
          @Override
          public void onResponse(Call<String> pendingRequest, Response<String> response) {
            progressDialog.dismiss();
            // Takes the value from response.body(), or the literal NULL Response when it is null.
            // That literal fails JSON parsing and ends in the catch toast.
            String responseText = (response.body() == null) ? "NULL Response" : response.body().toString();
            TelkomActivity.this.responseText = responseText;

            try {
              responseJson = new JSONObject(responseText);
              boolean success = ApiUtils.handleErrorResponse(responseText, TelkomActivity.this.getApplicationContext());
              if (success) {
                // On success the request map is replaced by the inquiry response itself, which the
                // later payment branch builds on.
                requestParams = new HashMap<>();
                try {
                  requestParams.put("json", responseJson.toString().trim());
                } catch (Exception e) {
                }

                ConfirmationNavigator confirmationNavigator = new ConfirmationNavigator(context);
                confirmationNavigator.startList(responseJson.getJSONArray("keyValueList"));
              }
            } catch (Exception e) {
              Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
          }

          @Override
          public void onFailure(Call<String> pendingRequest, Throwable throwable) {
            Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
          }
        });
      }
    });
  }
}
