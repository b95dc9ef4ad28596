/*
 * Lets the user replace a six-digit mobile PIN. Three capped inputs are re-tinted as they fill,
 * and the next button runs ordered checks before sending updateMobilePin through a Retrofit
 * HomeApi. Both PINs travel as StringUtils.encode of the PIN joined with the device key, alongside
 * the account name and the stored agentId. When the reply parses as JSON and
 * ApiUtils.handleResponseError returns true, the "encryptedKey" entry in "UserPref" is re-wrapped
 * from the current PIN to the new one, and the success screen opens. That re-wrap reads the PIN
 * inputs again inside the callback, so their text must still hold the values that were validated.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrobex.cipher.AesCipher;
import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.Utils.StringUtils;
import com.elrobex.mobilebanking.digibank.api.HomeApi;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONObject;

public class ChangePinActivity extends Idle {

    /**
     * PIN inputs, each limited to 6 characters in onCreate; the callback reads them again after
     * the server replies.
     */
    EditText confirmPinInput, newPinInput, currentPinInput;
    private ImageView backButton;
    Button nextButton;

    /**
     * Built once in onCreate from the client that ApiUtils.createApiClient returns.
     */
    HomeApi pinService;
    /**
     * Assigned only so the reply is parsed; a body that is not a JSON object makes the constructor
     * throw, and control moves to the catch.
     */
    JSONObject responseJson;
    private String responseText;
    Retrofit retrofit;

    ProgressDialog progressDialog;
    Context context;

    /**
     * Disables the view, then posts a Runnable to a Handler on the calling thread's looper that
     * re-enables it 3000 ms later. Taps inside that window reach no listener. The method always
     * returns true.
     */
    public static final boolean disableViewBriefly(final View theView)
    {
        theView.setEnabled(false);

        Handler handler = new Handler();
        Runnable r = new Runnable()
        {
            public void run()
            {
                theView.setEnabled(true);
            }
        };
        handler.postDelayed(r, 3000);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        // Kept as the activity itself because the failure AlertDialog inside the callback needs an
        // activity context, not the application context.
        context = ChangePinActivity.this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Mohon Tunggu");

        // A new client and service are made each time the activity is created; the click handler
        // reuses them for every request.
        retrofit = ApiUtils.createApiClient();
        pinService = retrofit.create(HomeApi.class);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This local dialog is the one the click handler shows and the callbacks dismiss. It is
        // non-cancelable, so the back key cannot close it while a request is pending.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);


        currentPinInput = (EditText) findViewById(R.id.ePinNow);
        // The filter stops typing past six characters. With the length check in the click handler,
        // any PIN that is sent is exactly six characters.
        currentPinInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6) });
        newPinInput = (EditText) findViewById(R.id.ePinNew);
        newPinInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6) });
        confirmPinInput = (EditText) findViewById(R.id.ePinComfirm);
        confirmPinInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6) });

        // One watcher is shared by all three fields. Every change re-evaluates all three
        // backgrounds, so each field shows the filled drawable exactly when it is non-empty,
        // whichever field was edited.
        TextWatcher text = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if(confirmPinInput.getText().length() > 0)
                    confirmPinInput.setBackground(getResources().getDrawable(R.drawable.change_edittext_background_admin));
                else
                    confirmPinInput.setBackground(getResources().getDrawable(R.drawable.edittext_background_admin));

                if( newPinInput.getText().length() > 0)
                    newPinInput.setBackground(getResources().getDrawable(R.drawable.change_edittext_background_admin));
                else
                    newPinInput.setBackground(getResources().getDrawable(R.drawable.edittext_background_admin));

                if(currentPinInput.getText().length() > 0)
                    currentPinInput.setBackground(getResources().getDrawable(R.drawable.change_edittext_background_admin));
                else
                    currentPinInput.setBackground(getResources().getDrawable(R.drawable.edittext_background_admin));
            }
        };
        confirmPinInput.addTextChangedListener(text);
        newPinInput.addTextChangedListener(text);
        currentPinInput.addTextChangedListener(text);

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disable button briefly to prevent rapid duplicate entry
                disableViewBriefly(nextButton);

                AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                builder.setMessage("Pin baru dan konfirmasi pin tidak sama !");

                // Check for a valid pin.
                if (TextUtils.isEmpty(currentPinInput.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Pin tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(newPinInput.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Pin tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(confirmPinInput.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Pin tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (!newPinInput.getText().toString().trim().equals(confirmPinInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Pin Baru dan konfirmasi Pin tidak sama !", Toast.LENGTH_SHORT).show();
                } else if (newPinInput.getText().toString().trim().equals(currentPinInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Pin lama dan Pin baru tidak boleh sama", Toast.LENGTH_SHORT).show();
                } else if (newPinInput.getText().toString().length() < 6 || currentPinInput.getText().toString().length() < 6 || confirmPinInput.getText().toString().length() < 6) {
                    Toast.makeText(getApplicationContext(), "Pin harus 6 karakter", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();

                    // The device key is read once for the key argument and again inside each
                    // encoded PIN, so both PINs are bound to the same device value.
                    pinService.updateMobilePin(
                        ApiUtils.getDeviceKey(getApplicationContext()),
                        ((UserConfigurations)getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                        StringUtils.encode(currentPinInput.getText().toString() + ApiUtils.getDeviceKey(getApplicationContext())),
                        StringUtils.encode(newPinInput.getText().toString() + ApiUtils.getDeviceKey(getApplicationContext()))
                    ).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Dismissed first so the dialog closes on every response path,
                            // including the early return and the catch.
                            progressDialog.dismiss();
                            // A null body becomes a placeholder that is not JSON, so parsing
                            // throws and the catch shows the parser's message.
                            if (response.body() == null) {
                                responseText = "NULL Response";
                            } else {
                                responseText = response.body().toString();
                            }

                            try {
                                responseJson = new JSONObject(responseText);

                                // Only a true result updates the local key; otherwise nothing more
                                // happens here.
                                if (ApiUtils.handleResponseError(responseText, ChangePinActivity.this.getApplicationContext())) {
                                    SharedPreferences settings = getSharedPreferences("UserPref", Context.MODE_PRIVATE);
                                    // An empty string is the default when no key has been stored
                                    // yet.
                                    String key = settings.getString("encryptedKey", "");
                                    // At this point the server has already accepted the new PIN. A
                                    // null result means the stored value could not be recovered
                                    // with the current PIN, and only a failure dialog is shown.
                                    String decKey = AesCipher.decrypt(currentPinInput.getText().toString().trim(), key);
                                    if (decKey == null) {
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                                        builder2.setMessage("Mobile Pin gagal diubah").show();
                                        return;
                                    }
                                    // The recovered value is encrypted again under the new PIN, so
                                    // the stored entry now opens with the new PIN instead of the
                                    // old one.
                                    String encKey = AesCipher.encrypt(newPinInput.getText().toString(), decKey);

                                    SharedPreferences.Editor prefEditor = settings.edit();
                                    prefEditor.putString("encryptedKey", encKey);

                                    // commit writes synchronously, so the new entry is on disk
                                    // before the success screen starts.
                                    prefEditor.commit();

                                    Intent intent = new Intent(getApplicationContext(), SuksesUpdateAdminActivity.class);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                // Catches JSON parse errors and any exception thrown by the cipher
                                // calls, and shows only the exception message.
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // On a transport failure the inputs keep their text, so the user can
                            // tap again once the button is re-enabled.
                            Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
