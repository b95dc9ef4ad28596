/*
 * Gates onboarding on accepting the terms and then leads to AktivasiNasabah. The next button
 * starts disabled and follows the checkbox, and its tint switches between the greenWelcome and
 * menu1 colors. When the launching intent carries a "fromReqAktiv" extra, next opens
 * AktivasiNasabah directly. Otherwise it first asks the server, through
 * CustomerApi.requestReactivationSms, to send a reactivation SMS to the stored phone number, and
 * moves on only after a successful reply. Tapping the terms text opens SyaratDanKetentuanActivity.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Activities.Bases.BaseCompatActivity;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.CustomerApi;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class MainWelcome extends BaseCompatActivity {

    private CustomerApi authService;

    private CheckBox termsCheckBox;
    private TextView termsText;
    private Button nextButton;

    String phoneNumber;

    // Disables the view for three seconds to block repeated taps.
    public static final boolean disableViewTemporarily(final View view) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, as click handlers on the main thread do; the return value is always true.
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 3000);
        return true;
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

		nextButton            = (Button) findViewById(R.id.btn_next);
		termsCheckBox         = (CheckBox) findViewById(R.id.check_syarat);
		termsText             = (TextView) findViewById(R.id.txt_syarat);

		// Disabled and given the unchecked tint, so the first look matches the unchecked checkbox.
		nextButton.setEnabled(false);
		setButtonTint(nextButton, android.support.v4.content.ContextCompat.getColorStateList(this, R.color.greenWelcome));


		nextButton.setEnabled(false);

		// The next button is only usable once the terms are accepted.
		termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					nextButton.setEnabled(true);
				    setButtonTint(nextButton, android.support.v4.content.ContextCompat.getColorStateList(MainWelcome.this, R.color.menu1));

				} else {
					nextButton.setEnabled(false);

					setButtonTint(nextButton, android.support.v4.content.ContextCompat.getColorStateList(MainWelcome.this, R.color.greenWelcome));

				}

			}
		});

		getSharedPreferences("UserPref", MODE_PRIVATE);
		// Read once here; a phone number saved after onCreate is not seen by the SMS request.
		phoneNumber = EncryptedPrefs.readEncryptedPref("nomor_handphone",getApplicationContext());
		final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

		// Built once and reused for every tap.
		authService = ApiUtils.createApiClient().create(CustomerApi.class);


		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
                disableViewTemporarily(nextButton);

                // Only the extra's presence matters, not its value.
                if (getIntent().hasExtra("fromReqAktiv")) {

                    Intent aktiv  = new Intent(MainWelcome.this, AktivasiNasabah.class);
                    startActivity(aktiv);

                } else {

                    progressDialog.show();

                    Call<String> smsCall = authService.requestReactivationSms(phoneNumber);

                    smsCall.enqueue(new Callback<String>() {
						@Override
						public void onResponse(Call<String> call, Response<String> response) {
							progressDialog.dismiss();

							// A null body becomes "NULL Response", which fails JSON parsing and
							// ends in the toast below.
							String jsonStr = response.body() == null ? "NULL Response" : response.body().toString();

							try {
								JSONObject json = new JSONObject(jsonStr);

								boolean hasSuccess = ApiUtils.handleResponseError(jsonStr, getApplicationContext());

								// getString turns a boolean true into "true", so both a string and
								// a boolean success pass; a missing key throws and is shown as a
								// toast.
								if (hasSuccess && json.getString("success").equals("true")) {

									Intent aktiv = new Intent(MainWelcome.this, AktivasiNasabah.class);
									// This screen is not finished, so back from AktivasiNasabah
									// returns here.
									startActivity(aktiv);

								}
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Failures only hide the dialog; the user sees no message.
                            progressDialog.dismiss();

                        }
                    });
                }
			}
		});

		termsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Intent intent = new Intent(MainWelcome.this, SyaratDanKetentuanActivity.class);
				startActivity(intent);
			}
		});

    }
}
