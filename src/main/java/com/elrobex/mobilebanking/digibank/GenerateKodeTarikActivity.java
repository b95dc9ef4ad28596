/*
 * Runs the screen that requests a cash withdrawal code and lists the codes the account already
 * has. On creation it fetches the existing codes, parses them into the shared codes list and shows
 * them through CodeListAdapter. Generate takes a preset or typed amount and sends an inquiry. On
 * success it keeps the returned total and fee, hands a prepared post call to the application
 * object and opens the PIN screen with request code 3. When that screen returns a "json" extra,
 * openSuccessScreen builds the success screen from it and closes this one.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.Utils.StringUtils;
import com.elrobex.mobilebanking.digibank.api.HomeApi;
import com.elrobex.mobilebanking.digibank.model.StringTriple;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateKodeTarikActivity extends Idle {
    private EditText nominalInput;
    private TextView
            nominal25,
            nominal50,
            nominal75,
            nominal100,
            nominal250,
            nominal500;

    private Button generateButton;
    private Retrofit retrofit;
    private HomeApi pullCodeApi;
    /**
     * Raw body of the code list response, written by the list callback and read by loadCodeList;
     * the inquiry callback uses its own local copy, so this field keeps the list data.
     */
    private String responseJson;
    private JSONObject pullResponse, responseObject;
    /**
     * Amount as a digit string in whole units, for example "25000" after the first preset, or
     * empty when nothing is chosen; read by the generate handler and openSuccessScreen.
     */
    private String selectedAmount = "";
    private Boolean amountSet = false;
    private ImageView backButton;
    private ListView codeList;
    private List<StringTriple> codes;
    /**
     * Both come from a successful inquiry and are only read later in openSuccessScreen, so they
     * stay null if the PIN result arrives without a prior inquiry.
     */
    private String totalAmount, feeAmount;
    HashMap<String, String> requestParams;


    // Disables the view for three seconds to block repeated taps.
    public static final boolean disableTemporarily(final View v) {
        v.setEnabled(false);
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the UI thread where click handlers run.
        Handler h = new Handler();
        Runnable r = new Runnable() { @Override public void run() { v.setEnabled(true); } };
        h.postDelayed(r, 3000);
        return true;
    }

    /**
     * Rebuilds codes from responseJson, which must be an object whose "list" field holds an array
     * of code objects. Each element's cashWdwCode, strExpiredDate and strNominal fields go into
     * the first, second and third slots. The setter calls are not in slot order. If parsing fails
     * partway, the list keeps the entries added before the failure. A body that is not JSON, such
     * as "NULL Response", leaves it empty.
     */
    private void loadCodeList() {
        codes = new ArrayList<StringTriple>();
        try {
            JSONObject codeResponse = new JSONObject(responseJson);
            // The field is read as a string and parsed again, so both a real array and a string
            // holding array text are accepted.
            JSONArray codeArray = new JSONArray(codeResponse.getString("list"));

            for(int i=0; i<codeArray.length(); i++) {
                StringTriple code = new StringTriple();

                code.setFirst(codeArray.getJSONObject(i).getString("cashWdwCode"));
                code.setThird(codeArray.getJSONObject(i).getString("strNominal"));
                code.setSecond(codeArray.getJSONObject(i).getString("strExpiredDate"));

                codes.add(code);
            }
        } catch (JSONException ex) {

        }
    }

    /**
     * Reads the shared codes field directly, so loadCodeList must have run before this adapter is
     * attached; the list callback keeps that order.
     */
    class CodeListAdapter extends  BaseAdapter {
        public StringTriple getCodeItem(int pos) {
            return codes.get(pos);
        }

        @Override
        public int getCount() {
            return codes.size();
        }

        public Object getItem(int i) {
            return getCodeItem(i);
        }

        /**
         * Rows carry no stable ids; every position reports 0.
         */
        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View view, ViewGroup vg) {
            StringTriple code = codes.get(i);

            // A fresh row is inflated on every call rather than reusing the passed view; it shows
            // the code, its expiry date and its nominal.
            view = getLayoutInflater().inflate(R.layout.generate_row, null);
            ((TextView) view.findViewById(R.id.toptext)).setText(code.getFirst());
            ((TextView) view.findViewById(R.id.bottomtext)).setText(code.getSecond());
            ((TextView) view.findViewById(R.id.amounttext)).setText(code.getThird());

            return view;
        }
    }

    /**
     * Collects the values for the success screen. The date is taken now, the amount comes from
     * selectedAmount, and the code and expiry come from the PIN screen's JSON. The fee is
     * formatted, but the total is passed exactly as the inquiry returned it. finish() removes this
     * screen, so Back from the success screen does not return here. If "pullCode" or "expDate" is
     * missing, the exception is only printed and the user stays on this screen.
     */
    public void openSuccessScreen(JSONObject json) {
        try {
            // The pattern gives the day, the abbreviated month name in the default locale, the
            // year and 24-hour time, separated by spaced dashes.
            String tDate = new SimpleDateFormat("dd - MMM - yyyy HH:mm").format(Calendar.getInstance().getTime());
            String tAmount = "Rp " + StringUtils.formatNumber(selectedAmount);
            String kodeTarik = json.getString("pullCode");
            String expDate = json.getString("expDate");
            String fee = StringUtils.formatNumber(feeAmount);
            String total = totalAmount;
            Intent intent = new Intent(getApplicationContext(), GenerateKodeTarikSuksesActivity.class);

            intent.putExtra("tDate", tDate);
            intent.putExtra("tAmount", tAmount);
            intent.putExtra("kodeTarik", kodeTarik);
            intent.putExtra("expDate", expDate);
            intent.putExtra("fee", fee);
            intent.putExtra("total", total);

            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result may carry no data, so it is dropped before any extra is read.
        if(resultCode == RESULT_CANCELED) return;

        // 3 is the request code the inquiry callback uses when it opens the PIN screen.
        if (requestCode == 3) {
            try {
                // Any failure, including a missing extra, is shown and the user stays here.
                JSONObject acceptResponse = new JSONObject(data.getStringExtra("json"));

                openSuccessScreen(acceptResponse);
            } catch (Exception err) {
                Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_kode_tarik);

        nominal25 = findViewById(R.id.nom_25);
        nominal50 = findViewById(R.id.nom_50);
        nominal75 = findViewById(R.id.nom_75);
        nominal100 = findViewById(R.id.nom_100);
        nominal250 = findViewById(R.id.nom_250);
        nominal500 = findViewById(R.id.nom_500);
        nominalInput = findViewById(R.id.nom_input);
        generateButton = findViewById(R.id.btn_generate);
        backButton = (ImageView) findViewById(R.id.btn_back);
        codeList = (ListView) findViewById(R.id.list_generate);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
            }
        });

        // One Retrofit client and HomeApi proxy are shared by the list, inquiry and post calls
        // below.
        retrofit = ApiUtils.createApiClient();
        pullCodeApi = retrofit.create(HomeApi.class);

        // Each preset handler selects only its own view and clears the typed field. An empty field
        // makes the generate handler use the preset rather than stale typed text.
        nominal25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominal25.setSelected(true);
                nominal50.setSelected(false);
                nominal75.setSelected(false);
                nominal100.setSelected(false);
                nominal250.setSelected(false);
                nominal500.setSelected(false);

                selectedAmount = "25000";
                nominalInput.setText("");
            }
        });

        nominal50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominal25.setSelected(false);
                nominal50.setSelected(true);
                nominal75.setSelected(false);
                nominal100.setSelected(false);
                nominal250.setSelected(false);
                nominal500.setSelected(false);

                selectedAmount = "50000";
                nominalInput.setText("");
            }
        });

        nominal75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominal25.setSelected(false);
                nominal50.setSelected(false);
                nominal75.setSelected(true);
                nominal100.setSelected(false);
                nominal250.setSelected(false);
                nominal500.setSelected(false);

                selectedAmount = "75000";
                nominalInput.setText("");
            }
        });

        nominal100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominal25.setSelected(false);
                nominal50.setSelected(false);
                nominal75.setSelected(false);
                nominal100.setSelected(true);
                nominal250.setSelected(false);
                nominal500.setSelected(false);

                selectedAmount = "100000";
                nominalInput.setText("");
            }
        });

        nominal250.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominal25.setSelected(false);
                nominal50.setSelected(false);
                nominal75.setSelected(false);
                nominal100.setSelected(false);
                nominal250.setSelected(true);
                nominal500.setSelected(false);

                selectedAmount = "250000";
                nominalInput.setText("");
            }
        });

        nominal500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominal25.setSelected(false);
                nominal50.setSelected(false);
                nominal75.setSelected(false);
                nominal100.setSelected(false);
                nominal250.setSelected(false);
                nominal500.setSelected(true);

                selectedAmount = "500000";
                nominalInput.setText("");
            }
        });

        // Tapping the field deselects every preset and clears selectedAmount, so only typed text
        // can supply the amount.
        nominalInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominal25.setSelected(false);
                nominal50.setSelected(false);
                nominal75.setSelected(false);
                nominal100.setSelected(false);
                nominal250.setSelected(false);
                nominal500.setSelected(false);

                selectedAmount = "";
            }
        });

        // The device key, account name and stored agentId identify the caller; the inquiry and
        // post calls send the same three values.
        final Call<String> listCall = pullCodeApi.listPullCode(
                ApiUtils.getDeviceKey(this.getApplicationContext()),
                ((UserConfigurations) getApplication()).getAccountName(),
                EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()));

        listCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A missing body becomes plain text that is not JSON, so the parse below throws
                // and its message is toasted.
                responseJson = response.body() == null ?
                        "NULL Response" : response.body().toString();
                try {
                    responseObject = new JSONObject(responseJson);

                    // The boolean result is ignored here; the list is loaded whatever it returns.
                    ApiUtils.handleErrorResponse(responseJson, getApplicationContext());
                } catch (JSONException ex) {
                    Toast.makeText(getApplicationContext(),
                            ex.getMessage(), Toast.LENGTH_LONG).show();
                }

                // Runs even after a parse failure, in which case the list ends up empty and an
                // empty adapter is attached.
                loadCodeList();

                GenerateKodeTarikActivity.CodeListAdapter adapter = new GenerateKodeTarikActivity.CodeListAdapter();

                codeList.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<String> call, final Throwable t) {
                // The list stays without an adapter, so nothing is shown.
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        });

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before validation, so even an empty-amount tap blocks it
                // for three seconds.
                disableTemporarily(generateButton);
                final ProgressDialog progress = new ProgressDialog(GenerateKodeTarikActivity.this);

                progress.setIndeterminate(true);
                progress.setMessage("Loading...");
                progress.setCancelable(false);

                // Typed text, when there is any, becomes the amount, also when it was changed
                // after an earlier tap; for example, typing 150000 sends "150000". The presets
                // clear the field, so with it empty the chosen preset is used.
                selectedAmount = nominalInput.getText().toString().equals("") ?
                        selectedAmount : nominalInput.getText().toString();

                // With no typed text and no preset the request is not sent; the progress dialog
                // has not been shown yet, so nothing needs dismissing.
                if (selectedAmount.equals("") || selectedAmount == null) {
                    Toast.makeText(getApplicationContext(), "Nominal tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }

                progress.show();

                final Call<String> inquireCall = pullCodeApi.inquirePullCode(
                        ApiUtils.getDeviceKey(GenerateKodeTarikActivity.this.getApplicationContext()),
                        ((UserConfigurations) getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                        selectedAmount);

                inquireCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        progress.dismiss();
                        // This local variable shadows the field, so the inquiry body does not
                        // replace the list data that loadCodeList reads.
                        String responseJson = response.body() == null ?
                                "NULL Response" : response.body().toString();
                        try {
                            JSONObject responseObject = new JSONObject(responseJson);

                            // Keeps the latest parsed inquiry response on the activity.
                            pullResponse = responseObject;

                            // The PIN flow starts only when handleErrorResponse returns true. A
                            // missing "total" or "fee" key throws JSONException, which is caught
                            // below and toasted.
                            if (ApiUtils.handleErrorResponse(responseJson, getApplicationContext())) {
                                totalAmount = responseObject.getString("total");
                                feeAmount = responseObject.getString("fee");

                                Intent intent = new Intent(getApplicationContext(), CreatePinActivity.class);
                                intent.putExtra("ignorekonfirm", "true");
                                intent.putExtra("post", "true");
                                intent.putExtra("label_pin", "Masukkan Mobile Pin");

                                // The post carries the amount and the whole inquiry response as
                                // text, for example amount "100000" plus the inquiry JSON.
                                requestParams = new HashMap<String, String>();
                                requestParams.put("amount", selectedAmount);
                                requestParams.put("json", responseObject.toString());

                                // The post call is only built here and not enqueued. It is passed
                                // to the application object with requestParams through
                                // setPendingCall and setHeaders before the PIN screen opens.
                                Call<String> acceptCall = pullCodeApi.postPullCode(
                                        requestParams,
                                        ApiUtils.getDeviceKey(GenerateKodeTarikActivity.this.getApplicationContext()),
                                        ((UserConfigurations) getApplication()).getAccountName(),
                                        EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()));

                                    ((UserConfigurations) getApplication()).setHeaders(requestParams);
                                    ((UserConfigurations) getApplication()).setPendingCall(acceptCall);

                                    // The result comes back to onActivityResult under request code
                                    // 3.
                                    startActivityForResult(intent, 3);

                            }
                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, final Throwable t) {
                        // The dialog is dismissed on both outcomes so it cannot stay on screen;
                        // the button has already been re-enabled by its timer.
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }
}
