/*
 * Changes the login password: the current, new and confirmed password are checked as on the PIN
 * screen, with the length rule of CreatePassword, then sent through HomeApi.updatePassword. A
 * successful reply opens SuksesUpdateAdminActivity.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.HomeApi;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends Idle {

    EditText confirmPasswordInput, newPasswordInput, currentPasswordInput;
    Button nextButton;
    HomeApi passwordService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        passwordService = ApiUtils.createApiClient().create(HomeApi.class);

        // Final so the Retrofit callbacks below can dismiss it; not cancelable, so it stays up
        // until onResponse or onFailure closes it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        currentPasswordInput = (EditText) findViewById(R.id.ePasswordNow);
        newPasswordInput = (EditText) findViewById(R.id.ePasswordNew);
        confirmPasswordInput = (EditText) findViewById(R.id.ePasswordConfirm);
        // Capped at 8 characters like the password fields of CreatePassword and LoginActivity.
        newPasswordInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(8) });
        // With both fields capped, typing "jahemerah5" leaves "jahemera" in each, so they still
        // match and pass the eight-character rule below.
        confirmPasswordInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(8) });

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePinActivity.disableViewBriefly(nextButton);
                // Each value is trimmed before the checks, so input made only of spaces counts as
                // empty and surrounding spaces never reach the server.
                String current = currentPasswordInput.getText().toString().trim();
                String next = newPasswordInput.getText().toString().trim();
                String confirm = confirmPasswordInput.getText().toString().trim();

                // The rules are checked in this order and only the first that fails is shown:
                // empty, new differs from confirmation, new equals current, new shorter than
                // eight. For example "pendek" typed twice passes the first three and fails the
                // length rule at six characters.
                if (TextUtils.isEmpty(current) || TextUtils.isEmpty(next) || TextUtils.isEmpty(confirm)) {
                    Toast.makeText(getApplicationContext(), "Password tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (!next.equals(confirm)) {
                    Toast.makeText(getApplicationContext(), "Password baru dan konfirmasi password tidak sama !", Toast.LENGTH_SHORT).show();
                } else if (next.equals(current)) {
                    Toast.makeText(getApplicationContext(), "Password lama dan password baru tidak boleh sama", Toast.LENGTH_SHORT).show();
                } else if (next.length() < 8) {
                    Toast.makeText(getApplicationContext(), "Password minimal 8 karakter", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();
                    // Sends the device key, the account name held by the application object, the
                    // agentId from the encrypted preferences, and the current and new passwords;
                    // getApplication() must be a UserConfigurations or the cast fails.
                    passwordService.updatePassword(
                        ApiUtils.getDeviceKey(getApplicationContext()),
                        ((UserConfigurations) getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                        current, next
                    ).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            progressDialog.dismiss();
                            // A null body becomes the text "NULL Response", so handleResponseError
                            // always gets a string; the success screen opens only when it returns
                            // true, otherwise this screen stays.
                            String responseText = response.body() == null ? "NULL Response" : response.body().toString();
                            if (ApiUtils.handleResponseError(responseText, getApplicationContext())) {
                                startActivity(new Intent(getApplicationContext(), SuksesUpdateAdminActivity.class));
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // On a transport failure the throwable's message is shown and the
                            // dialog closed; the fields keep their input, so next can be pressed
                            // again.
                            Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
