/*
 * Second activation step: the user picks a password, CreatePinActivity collects a PIN, and the
 * whole activation is sent with CustomerApi.activateWithPin. onClick checks the two password
 * fields and starts CreatePinActivity for a result. onActivityResult reads the PIN, combines it
 * with the values AktivasiFragment left in WelcomeActivity.savedBundle, and queues the request. On
 * a successful reply the customer values go into UserConfigurations and, encrypted, into the
 * UserPref SharedPreferences, and then SuccessRegistrasiFragment replaces this screen without a
 * back-stack entry. The password field is read only when the PIN result arrives.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrobex.cipher.AesCipher;
import com.elrobex.hmac.KeyDeriver;
import com.elrobex.mobilebanking.digibank.BaseFragment;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.CreatePinActivity;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.Utils.StringUtils;
import com.elrobex.mobilebanking.digibank.WelcomeActivity;
import com.elrobex.mobilebanking.digibank.api.CustomerApi;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class CreatePasswordFragment extends BaseFragment implements View.OnClickListener {

    Button btnNext;
    EditText password, confirmPassword;

    /**
     * Fragment arguments, forwarded to CreatePinActivity as the "pass" extra; AktivasiFragment
     * creates this fragment without arguments, so on that path the value is null.
     */
    private Bundle passExtras;
    /**
     * Set when the PIN result arrives and read again in the response callback as the key for the
     * encryptedKey entry.
     */
    private String pin;

    public CreatePasswordFragment() {
    }


    // Inflates the layout and keeps the fragment arguments
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        passExtras = getArguments();
        View view = inflater.inflate(R.layout.activity_create_password, container, false);

        return view;
    }

    // Handles the PIN returned by CreatePinActivity and finishes the activation
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request code 1 matches the startActivityForResult call in onClick. A cancelled PIN
        // screen returns no data, so nothing is sent.
        if (resultCode == Activity.RESULT_CANCELED) return;
        if(requestCode == 1){
            CustomerApi apiService = ApiUtils.createApiClient().create(CustomerApi.class);

            // Any result other than RESULT_CANCELED with request code 1 must come with an Intent
            // that holds the "pin" extra.
            pin = data.getStringExtra("pin");
            // The PIN is joined to the device key before encoding, so PIN 123456 with key K
            // encodes the text 123456K. The password goes out as the trimmed field text.
            Call<String> activation = apiService.activateWithPin(
                    ((WelcomeActivity) getActivity()).savedBundle.getString("phoneNumber"),
                    ((WelcomeActivity) getActivity()).savedBundle.getString("customerName"),
                    ((WelcomeActivity) getActivity()).savedBundle.getString("bornDate"),
                    ((WelcomeActivity) getActivity()).savedBundle.getString("deviceId"),
                    ((WelcomeActivity) getActivity()).savedBundle.getString("activationCode"),
                    StringUtils.encode(pin+ApiUtils.getDeviceKey(getContext())),
                    password.getText().toString().trim()
            );


            activation.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String res = response.body() == null ? "NULL Response" : response.body().toString();

                    try{
                        JSONObject json = new JSONObject(res);

                        //Check response error
                        boolean hasDataHandled = ApiUtils.handleResponseError(res, getActivity().getApplicationContext());


                        // getString throws JSONException when success is absent, and the catch
                        // turns that into a toast; any value other than "true" leaves the screen
                        // unchanged.
                        if(hasDataHandled && json.getString("success").equals("true")){

                            //Setting user configuration
                            ((UserConfigurations) getActivity().getApplication()).setPhoneNumber(((WelcomeActivity) getActivity()).savedBundle.getString("customerId"));
                            ((UserConfigurations) getActivity().getApplication()).setBranchCode(((WelcomeActivity) getActivity()).savedBundle.getString("phoneNumber"));

                            //insert to SharedPreferences
                            SharedPreferences sharedPrefs = getActivity().getSharedPreferences(
                                    "UserPref", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor = sharedPrefs.edit();



                            // Derived from the device key and the trimmed activation code; it is
                            // kept only in encrypted form under encryptedKey.
                            String sessionKey = KeyDeriver.hmacTruncated(ApiUtils.getDeviceKey(getActivity().getApplicationContext()), ((WelcomeActivity) getActivity()).savedBundle.getString("activationCode").trim());

                            String deviceKey = ApiUtils.getDeviceKey(getActivity().getApplicationContext());
                            // agentId and phoneNumber are read back from UserConfigurations, so
                            // they hold what setPhoneNumber and setBranchCode received just above:
                            // the saved customerId and the saved phoneNumber.
                            editor.putString("agentId", AesCipher.encrypt(deviceKey, ((UserConfigurations) getActivity().getApplication()).getPhoneNumber()));
                            editor.putString("username", AesCipher.encrypt(deviceKey, json.getString("username")));
                            editor.putString("phoneNumber", AesCipher.encrypt(deviceKey, ((UserConfigurations) getActivity().getApplication()).getBranchCode()));
                            // The other entries pass the device key as the first argument, but
                            // this one passes the PIN, which ties it to the PIN chosen for this
                            // activation.
                            editor.putString("encryptedKey", AesCipher.encrypt(pin, sessionKey));
                            // The counter entry starts at 1 for a fresh activation.
                            editor.putString("counter", AesCipher.encrypt(deviceKey, String.valueOf(1)));

                            // commit writes synchronously, so the preferences are saved before the
                            // success screen is shown.
                            editor.commit();

                            SuccessRegistrasiFragment sRegFragment = new SuccessRegistrasiFragment();
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.replace(R.id.fragment_container, sRegFragment);
                            ft.commit();
                        }

                    }catch(Exception e){
                        Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Failures only show a toast; no preferences are written and the screen stays
                    // as it is.
                    Toast.makeText(getActivity().getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    // Binds the password fields and the next button
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this,view);

        password = (EditText) view.findViewById(R.id.password1);
        // LengthFilter(8) caps typing at eight characters. With the six-character minimum in
        // onClick, accepted passwords are 6 to 8 characters after trimming.
        password.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
        confirmPassword = (EditText) view.findViewById(R.id.password2);
        confirmPassword.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_next){

            new android.support.v7.app.AlertDialog.Builder(getContext()).setMessage("Password dan konfirmasi password tidak sama !");

            // The checks run in order: empty, then mismatch, then length, all on the trimmed text
            // that is sent, so a spaces-only password is refused as empty.
            if (TextUtils.isEmpty(password.getText().toString().trim()) || TextUtils.isEmpty(confirmPassword.getText().toString().trim()) ) {
                Toast.makeText(getActivity(), "Password tidak boleh kosong", Toast.LENGTH_SHORT).show();
            } else if (!password.getText().toString().trim().equals(confirmPassword.getText().toString().trim())) {
                Toast.makeText(getActivity(), "Password dan konfirmasi password tidak sama !", Toast.LENGTH_SHORT).show();
            } else if(password.getText().toString().trim().length() < 6 || confirmPassword.getText().toString().trim().length() < 6){
                Toast.makeText(getActivity(), "Password minimal 6 karakter", Toast.LENGTH_SHORT).show();
            } else {


                Intent intent = new Intent(getActivity().getApplicationContext(), CreatePinActivity.class);
                // The fragment arguments go along as the "pass" extra, together with fromPass set
                // to the text "0".
                intent.putExtra("pass", passExtras);
                intent.putExtra("fromPass", "0");
                startActivityForResult(intent, 1);

            }
        }
    }
}
