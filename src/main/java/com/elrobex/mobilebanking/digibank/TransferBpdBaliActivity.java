/*
 * Sends a transfer to an account at a fixed branch in two steps: an inquiry, then a PIN-confirmed
 * post. Tapping submit sends the typed account, amount and description to inqTransfer. A
 * successful reply is parsed into inquiryResponse, which onActivityResult reads and
 * onSaveInstanceState keeps, and the reply's key-value list is shown for confirmation. Results
 * then chain by request code: 101 builds the post call from inquiryResponse, parks it on the
 * application object and opens the PIN screen under request 3; 3 shows the receipt under request
 * 4; and 4 returns to the home screen with a cleared task.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.TransferApi;
import com.elrobex.mobilebanking.digibank.prefs.ConfirmationNavigator;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferBpdBaliActivity extends BaseMenuActivity {

    /**
     * Set to this activity in onCreate and passed to every ConfirmationNavigator here, so the
     * navigators start their screens from this activity.
     */
    Context context;
    private EditText accountNumberInput, nominalInput, descriptionInput;
    private Button submitButton;
    private Retrofit retrofit;
    private TransferApi transferApi;
    /**
     * Parsed inquiryData from the last successful inquiry; result 101 reads it to build the post,
     * and onSaveInstanceState writes it to the saved state.
     */
    private JSONObject inquiryResponse;
    /**
     * Holds the request body under the key "json"; it is rebuilt on each submit and replaced with
     * the inquiry text once an inquiry succeeds.
     */
    HashMap<String, String> requestParams;
    private JSONObject receiptData;

    /**
     * Disables v and re-enables it 3000 ms later through a Handler bound to the calling thread's
     * Looper, so it must be called on a thread that has one, such as the main thread. The return
     * value is always true.
     */
    public static final boolean disableViewBriefly(final View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 3000);
        return true;
    }

    /**
     * Builds the receipt fields from what was typed and hands them to ConfirmationNavigator. Any
     * exception is swallowed and no receipt is shown.
     */
    public void saveTransactionReceipt(JSONObject inquiryResponse) {
        try {
            getLayoutInflater();
            receiptData = new JSONObject();

            // The receipt time comes from the device clock when the receipt is built, not from the
            // server reply.
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date _date = new Date();

            receiptData.put("Jenis Transaksi", "Transfer ke BPD Bali");
            receiptData.put("Tanggal / Jam", df.format(_date));
            // The branch code and account number are those the inquiry sends: the fixed branch
            // code "30064" and the whole typed number after it.
            receiptData.put("Kode Cabang", "30064");
            receiptData.put("accountNumber", accountNumberInput.getText().toString());
            receiptData.put("Nominal Transfer", nominalInput.getText().toString());
            ConfirmationNavigator navigator = new ConfirmationNavigator(context);
            navigator.startListFromObject(receiptData);


        } catch (Exception e) {

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transfer_bpd_bali;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result, such as the PIN screen closed with back, returns without acting,
        // and inquiryResponse stays set for another try.
        if (resultCode == RESULT_CANCELED)
            return;
        // Request codes chain the flow: 101 opens the PIN screen under 3, 3 opens the receipt
        // under 4, and 4 leaves for home.
        switch (requestCode) {
            case 1:
                break;
            case 3:
                try {
                    // The result must carry a "json" extra that holds a JSON array; a null data
                    // intent or unparsable text throws and ends in the toast below.
                    JSONArray confirmationResponse = new JSONArray(data.getExtras().getString("json"));
                    ConfirmationNavigator navigator = new ConfirmationNavigator(context);
                    navigator.setType("Receipt");
                    navigator.setTitle("Koperasi Contoh Sejahtera");
                    navigator.setHeaderTitle("Transfer Koperasi Contoh Sejahtera");
                    navigator.setSelection("Transfer");
                    // Request code 4 makes the receipt screen's result come back to case 4.
                    navigator.requestCode = 4;
                    navigator.startList(confirmationResponse);
                } catch (Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                Intent returnIntent = null;
                returnIntent = new Intent(getApplicationContext(),HomeActivity.class);
                // NEW_TASK combined with CLEAR_TASK empties the task, so home becomes its only
                // activity and back cannot return to this transfer.
                returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnIntent);
                finish();
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                break;
            case 101:
                Intent i = new Intent(getApplicationContext(), CreatePinActivity.class);
                i.putExtra("ignorekonfirm", "true");
                i.putExtra("post", "true");
                i.putExtra("label_pin","Masukkan Mobile Pin");
                JSONObject inquiryObject = new JSONObject();
                HashMap<String, String> params = new HashMap<String, String>();
                try {
                    // inquiryResponse is set only by a successful inquiry callback (and kept
                    // across recreation by onSaveInstanceState). If this case is reached without
                    // one, the line throws NullPointerException, not the caught JSONException.
                    inquiryObject.put("inquiryData", inquiryResponse.toString());
                } catch (JSONException jsone) {
                    jsone.printStackTrace();
                }
                // The inquiry is nested as escaped text; for example, an inquiry of {"a":1} gives
                // json = {"inquiryData":"{\"a\":1}"}.
                params.put("json", inquiryObject.toString());
                // The call is only built here, not enqueued. It and its params are stored on the
                // application object, and the PIN screen is started under request 3, so the
                // transfer's outcome comes back as result 3.
                Call<String> apiCall = transferApi.postTransfer(
                        ApiUtils.getDeviceKey(getApplicationContext()),
                        ((UserConfigurations)getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                        params);
                ((UserConfigurations)getApplication()).setHeaders(params);
                ((UserConfigurations)getApplication()).setPendingCall(apiCall);
                startActivityForResult(i, 3);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A JSONObject cannot go into a Bundle directly, so its text is stored instead; nothing is
        // stored until an inquiry has succeeded.
        if (inquiryResponse != null)
            outState.putString("inquiryResponse", inquiryResponse.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A screen recreated (rotation, process death) while the confirmation is open gets back
        // the inquiry that request 101 posts.
        if (savedInstanceState != null && savedInstanceState.containsKey("inquiryResponse")) {
            try {
                inquiryResponse = new JSONObject(savedInstanceState.getString("inquiryResponse"));
            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }
        }
        accountNumberInput = (EditText )findViewById(R.id.eAccountNumber);
        nominalInput = (EditText )findViewById(R.id.eNominal);
        descriptionInput = (EditText )findViewById(R.id.eKeterangan);
        submitButton = (Button )findViewById(R.id.btnSubmit);

        // The button starts disabled until the watcher sees both required fields filled.
        submitButton.setEnabled(false);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Account number and amount must both be non-empty; the description is optional
                // and is not watched.
                if (accountNumberInput.getText().length() > 0 && nominalInput.getText().length() > 0){
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.border_radius_button));
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.border_radius_button_not_aktif));
                }
            }
        };

        accountNumberInput.addTextChangedListener(textWatcher);
        nominalInput.addTextChangedListener(textWatcher);
        // Each screen instance gets one client and TransferApi, created before any click can use
        // them.
        retrofit = ApiUtils.createApiClient();
        transferApi = retrofit.create(TransferApi.class);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps for 3 seconds so a second inquiry is not sent.
                disableViewBriefly(submitButton);
                final ProgressDialog dialog = new ProgressDialog(TransferBpdBaliActivity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Loading...");
                dialog.setCancelable(false);
                // Repeats the watcher's check as a guard; the dialog is shown only after the check
                // passes.
                if (TextUtils.isEmpty(accountNumberInput.getText().toString()) || TextUtils.isEmpty(nominalInput.getText().toString()))
                    Toast.makeText(getApplicationContext(), "Nomor Rekening dan Nominal tidak boleh kosong", Toast.LENGTH_SHORT).show();
                else {
                    dialog.show();
                    requestParams = new HashMap<String, String>();
                    try {
                        JSONObject params = new JSONObject();
                        params.put("branchCodeInput", "30064");
                        // destAccount is the branch code with the typed number appended, so typing
                        // 1234567 gives 300641234567; branchCodeInput carries the code alone.
                        params.put("destAccount", "30064" +accountNumberInput.getText().toString());
                        params.put("amount", nominalInput.getText().toString());
                        params.put("description", descriptionInput.getText().toString());
                        requestParams.put("json", params.toString().trim());
                    } catch (Exception e) {}
                    // The device key, account name and stored agentId identify the caller; the
                    // same three go with the post call in case 101.
                    Call<String> apiCall = transferApi.inqTransfer(
                            ApiUtils.getDeviceKey(getApplicationContext()),
                            ((UserConfigurations)getApplication()).getAccountName(),
                            EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                            requestParams);

                    apiCall.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // The dialog is dismissed first so the spinner closes on every reply,
                            // including the error paths below.
                            dialog.dismiss();
                            String _response = null;
                            // A missing body becomes the text "NULL Response", which is not JSON,
                            // so the parse below throws and its message is toasted.
                            if(response.body() == null)
                                _response="NULL Response";
                            else
                                _response = response.body().toString();
                            try {
                                JSONObject jsonResponse = new JSONObject(_response);
                                // Continues only when handleResponseError returns true for the raw
                                // text; otherwise this callback does nothing more.
                                if (ApiUtils.handleResponseError(_response, getApplicationContext())) {
                                    // inquiryData must be a JSON string that contains an object's
                                    // text. If it is a nested object, the cast throws
                                    // ClassCastException, which the catch below toasts.
                                    inquiryResponse = new JSONObject((String) jsonResponse.get("inquiryData"));
                                    // When the inquiry has a "success" key, the receipt screen is
                                    // started before the key-value list.
                                    if (inquiryResponse.has("success"))
                                        saveTransactionReceipt(inquiryResponse);

                                    requestParams = new HashMap<String, String>();
                                    try {
                                        requestParams.put("json", inquiryResponse.toString().trim());
                                    } catch (Exception e) {
                                    }
                                    ConfirmationNavigator navigator =new ConfirmationNavigator(context);
                                    // The confirmation list comes from the reply's keyValueList
                                    // array; if the array is missing, the call throws into the
                                    // toast.
                                    navigator.startList(jsonResponse.getJSONArray("keyValueList"));
                                }
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
