/*
 * Runs the customer activation screen, which collects phone number, name, birth date and
 * activation code, stores them encrypted and sends them to the activation API. Tapping the next
 * button validates the fields, then writes each value to the private "UserPref" preferences after
 * encrypting it with the device key from ApiUtils.getDeviceKey, and only then enqueues
 * CustomerApi.activate. The Retrofit callback parses the reply as JSON and, when it carries a
 * customerId, stores the returned ids and opens CreatePassword. The birth date field opens a
 * DatePickerFragment on both click and focus.
 */
package com.elrobex.mobilebanking.digibank;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrobex.cipher.AesCipher;
import com.elrobex.mobilebanking.digibank.Activities.Bases.BaseCompatActivity;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.CustomerApi;
import com.elrobex.mobilebanking.digibank.fragments.DatePickerFragment;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class AktivasiNasabah extends BaseCompatActivity {
    /**
     * View references bound in onCreate and read again on every tap of the next button, so
     * onCreate must finish before any listener runs.
     */
    private EditText nameField, phoneField, birthDateField, code1Field, code2Field, code3Field, code4Field, activationCodeField;
    private Button nextButton;

    /**
     * Disables the view and posts a task that enables it again 3000 ms later, through a Handler
     * bound to the calling thread's looper. This blocks repeated taps while a request is starting.
     * It always returns true.
     */
    public static final boolean disableViewTemporarily(final View view) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                view.setEnabled(true);
            }
        }, 3000);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);

        nextButton = (Button) findViewById(R.id.btn_next);
        phoneField = (EditText) findViewById(R.id.edit_phone);
        nameField = (EditText) findViewById(R.id.eNama);
        birthDateField = (EditText) findViewById(R.id.eTglLahir);
        code1Field = (EditText) findViewById(R.id.kode1);
        code2Field = (EditText) findViewById(R.id.kode2);
        code3Field = (EditText) findViewById(R.id.kode3);
        code4Field = (EditText) findViewById(R.id.kode4);
        activationCodeField = (EditText) findViewById(R.id.eKode);

        setButtonTint(nextButton, android.support.v4.content.ContextCompat.getColorStateList(this, R.color.greenWelcome));

        // Runs on both focus gain and focus loss, but the picker opens only on gain. The input
        // type is saved, set to TYPE_NULL and then restored.
        birthDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showDatePickerDialog(view);
                }
                int edittextID = view.getId();
                EditText dateField = (EditText) findViewById(edittextID);
                int inType = dateField.getInputType();       // backup the input type
                dateField.setInputType(InputType.TYPE_NULL); // disable soft input
                dateField.setInputType(inType);
                // Moves the cursor to the end of the current text; for a value of 10 characters
                // the selection lands at 10.
                int curPos = dateField.getText().length();
                dateField.setSelection(curPos);
            }
        });

        birthDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(view);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled for 3 seconds before validation, so even a tap that fails
                // validation locks the button for that time.
                disableViewTemporarily(nextButton);

                // Fields are checked in the order phone, name, activation code, birth date, and
                // the first empty one shows its toast and stops. TextUtils.isEmpty counts only
                // zero-length text as empty, so text made only of spaces passes.
                if (TextUtils.isEmpty(phoneField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Nomor Handphone tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(nameField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Nama Anggota tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(activationCodeField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Kode Aktivasi tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(birthDateField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Tanggal lahir tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every value is encrypted with the same device key. deviceId stores that key
                // encrypted with itself. These stored values are not trimmed, while the activate
                // call below sends trimmed ones. commit writes synchronously before the request
                // starts.
                SharedPreferences settings  = getSharedPreferences("UserPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor   = settings.edit();
                editor.putString("phoneNumber", AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()), phoneField.getText().toString()));
                editor.putString("customerName", AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()), nameField.getText().toString()));
                editor.putString("deviceId", AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()), ApiUtils.getDeviceKey(getApplicationContext())));
                editor.putString("bornDate", AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()), birthDateField.getText().toString()));
                editor.putString("activationCode", AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()), activationCodeField.getText().toString()));
                editor.commit();

                CustomerApi customerService = ApiUtils.createApiClient().create(CustomerApi.class);
                // The request is asynchronous, and its callback runs later on Retrofit's callback
                // executor.
                customerService.activate(phoneField.getText().toString().trim(), nameField.getText().toString().trim(), birthDateField.getText().toString().trim(), ApiUtils.getDeviceKey(getApplicationContext()), activationCodeField.getText().toString().trim())
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String strResponse;

                            // A null body becomes the text "NULL Response", which is not valid
                            // JSON, so the JSONObject constructor throws and the catch below shows
                            // the parser's message.
                            if (response.body() == null) {
                                strResponse = "NULL Response";
                            } else {
                                // The body is already a String, so toString returns the same text.
                                strResponse = response.body().toString();
                            }

                            try {
                                // Parsing comes first, so text that is not JSON goes to the catch
                                // block as a toast and skips handleResponseError.
                                JSONObject jObject = new JSONObject(strResponse);
                                // The success path continues only when
                                // ApiUtils.handleResponseError returns true for the raw response
                                // text.
                                if (ApiUtils.handleResponseError(strResponse, AktivasiNasabah.this.getApplication())) {
                                    if (jObject.has("customerId")) {
                                        // put api results in session
                                        SharedPreferences settings = getSharedPreferences("UserPref", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        // Both customerId and agentId are filled from the
                                        // response's customerId field.
                                        editor.putString("customerId", AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()), jObject.getString("customerId")));
                                        editor.putString("agentId", AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()), jObject.getString("customerId")));
                                        // If username is missing, getString throws before commit,
                                        // so none of these three keys are saved and CreatePassword
                                        // does not open. The catch block shows the JSON error
                                        // instead.
                                        editor.putString("username", AesCipher.encrypt(ApiUtils.getDeviceKey(getApplicationContext()), jObject.getString("username")));
                                        editor.commit();

                                        Intent intent = new Intent(AktivasiNasabah.this, CreatePassword.class);
                                        AktivasiNasabah.this.startActivity(intent);
                                    }
                                }
                            } catch (Exception ex) {
                                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Runs on network or conversion failure and shows the throwable's
                            // message for the longer toast duration.
                            Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                });
            }
        });
    }

    /**
     * Hands the fragment the string "eTglLahir" under the key "idinput", which matches the birth
     * date field's resource name, and shows it under the tag "datePicker".
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putString("idinput", "eTglLahir");
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }
}
