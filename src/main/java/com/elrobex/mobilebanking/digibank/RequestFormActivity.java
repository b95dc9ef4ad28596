/*
 * Collects a name, phone number and birth date and sends them, with the device key, as a
 * reactivation request. The birth date field opens a date picker on focus or tap. Submitting first
 * stores the phone number, encrypted with the device key, in the "UserPref" preferences, then
 * sends the request while a loading dialog is shown. A reply whose "success" is "true" opens the
 * welcome screen with the phone number. The dialog is dismissed on every outcome.
 */
package com.elrobex.mobilebanking.digibank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elrobex.cipher.AesCipher;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.CustomerApi;
import com.elrobex.mobilebanking.digibank.fragments.DatePickerFragment;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONObject;

public class RequestFormActivity extends AppCompatActivity {


    private Button submitButton;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText birthDateInput;

    private ProgressBar progressBar;
    private android.support.v7.app.AlertDialog loadingDialog;

    private CustomerApi apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_form);

        // Empty horizontal layout handed to createLoadingDialog. The progress bar is later looked
        // up inside it rather than in the content view.
        LinearLayout loading = new LinearLayout(this);
        loading.setOrientation(LinearLayout.HORIZONTAL);

        Retrofit retrofit = ApiUtils.createApiClient();
        apiService = retrofit.create(CustomerApi.class);

        loadingDialog = ApiUtils.createLoadingDialog(this, loading);
        phoneInput = (EditText) findViewById(R.id.edit_phone);
        nameInput = (EditText) findViewById(R.id.eNama);
        birthDateInput = (EditText) findViewById(R.id.eTglLahir);
        submitButton = (Button) findViewById(R.id.btnLanjut);
        // Runs on both gaining and losing focus: the picker opens only on gain, while the
        // input-type reset and cursor move run every time.
        birthDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePickerDialog(v);
                }
                // Re-apply the input type and move the cursor to the end of the text
                int inType = ((EditText) findViewById(v.getId())).getInputType();
                EditText edittext = ((EditText) findViewById(v.getId()));
                edittext.setInputType(InputType.TYPE_NULL);
                edittext.setInputType(inType);
                Editable editable = edittext.getText();
                int pos = editable.length();
                edittext.setSelection(pos);
            }
        });

        // A tap on a field that already has focus fires no focus change, so without this listener
        // the picker would not reopen.
        birthDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(view);
            }
        });

        progressBar = (ProgressBar) loading.findViewById(R.id.gloading);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadingDialog.show();
                progressBar.setProgress(50);

                // The phone is stored as typed, untrimmed, while the request below sends it
                // trimmed. commit() writes synchronously before the call starts.
                SharedPreferences.Editor editor = getSharedPreferences("UserPref", MODE_PRIVATE).edit();
                editor.putString("nomor_handphone", AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()),
                        phoneInput.getText().toString()));
                editor.commit();

                // Name, phone and birth date are each trimmed; the device key is sent as returned.
                Call<String> reactivateCall = apiService.reActivate(nameInput.getText().toString().trim(),
                        phoneInput.getText().toString().trim(),
                        birthDateInput.getText().toString().trim(),
                        ApiUtils.getDeviceKey(getApplicationContext())
                );
                reactivateCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String dataResponse = response.body() == null ? "NULL Response" : response.body().toString();
                        try {
                            JSONObject json = new JSONObject(dataResponse);
                            // Opens the welcome screen only when handleResponseError returns true
                            // and "success" is the string "true". A reply that is not JSON, such
                            // as "NULL Response", or that lacks "success", ends as a toast.
                            if (ApiUtils.handleResponseError(dataResponse, getApplicationContext())) {
                                if (json.getString("success").equals("true")) {
                                    Intent intent = new Intent(RequestFormActivity.this, MainWelcome.class);
                                    intent.putExtra("fromRequestActivity", "true");
                                    intent.putExtra("phoneNumber", phoneInput.getText().toString().trim());
                                    startActivity(intent);
                                }
                            }

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        } finally {
                            // The finally block closes the dialog after every reply, whether it
                            // led to the welcome screen, a toast or nothing.
                            progressBar.setProgress(100);
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure only closes the dialog; no message is shown and the
                        // form stays filled.
                        progressBar.setProgress(100);
                        loadingDialog.dismiss();
                    }
                });

            }
        });
    }


    /**
     * Each call creates and shows a new DatePickerFragment tagged "datePicker". The "idinput"
     * argument carries the id name of the birth-date field.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putString("idinput", "eTglLahir");
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }
}
