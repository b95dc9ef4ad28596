/*
 * Activation screen: the user enters phone number, name, birth date and the code in eKode, and the
 * next button sends them through CustomerApi.activate. The code fields kode1 to kode4 move focus
 * to the right once the focused field has text, and the birth-date field opens a
 * DatePickerFragment on focus or click. Before the request is queued, the entered values go into
 * WelcomeActivity.savedBundle, the state shared with CreatePasswordFragment. A reply holding
 * customerId adds customerId and username to that bundle and puts CreatePasswordFragment into
 * fragment_container with a back-stack entry.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrobex.mobilebanking.digibank.BaseFragment;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.WelcomeActivity;
import com.elrobex.mobilebanking.digibank.api.CustomerApi;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class AktivasiFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.edit_phone)
    EditText editPhone;

    @BindView(R.id.eNama)
    EditText editNama;

    @BindView(R.id.eTglLahir)
    EditText editTanggalLahir;

    @BindView(R.id.kode1)
    EditText kode1;

    @BindView(R.id.kode2)
    EditText kode2;

    @BindView(R.id.kode3)
    EditText kode3;

    @BindView(R.id.kode4)
    EditText kode4;

    @BindView(R.id.eKode)
    EditText eKode;

    // Inflates the activation layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_activation, container, false);

        return view;
    }

    // Binds the views and sets up the listeners
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come before the listener setup below, which uses the bound fields; a
        // missing view id makes the bind fail.
        ButterKnife.bind(this,view);

        // All four code fields share this fragment as their TextWatcher, so onTextChanged cannot
        // tell from its arguments which field changed.
        kode1.addTextChangedListener(this);
        kode2.addTextChangedListener(this);
        kode3.addTextChangedListener(this);
        kode4.addTextChangedListener(this);

        btnNext.setOnClickListener(this);

        editTanggalLahir.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                    // The view is looked up again by id through getView(), which assumes the date field
                    // sits in that hierarchy with a unique id.
                    final int id = v.getId();
                    final EditText dateField = (EditText) getView().findViewById(id);
                    final int inType = dateField.getInputType(); // backup the input type
                    dateField.setInputType(InputType.TYPE_NULL); // disable soft input
                    dateField.setInputType(inType); // restore input type
                    dateField.setSelection(dateField.getText().length());
                    if(hasFocus){
                        showDatePicker(v);
                    }
            }
        });
        editTanggalLahir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(v);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Acts on whichever view has focus rather than on the field that fired. The cast throws
        // ClassCastException if the focused view is not an EditText, and a null focus is ignored.
        EditText inputVal = (EditText) getActivity().getCurrentFocus();
        if (inputVal != null) {
            if (inputVal.length() > 0) {
                // Any length above zero moves focus to the next focusable view on the right, so
                // one character typed into kode1 puts the cursor in the field focusSearch finds;
                // if none is found, focus stays.
                View next = inputVal.focusSearch(View.FOCUS_RIGHT);
                if (next != null)
                    next.requestFocus();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    /**
     * The picker gets the text "eTglLahir" under the key "idinput" and is shown with the tag
     * "datePicker" through the support FragmentManager; the host must be a FragmentActivity or the
     * cast throws.
     */
    public void showDatePicker(View v){
        DialogFragment newFragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putString("idinput",  "eTglLahir");
        newFragment.setArguments(args);

        newFragment.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_next){

            // The bundle copies the same trimmed values that are sent, and CreatePasswordFragment
            // later reads them back from savedBundle for activateWithPin.
            Bundle pass = new Bundle();
            pass.putString("phoneNumber", editPhone.getText().toString().trim());
            pass.putString("customerName", editNama.getText().toString().trim());
            pass.putString("deviceId", ApiUtils.getDeviceKey(getContext()));
            pass.putString("bornDate", editTanggalLahir.getText().toString().trim());
            pass.putString("activationCode", eKode.getText().toString().trim());

              // The argument order is phone, name, birth date, device key and code, which differs
              // from the bundle's insertion order.
              Call<String> postData = ApiUtils.createApiClient().create(CustomerApi.class)
            .activate(editPhone.getText().toString().trim(),
                    editNama.getText().toString().trim(),
                    editTanggalLahir.getText().toString().trim(),
                    ApiUtils.getDeviceKey(getContext()),
                    eKode.getText().toString().trim());

            ((WelcomeActivity) getActivity()).savedBundle = pass;


            postData.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A null body becomes the text "NULL Response". That text is not valid JSON,
                    // so the constructor throws, and the catch below shows the parser's message.
                    String res = response.body() == null ? "NULL Response" : response.body().toString();
                    try {
                        JSONObject json = new JSONObject(res);

                        //Check response error
                        boolean hasDataHandled = ApiUtils.handleResponseError(res, getContext());


                        // The reply must pass handleResponseError and contain customerId. If
                        // username is absent, getString throws JSONException, which the catch
                        // shows as a toast.
                        if(hasDataHandled && json.has("customerId")){
                            ((WelcomeActivity) getActivity()).savedBundle.putString("customerId", json.getString("customerId"));
                            ((WelcomeActivity) getActivity()).savedBundle.putString("username", json.getString("username"));

                            CreatePasswordFragment createPassword = new CreatePasswordFragment();
                            // replace with addToBackStack(null) lets the back button return to
                            // this activation form.
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.replace(R.id.fragment_container, createPassword);
                            ft.addToBackStack(null);
                            ft.commit();
                        }


                    } catch (Exception e){
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Network or conversion failures only show the throwable's message;
                    // savedBundle keeps the values already put into it.
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

    }
}
