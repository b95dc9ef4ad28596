/*
 * Runs a transfer-to-another-bank screen: it loads two bank lists into spinners, sends an inquiry
 * with the entered account, amount and bank choice, and shows the server's confirmation list.
 * Results from screens opened later come back through onActivityResult. Request 101 builds the
 * posting call and opens CreatePinActivity, request 3 shows its receipt, request 1 posts with a
 * PIN-derived token, and request 4 returns to HomeActivity. The inquiry response is kept in
 * inquiryData and reused by the posting steps, and it survives recreation through
 * onSaveInstanceState. The spinner listeners fill toBankCode, reqType and the bank names that the
 * submit handler reads.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.TransferApi;
import com.elrobex.mobilebanking.digibank.model.NamedPair;
import com.elrobex.mobilebanking.digibank.model.StringPair;
import com.elrobex.mobilebanking.digibank.prefs.ConfirmationNavigator;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferBankLainActivity extends BaseMenuActivity {
    /**
     * Built in onCreate and used only to create apiService, which every request in this class goes
     * through.
     */
    private Retrofit retrofit;
    private TransferApi apiService;
    /**
     * Receipt fields built by saveReceipt. Request 1 adds a status to it before showing it, so it
     * is only non-null after an inquiry whose data had a "success" key.
     */
    private JSONObject transferData;
    private EditText accountInput;
    private EditText amountInput;
    private EditText descriptionInput;
    private Spinner bankSpinner;
    private Spinner externalBankSpinner;
    private TextView externalBankLabel;
    /**
     * bankNames and bankItems are appended together in one loop, so index i of the spinner matches
     * index i of bankItems. The external lists follow the same rule.
     */
    private ArrayList<String> bankNames;
    private ArrayList<NamedPair> bankItems;
    private ArrayList<String> externalBankNames;
    private ArrayList<StringPair> externalBankItems;
    private Button submitButton;
    HashMap<String, String> requestParams;
    /**
     * inquiryData is the object parsed from the inquiry response's "inquiryData" string and is the
     * payload of both posting paths. context is this activity, set first thing in onCreate.
     */
    private JSONObject inquiryData;    Context context;
    private String toBankCode;
    /**
     * Set by the bank spinner listener to "invoice" or "invoice_external". It stays null until a
     * selection event fires.
     */
    private String reqType;
    private String toBankExternalCode;
    private String bankName;
    private String bankExternalName;

    /**
     * Disables the view and re-enables it 3000 ms later on a Handler bound to the calling thread's
     * Looper, so it must be called from a thread with a Looper, such as the UI thread. It always
     * returns true.
     */
    public static final boolean disableViewTemporarily(final View view) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 3000);
        return true;
    }

    /**
     * Creates empty lists, wraps them in adapters, and starts two async requests that append into
     * those same list objects and then notify the adapters. The spinners therefore start empty and
     * fill when each response arrives. The two requests run independently and can finish in either
     * order.
     */
    private void loadBankLists() {
        bankItems = new ArrayList<>();
        externalBankItems = new ArrayList<>();
        bankNames = new ArrayList<>();
        externalBankNames = new ArrayList<>();
        final ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, bankNames);
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final ArrayAdapter<String> externalBankAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, externalBankNames);
        externalBankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Every request in this class sends the same three leading values: the device key, the
        // application's account name, and the agent id read from encrypted preferences.
        Call<String> institutionCall = apiService.listInstitusi(ApiUtils.getDeviceKey(getApplicationContext()),
                ((UserConfigurations) getApplication()).getAccountName(),
                EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()));
        institutionCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseBody;

                // Retrofit gives a null body for non-2xx responses. The placeholder string is not
                // valid JSON, so the JSONObject constructor throws and the catch shows the parse
                // message as a toast.
                if (response.body() == null)
                    responseBody = "NULL Response";
                else
                    responseBody = response.body().toString();

                Log.d("List Institusi", responseBody);

                try {
                    JSONObject js = new JSONObject(responseBody);

                    // The list is read only when ApiUtils.handleResponseError returns true.
                    // Otherwise the spinner stays empty.
                    if (ApiUtils.handleResponseError(responseBody, getApplicationContext())) {
                        JSONArray jsonArray = js.getJSONArray("list");

                        Log.d("institusi length", "d "+jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NamedPair namedPair = new NamedPair();
                            // optString returns an empty string for a missing key, so an entry
                            // without "id" is still added with an empty code.
                            namedPair.setFirst(jsonArray.getJSONObject(i).optString("id"));
                            namedPair.setSecond(jsonArray.getJSONObject(i).optString("name"));
                            bankItems.add(namedPair);
                            bankNames.add(jsonArray.getJSONObject(i).optString("name"));
                        }

                        bankAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            // A network failure is ignored: the list stays empty and no message is shown.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

        final Call<String> bankListCall = apiService.listAllBank(ApiUtils.getDeviceKey(getApplicationContext()),
                ((UserConfigurations) getApplication()).getAccountName(),
                EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()));
        bankListCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseBody;

                if (response.body() == null)
                    responseBody = "NULL Response";
                else
                    responseBody = response.body().toString();

                Log.d("List Bank", responseBody);

                try {
                    JSONObject js = new JSONObject(responseBody);

                    if (ApiUtils.handleResponseError(responseBody, getApplicationContext())) {
                        // Reads "bankId" and "bankNickname" where the first list used "id" and
                        // "name". The same placeholder and error handling apply as above.
                        JSONArray jsonArray = js.getJSONArray("list");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            StringPair externalBank = new StringPair();
                            externalBank.setFirst(jsonArray.getJSONObject(i).optString("bankId"));
                            externalBank.setSecond(jsonArray.getJSONObject(i).optString("bankNickname"));
                            externalBankItems.add(externalBank);
                            externalBankNames.add(jsonArray.getJSONObject(i).optString("bankNickname"));
                        }

                        externalBankAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

        // Adapters are attached before the data arrives. The notifyDataSetChanged calls in the
        // callbacks refresh the spinners later.
        bankSpinner.setAdapter(bankAdapter);
        externalBankSpinner.setAdapter(externalBankAdapter);
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("position", bankItems.get(position).getSecond());
                // The choice of reqType depends on an exact, case-sensitive name match. For
                // example, if the selected institution's name equals the literal, the external
                // spinner and label appear and reqType becomes "invoice_external". Any other name
                // hides them and gives "invoice". Hiding does not clear toBankExternalCode or
                // bankExternalName, so a previous external choice is still sent.
                if (bankItems.get(position).getSecond().equals("Anchor Bank")) {
                    externalBankLabel.setVisibility(View.VISIBLE);
                    externalBankSpinner.setVisibility(View.VISIBLE);
                    reqType = "invoice_external";
                } else {
                    externalBankLabel.setVisibility(View.INVISIBLE);
                    externalBankSpinner.setVisibility(View.INVISIBLE);
                    reqType = "invoice";
                }
                // toBankCode and bankName are what the submit handler sends as "toBank" and
                // "bankName".
                toBankCode = bankItems.get(position).getFirst();
                bankName = bankItems.get(position).getSecond();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        externalBankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same index into externalBankItems, which holds the "bankId" and
                // "bankNickname" pair.
                toBankExternalCode = externalBankItems.get(position).getFirst();
                bankExternalName = externalBankItems.get(position).getSecond();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transfer_laku_pandai;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result ends here for every request code, so backing out of a PIN or
        // confirmation screen does nothing.
        if (resultCode == RESULT_CANCELED) return;

        switch (requestCode) {
            case 1: // mobile pin
                if (resultCode == RESULT_OK) {
                    // The token is made by EncryptedPrefs.encryptWithCounter from the PIN and the
                    // inquiry JSON, and the inquiry is also sent as a string under "inquiryData".
                    // Both need inquiryData set by an earlier inquiry.
                    String pin = data.getStringExtra("pin");

                    try
                    {
                        JSONObject mainRequest = new JSONObject();
                        HashMap<String, String> requestParams = new HashMap<>();
                        requestParams.put(
                                "token",
                                new EncryptedPrefs().encryptWithCounter(getApplicationContext(),
                                        pin.toString(),
                                        inquiryData.toString()));
                        mainRequest.put("inquiryData", inquiryData.toString());
                        requestParams.put("json", mainRequest.toString());
                        Call<String> call = apiService.postTransferBank(ApiUtils.getDeviceKey(getApplicationContext()),
                                ((UserConfigurations) getApplication()).getAccountName(),
                                EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                                requestParams);
                        call.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                String responseBody;

                                if (response.body() == null)
                                    responseBody = "NULL Response";
                                else
                                    responseBody = response.body().toString();

                                try {
                                    JSONObject js = new JSONObject(responseBody);
                                    if (ApiUtils.handleErrorResponse(responseBody, getApplicationContext())) {
                                        // getString coerces a JSON boolean to its string form, so
                                        // both true and "true" pass this check. If transferData is
                                        // null the put throws, the empty catch drops the
                                        // exception, and no receipt appears.
                                        if (js.has("success") && "true".equals(js.getString("success"))) {
                                            transferData.put("Status", "Berhasil");
                                            ConfirmationNavigator navigator = new ConfirmationNavigator(context);
                                            navigator.setType("Receipt");
                                            // Request code 4 makes the receipt's result land in
                                            // case 4, which returns to the dashboard.
                                            navigator.requestCode = 4;
                                            navigator.startListFromObject(transferData);
                                        }
                                    }
                                } catch (Exception ex) {

                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                    } catch (final Exception ex) {
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            // Request 3 is the result of CreatePinActivity started from case 101. Its "json" extra
            // must hold a JSON array, which is shown as the receipt. A parse error is shown.
            case 3:
                try {
                    // The existing comment above covers this; the receipt uses request code 4 for
                    // the same dashboard return.
                    final JSONArray listResponse = new JSONArray(data.getExtras().getString("json"));

                    ConfirmationNavigator confirm = new ConfirmationNavigator(context);
                    confirm.setType("Receipt");
                    confirm.setTitle("Koperasi Contoh");
                    confirm.setHeaderTitle("Transfer Ke Bank Lain");
                    confirm.setSelection("Transfer");
                    confirm.requestCode = 4;
                    confirm.startList(listResponse);
                } catch (final Exception ex) {
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                Intent dashboard = new Intent(getApplicationContext(), HomeActivity.class);
                // CLEAR_TASK with NEW_TASK replaces the whole task, so HomeActivity becomes its
                // only activity. finish also removes this screen, and the fade transition applies
                // to that switch.
                dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(dashboard);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 101:
                Intent mPinIntent = new Intent(getApplicationContext(), CreatePinActivity.class);
                mPinIntent.putExtra("ignorekonfirm", "true");
                // Unlike case 1, this body carries only the inquiry JSON and no PIN token.
                HashMap<String, String> postInquiry = new HashMap<>();
                JSONObject post = new JSONObject();
                try
                {
                    // inquiryData is expected to be set by an earlier successful inquiry (it is
                    // kept across recreation by onSaveInstanceState). If it is null, the toString
                    // call throws a NullPointerException that the JSONException catch does not
                    // handle.
                    post.put("inquiryData", inquiryData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                postInquiry.put("json", post.toString());

                // The call is created but not enqueued here. It is stored on the application
                // object with its parameters through setHeaders and setPendingCall, for
                // CreatePinActivity to use.
                Call<String> call = apiService.postTransferBank(ApiUtils.getDeviceKey(getApplicationContext()),
                        ((UserConfigurations) getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                        postInquiry);

                // "post" and "ignorekonfirm" are passed as the strings "true", not booleans.
                mPinIntent.putExtra("post", "true");
                mPinIntent.putExtra("label_pin", "Masukkan Mobile Pin");
                ((UserConfigurations) getApplication()).setHeaders(postInquiry);
                ((UserConfigurations) getApplication()).setPendingCall(call);
                // The result comes back as request code 3, handled above.
                startActivityForResult(mPinIntent, 3);
                break;
        }
    }

    /**
     * Builds transferData from the current field values rather than from the argument, and opens
     * the list screen through ConfirmationNavigator without a request code. Any exception is
     * swallowed, which leaves transferData as far as it was filled.
     */
    public void saveReceipt(JSONObject extras) {
        try {
            getLayoutInflater();

            transferData = new JSONObject();
            // SimpleDateFormat uses the device's default locale and time zone, so the timestamp
            // shows local time with a four-digit year and 24-hour clock.
            String pattern = "yyyy/MM/dd HH:mm:ss";
            DateFormat df = new SimpleDateFormat(pattern);
            Date today = new Date();
            transferData.put("Jenis Transaksi", "Transfer ke Bank Lain");
            transferData.put("Tanggal / Jam", df.format(today));
            transferData.put("Nomor Rekening", accountInput.getText().toString());
            transferData.put("Nominal Transfer", amountInput.getText().toString());

            ConfirmationNavigator navigator = new ConfirmationNavigator(context);
            navigator.startListFromObject(transferData);

        } catch (final Exception ex) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the JSON text is saved, and onCreate parses it back. Bank choices and transferData
        // are not saved and are rebuilt from the spinners and a new inquiry.
        if (inquiryData != null)
            outState.putString("inquiryData", inquiryData.toString());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else because the navigators and callbacks created later use this
        // field as their context.
        context = this;
        // A screen recreated (rotation, process death) while the confirmation is open gets back
        // the inquiry that request 101 posts.
        if (savedInstanceState != null && savedInstanceState.containsKey("inquiryData")) {
            try {
                // A parse failure is only logged, which leaves inquiryData null.
                inquiryData = new JSONObject(savedInstanceState.getString("inquiryData"));
            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }
        }
        retrofit = ApiUtils.createApiClient();
        apiService = retrofit.create(TransferApi.class);
        accountInput = (EditText) findViewById(R.id.eNomor);
        amountInput = (EditText) findViewById(R.id.eNominal);
        descriptionInput = (EditText) findViewById(R.id.eDescription);
        bankSpinner = (Spinner) findViewById(R.id.eKodeBank);
        externalBankSpinner = (Spinner) findViewById(R.id.eKodeBankEks);
        // Both external-bank views start hidden. The bank spinner listener shows them for the one
        // matching institution.
        externalBankSpinner.setVisibility(View.INVISIBLE);
        externalBankLabel = (TextView) findViewById(R.id.eKodeBankEksLbl);
        externalBankLabel.setVisibility(View.INVISIBLE);
        // Must run after the spinners and label are found, because it attaches adapters and
        // listeners to them and the listener toggles the label.
        loadBankLists();
        submitButton = (Button) findViewById(R.id.btnSubmit);

        // The button starts disabled because both required fields are empty. The watcher below
        // enables it once the account and amount each have at least one character. The description
        // is optional.
        submitButton.setEnabled(false);
        final TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (accountInput.getText().length() > 0
                        && amountInput.getText().length() > 0) {
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.border_radius_button));
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.border_radius_button_not_aktif));
                }
            }
        };
        // The same watcher is on both fields, and it rechecks both on any edit, so the order of
        // typing does not matter.
        accountInput.addTextChangedListener(mTextWatcher);
        amountInput.addTextChangedListener(mTextWatcher);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Blocks repeat taps for three seconds so one click sends one inquiry.
                TransferBankLainActivity.disableViewTemporarily(submitButton);
                final ProgressDialog progressDialog;
                progressDialog = new ProgressDialog(TransferBankLainActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                // Not cancelable, so the dialog stays until one of the two callbacks dismisses it.
                progressDialog.setCancelable(false);

                // The toast shows when either field is empty, and no request is sent. The watcher
                // normally keeps the button disabled in that case.
                if (TextUtils.isEmpty(accountInput.getText().toString()) ||
                        TextUtils.isEmpty(amountInput.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Nomor Rekening dan Nominal tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();

                    requestParams = new HashMap<>();
                    try {
                        JSONObject postParam = new JSONObject();
                        postParam.put("destAccount", accountInput.getText().toString());
                        postParam.put("accountNumber", EncryptedPrefs.readEncryptedPref("phoneNumber", getApplicationContext()));
                        postParam.put("amount", amountInput.getText().toString());
                        // If no spinner selection has fired yet, the bank values are null.
                        // JSONObject.put with a null value removes the key, so "toBank", "reqType"
                        // and the others are then left out of the request rather than sent as
                        // null.
                        postParam.put("toBank", toBankCode);
                        postParam.put("toBankExternal", toBankExternalCode);
                        postParam.put("reqType", reqType);
                        postParam.put("bankName", bankName);
                        postParam.put("bankExternalName", bankExternalName);
                        postParam.put("description", descriptionInput.getText());
                        // The whole inquiry is sent as one JSON string under the form key "json".
                        requestParams.put("json", postParam.toString().trim());
                    } catch (final Exception ex) {

                    }

                    Call<String> call = apiService.inqTransferBank(ApiUtils.getDeviceKey(getApplicationContext()),
                            ((UserConfigurations) getApplication()).getAccountName(),
                            EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                            requestParams);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // The dialog is dismissed on a response here and on a network error
                            // in the failure callback.
                            progressDialog.dismiss();

                            String responseBody;

                            if (response.body() == null)
                                responseBody = "NULL Response";
                            else
                                responseBody = response.body().toString();

                            try {
                                JSONObject js = new JSONObject(responseBody);
                                if (ApiUtils.handleResponseError(responseBody, getApplicationContext())) {
                                    // The server returns inquiryData as a JSON string, not a
                                    // nested object. If it is another type, the cast throws and
                                    // the outer catch shows the message.
                                    inquiryData = new JSONObject((String) js.get("inquiryData"));

                                    if (inquiryData.has("success")) {
                                        // saveReceipt runs only when the inquiry data has a
                                        // "success" key, and it is the only place transferData is
                                        // created for request 1 to use.
                                        saveReceipt(inquiryData);
                                    }

                                    inquiryData = new JSONObject((String) js.get("inquiryData"));
                                    // requestParams is replaced with the raw inquiry JSON,
                                    // discarding the parameters of the request just sent.
                                    requestParams = new HashMap<>();
                                    try {
                                        requestParams.put("json", inquiryData.toString().trim());
                                    } catch (Exception ex) {

                                    }
                                    ConfirmationNavigator navigator = new ConfirmationNavigator(context);
                                    // The confirmation screen is built from the response's
                                    // "keyValueList" array. A missing array throws into the catch
                                    // and shows a toast instead.
                                    navigator.startList(js.getJSONArray("keyValueList"));
                                }
                            } catch (Exception ex) {
                                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // The dialog is dismissed first so the toast is not hidden behind a
                            // cancel-proof dialog.
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
