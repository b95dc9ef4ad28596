/*
 * Collects an account password and checks it, then starts CreatePinActivity for a result to get a
 * PIN. When that result arrives, stored registration fields, the encoded PIN and the password are
 * sent to CustomerApi.activateWithPin. If the reply passes handleResponseError and its "success"
 * is "true", device-key-encrypted identifiers, a counter and a PIN-encrypted derived key are
 * written to "UserPref", and SuksesRegistrasi opens. The pin field links the PIN result to the
 * callback. The password is read from its input when the request is built, so the input must still
 * hold the validated text.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrobex.cipher.AesCipher;
import com.elrobex.hmac.KeyDeriver;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.Utils.StringUtils;
import com.elrobex.mobilebanking.digibank.api.CustomerApi;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONObject;

public class CreatePassword extends AppCompatActivity {

    Button nextButton;
    EditText passwordInput, confirmPasswordInput;
    private SharedPreferences preferences;
    /**
     * Set from the PIN screen's result before the request is sent, and read again in the callback
     * to encrypt the derived key.
     */
    private String pin;

    /**
     * Disables the view and re-enables it 3000 ms later through a Handler on the calling thread;
     * it always returns true.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A PIN screen that ends without a PIN returns RESULT_CANCELED and no data: nothing is sent.
        if (resultCode == RESULT_CANCELED) return;

        // Request code 1 is the one the next button uses to start CreatePinActivity, so only that
        // result triggers activation.
        if (requestCode == 1) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // Non-cancelable, so only the callbacks close it: the finally block in onResponse, or
            // onFailure.
            progressDialog.setCancelable(false);
            progressDialog.show();
            Retrofit retrofit = ApiUtils.createApiClient();
            CustomerApi customerService = retrofit.create(CustomerApi.class);
            pin = data.getStringExtra("pin");
            // The argument order is phone number, customer name, born date, device id, activation
            // code, encoded PIN (PIN joined with device key), then the trimmed password.
            customerService.activateWithPin(
                EncryptedPrefs.readEncryptedPref("phoneNumber", getApplicationContext()),
                EncryptedPrefs.readEncryptedPref("customerName", getApplicationContext()),
                EncryptedPrefs.readEncryptedPref("bornDate", getApplicationContext()),
                EncryptedPrefs.readEncryptedPref("deviceId", getApplicationContext()),
                EncryptedPrefs.readEncryptedPref("activationCode", getApplicationContext()),
                StringUtils.encode(pin + ApiUtils.getDeviceKey(getApplicationContext())),
                passwordInput.getText().toString().trim()
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String responseText;

                    // A null body becomes a placeholder that fails JSON parsing, so the catch
                    // reports it.
                    if (response.body() == null) {
                        responseText = "NULL Response";
                    } else {
                        responseText = response.body().toString();
                    }

                    try {

                        JSONObject responseJson = new JSONObject(responseText);

                        if (ApiUtils.handleResponseError(responseText, getApplication().getApplicationContext())) {

                            // Android's getString coerces values, so a JSON boolean true also
                            // compares equal to "true". A missing "success" key throws and ends in
                            // the catch.
                            if (responseJson.getString("success").equals("true")) {

                                // Despite the local names, the value stored under "customerId"
                                // goes to setPhoneNumber and the stored phone number goes to
                                // setBranchCode; both are read back below and encrypted.
                                String phoneNumber = EncryptedPrefs.readEncryptedPref("customerId", getApplicationContext());
                                String branchCode = EncryptedPrefs.readEncryptedPref("phoneNumber", getApplicationContext());
                                String activationCode = EncryptedPrefs.readEncryptedPref("activationCode", getApplicationContext());

                                getSharedPreferences("UserPref", Context.MODE_PRIVATE);

                                ((UserConfigurations) getApplication()).setPhoneNumber(phoneNumber);
                                ((UserConfigurations) getApplication()).setBranchCode(branchCode);

                                // A reply without "username" throws here, before anything is
                                // written to preferences.
                                String username = responseJson.getString("username");

                                SharedPreferences.Editor editor = getSharedPreferences("UserPref", Context.MODE_PRIVATE).edit();
                                // The key is derived from the device key and the activation code.
                                // The PIN is encrypted with it and stored as "encryptedKey", the
                                // entry ChangePinActivity later opens with the current PIN and
                                // re-encrypts with a new one.
                                String encKey = KeyDeriver.hmacTruncated(ApiUtils.getDeviceKey(getApplicationContext()), activationCode);
                                String agentId = AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()), ((UserConfigurations) getApplication()).getPhoneNumber());
                                String userName = AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()), username);
                                String phoneNumber2 = AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()), ((UserConfigurations) getApplication()).getBranchCode());

                                String pinEnc = AesCipher.encrypt(pin, encKey);
                                editor.putString("agentId", agentId);
                                editor.putString("username", userName);
                                editor.putString("phoneNumber", phoneNumber2);
                                editor.putString("encryptedKey", pinEnc);
                                // The counter starts at "1", stored encrypted with the device key
                                // like the other entries.
                                editor.putString("counter", AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()), String.valueOf(1)));
                                // commit writes synchronously, so every entry is stored before
                                // SuksesRegistrasi starts.
                                editor.commit();

                                Intent intent = new Intent(CreatePassword.this, SuksesRegistrasi.class);
                                CreatePassword.this.startActivity(intent);

                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    } finally {
                        // Runs on every onResponse path, including the branches that write nothing
                        // and the exception path.
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    // On a transport failure the password inputs keep their text, so the flow can
                    // be repeated from the next button.
                    Toast.makeText(getApplicationContext().getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password);

        passwordInput = (EditText) findViewById(R.id.password1);
        // The 8-character cap combined with the trimmed minimum of 8 means the password must be
        // exactly 8 characters with no leading or trailing spaces. For example, "abc 1234" passes,
        // but " abc1234" trims to 7 and is rejected.
        passwordInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(8) });
        confirmPasswordInput = (EditText) findViewById(R.id.password2);
        confirmPasswordInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(8) });

        preferences = getSharedPreferences("UserPref", Context.MODE_PRIVATE);

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disable button briefly to prevent rapid duplicate entry
                disableViewBriefly(nextButton);

                // Only the first failing check is shown: each field empty after trimming, the two
                // not matching, then the length.
                if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    Toast.makeText(CreatePassword.this.getApplicationContext(), "Password tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(confirmPasswordInput.getText().toString().trim())) {
                    Toast.makeText(CreatePassword.this.getApplicationContext(), "Password tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (!passwordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
                    Toast.makeText(CreatePassword.this.getApplicationContext(), "Password dan konfirmasi password tidak sama !", Toast.LENGTH_SHORT).show();
                } else if (passwordInput.getText().toString().trim().length() < 8  || confirmPasswordInput.getText().toString().trim().length() < 8 ) {
                    Toast.makeText(CreatePassword.this.getApplicationContext(), "Password minimal 8 karakter", Toast.LENGTH_SHORT).show();
                } else {
                    // Compares the untrimmed text of either field with the stored customer name;
                    // an equal value is rejected before the PIN screen opens.
                    if(passwordInput.getText().toString().equals(EncryptedPrefs.readEncryptedPref("customerName", getApplicationContext()))
                        || confirmPasswordInput.getText().toString().equals(EncryptedPrefs.readEncryptedPref("customerName", getApplicationContext()))) {
                        Toast.makeText(CreatePassword.this.getApplicationContext(), "Password tidak boleh sama dengan username", Toast.LENGTH_SHORT).show();
                    } else {
                        // Request code 1 routes the PIN screen's result back to onActivityResult,
                        // which then sends the activation.
                        Intent intent = new Intent(CreatePassword.this.getApplicationContext(), CreatePinActivity.class);
                        intent.putExtra("label_pin", "Create Mobile Pin");
                        intent.putExtra("fromPass", "0");
                        CreatePassword.this.startActivityForResult(intent, 1);
                    }
                }
            }
        });
    }
}
