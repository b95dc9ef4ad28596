/*
 * Lists the account's cash withdrawal codes. onCreate requests them with listPullCode; when the
 * reply parses and ApiUtils.handleErrorResponse returns true, loadCashWithdrawals turns its "list"
 * array into triples of code, expiry date and amount, which CashWithdrawalAdapter shows as rows.
 * The adapter reads the shared cashWithdrawals field directly, so it is only attached after that
 * list has been filled. Tapping the linear1 area opens GenerateKodeTarikActivity, and the back
 * button closes the screen with a slide-down animation.
 */
package com.elrobex.mobilebanking.digibank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.HomeApi;
import com.elrobex.mobilebanking.digibank.model.StringTriple;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KodeTarikHomeActivity extends Idle {

    private Retrofit retrofit;
    private HomeApi service;
    private SharedPreferences prefs;
    private ListView listView;
    private ImageView backButton;
    private String responseText;
    private JSONObject response;
    /**
     * Filled by loadCashWithdrawals before any adapter is attached; each triple holds code, expiry
     * date and amount text, in that order.
     */
    private List<StringTriple> cashWithdrawals;

    /**
     * Row source over cashWithdrawals; positions map straight to list indexes, and every row id is
     * 0.
     */
    class CashWithdrawalAdapter extends BaseAdapter {

        public StringTriple getCashWithdrawal(int position) {
            return cashWithdrawals.get(position);
        }

        @Override
        public int getCount() {
            return cashWithdrawals.size();
        }

        @Override
        public Object getItem(int position) {
            return getCashWithdrawal(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new generate_row view without using convertView, then puts the
            // code in toptext, the expiry date in bottomtext and the amount in amounttext.
            StringTriple cashWithdrawal = cashWithdrawals.get(position);
            LayoutInflater inflater = getLayoutInflater();
            convertView = inflater.inflate(R.layout.generate_row,null);

            TextView topText = (TextView)convertView.findViewById(R.id.toptext);
            TextView bottomText = (TextView)convertView.findViewById(R.id.bottomtext);
            TextView amount = (TextView)convertView.findViewById(R.id.amounttext);

            topText.setText(cashWithdrawal.getFirst());
            bottomText.setText(cashWithdrawal.getSecond());
            amount.setText(cashWithdrawal.getThird());

            return convertView;
        }
    }

    /**
     * Rebuilds the list from responseText. A JSONException stops the loop and keeps only the rows
     * read so far: with three entries where the second lacks strNominal, only the first is kept.
     * The list is never null afterwards, though it may be empty.
     */
    private void loadCashWithdrawals() {
        cashWithdrawals = new ArrayList<StringTriple>();

        try {
            JSONObject ob = new JSONObject(responseText);
            // Android's getString turns the value into text, so "list" may hold either a JSON
            // array or a string containing one; both parse here.
            JSONArray json = new JSONArray(ob.getString("list"));

            for(int i = 0; i < json.length(); i++) {
                StringTriple temp = new StringTriple();
                temp.setFirst(json.getJSONObject(i).getString("cashWdwCode"));
                temp.setThird(json.getJSONObject(i).getString("strNominal"));
                temp.setSecond(json.getJSONObject(i).getString("strExpiredDate"));

                cashWithdrawals.add(temp);
            }
        } catch (JSONException ex) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kode_tarik_home);

        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linear1);
        listView = (ListView) findViewById(R.id.list_generate);
        prefs = getSharedPreferences("UserPref", MODE_PRIVATE);
        backButton = (ImageView)findViewById(R.id.btn_back);

        retrofit = ApiUtils.createApiClient();
        service = retrofit.create(HomeApi.class);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KodeTarikHomeActivity.this, GenerateKodeTarikActivity.class);
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
            }
        });


        // The request carries only the device key, account name and stored agent id, and it starts
        // as soon as the screen is created.
        Call<String> pollCall = service.listPullCode(
                ApiUtils.getDeviceKey(getApplicationContext()),
                ((UserConfigurations)getApplication()).getAccountName(),
                EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext())
        );

        pollCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> pendingRequest, Response<String> response) {
                // Without a body, the placeholder is not valid JSON, so the parser throws and its
                // message appears as a long toast.
                responseText = response.body() != null ? response.body().toString() : "NULL Response";

                try {
                    KodeTarikHomeActivity.this.response = new JSONObject(responseText);
                    // Only a true result from ApiUtils.handleErrorResponse fills and shows the
                    // list.
                    if (ApiUtils.handleErrorResponse(responseText, getApplicationContext())) {
                        loadCashWithdrawals();

                        CashWithdrawalAdapter adapter = new CashWithdrawalAdapter();
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException ex) {
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<String> pendingRequest, Throwable throwable) {

            }
        });
    }
}
