/*
 * Signs in a returning user with a password, taking the rest of the login identity from encrypted
 * preferences. A tap on next sends agentId, device key, username, phone number, the trimmed
 * password and customerName through CustomerApi.authenticate as an asynchronous call. A
 * non-cancelable progress dialog stays up until either callback dismisses it. A successful reply
 * fills the application-wide UserConfigurations session fields and replaces this screen with
 * HomeActivity. JSON errors appear as a toast, transport failures only close the dialog, and a
 * back press ends the screen with RESULT_OK.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Activities.Bases.BaseCompatActivity;
import com.elrobex.mobilebanking.digibank.Configurations.ServerConfig;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.CustomerApi;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONObject;

public class LoginActivity extends BaseCompatActivity {
    private Button nextButton;
    private EditText passwordField;
    private TextView phoneInfoView;


    Retrofit retrofit;
    private TextView versionView;

	@Override
	public void onBackPressed() {

		// Back reports RESULT_OK to the caller instead of the default cancelled result.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.setResult(RESULT_OK, intent);
		this.finish();

	}
    // Disables the view for three seconds to block repeated taps.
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

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        passwordField = (EditText) findViewById(R.id.ePassword);
        // LengthFilter caps the password at 8 characters; longer typed or pasted input is
        // truncated.
        passwordField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
			versionView = (TextView) findViewById(R.id.versionCode);
			versionView.setText("Version 1." + Integer.toString(20181114));
				String env = new ServerConfig().environment;
				if (env!="Dev"){
					versionView.setText("Version " + "1.0");
				}


				phoneInfoView = (TextView) findViewById(R.id.phoneInfo);
				// Shows the stored phone number, the same value that is later sent with the login
				// request and stored as branch code.
				phoneInfoView.setText(EncryptedPrefs.readEncryptedPref("phoneNumber",getApplicationContext()));

				nextButton = (Button) findViewById(R.id.btn_next);
				setButtonTint(nextButton,android.support.v4.content.ContextCompat.getColorStateList(this, R.color.red));

				nextButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						disableViewTemporarily(nextButton);
                        progressDialog.show();

                        // A new API client is built on every tap rather than once per screen.
                        retrofit = ApiUtils.createApiClient();
                        CustomerApi authService = retrofit.create(CustomerApi.class);

                        Call<String> authCall = authService.authenticate(EncryptedPrefs.readEncryptedPref("agentId",getApplicationContext()),ApiUtils.getDeviceKey(getApplicationContext()),EncryptedPrefs.readEncryptedPref("username",getApplicationContext()),
                                EncryptedPrefs.readEncryptedPref("phoneNumber",getApplicationContext()),passwordField.getText().toString().trim(),EncryptedPrefs.readEncryptedPref("customerName",getApplicationContext()));


                        authCall.enqueue(new Callback<String>() {
							@Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                progressDialog.dismiss();

								// A null body is replaced by "NULL Response", which JSONObject
								// cannot parse, so that case ends in the catch block's toast.
								String jsonStr = response.body() == null ? "NULL Response" :  response.body().toString();

								try{
									JSONObject json = new JSONObject(jsonStr);

									boolean hasSuccess = ApiUtils.handleResponseError(jsonStr,getApplicationContext());

									// Moving on needs handleResponseError to return true and a
									// "success" key in the reply; only the key's presence is
									// tested, not its value.
									if (hasSuccess && json.has("success")){

										((UserConfigurations) getApplication()).setSessionId(EncryptedPrefs.readEncryptedPref("username",getApplicationContext()));
                                        ((UserConfigurations) getApplication()).setBranchCode(EncryptedPrefs.readEncryptedPref("phoneNumber",getApplicationContext()));
                                        ((UserConfigurations) getApplication()).setAccountName(json.getString("sessionId"));
                                        ((UserConfigurations) getApplication()).setAuthToken(json.getString("balance"));
                                        ((UserConfigurations) getApplication()).setUserName(json.getString("customerName"));
                                        ((UserConfigurations) getApplication()).setDeviceId(json.getString("accountNumber"));

										Intent main  = new Intent(getApplicationContext(), HomeActivity.class);
										startActivity(main);
										// Finishing removes login from the back stack, so back
										// from HomeActivity does not return here.
										finish();

									}
								}
								catch (Exception e){
									Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
								}

                            }

							@Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // Network or conversion failures only close the dialog, with no
                                // message to the user.
                                progressDialog.dismiss();

                            }
                        });

					}
				});
        


    }
}
