/*
 * Displays an account statement handed over by the launching intent. The "res" extra holds a JSON
 * object: its startBalance and endBalance strings fill two labels, and its "result" text is parsed
 * into SevenFieldRecord rows. onCreate binds the views, fills the account number from the
 * encrypted "phoneNumber" preference and the period from the "periode" extra, then calls
 * loadTransactions before reading the balance fields and attaching TransactionAdapter, which
 * renders the transactions list. The back button returns to HomeActivity.
 */
package com.elrobex.mobilebanking.digibank;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.HomeApi;
import com.elrobex.mobilebanking.digibank.model.SevenFieldRecord;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MutasiSuksesActivity extends Idle {

    private ImageView backButton;
    private Retrofit apiClient;
    private TextView accountNumberText;
    private TextView periodText;
    private TextView startBalanceText;
    private TextView endBalanceText;
    private String responseJson;
    private String startBalance;
    private String endBalance;
    private Bundle extras;
    private ListView transactionList;
    private HomeApi inquiryService;
    private SharedPreferences preferences;
    /**
     * Filled by loadTransactions and read by TransactionAdapter. It is replaced by a new list at
     * the start of each load, so it is never null once onCreate has run.
     */
    private List<SevenFieldRecord> transactions;

    /**
     * Parses responseJson into transactions and the two balance fields. Any JSONException ends
     * parsing and is shown: rows added before the error stay, and balances not yet read stay null.
     */
    private void loadTransactions() {
        transactions = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(responseJson);
            startBalance = responseObj.getString("startBalance");
            endBalance = responseObj.getString("endBalance");
            // The "result" member is read as a string and parsed again as a JSON array. Each
            // element must be an object holding all seven keys read below, or the first missing
            // key throws and ends the loop.
            JSONArray transactionArr = new JSONArray(responseObj.getString("result"));

            for (int i = 0; i < transactionArr.length(); i++) {
                SevenFieldRecord transaction = new SevenFieldRecord();

                String amount, cleanAmount;
                String typeDeterminant = "D";

                String amountRaw = transactionArr.getJSONObject(i).getString("amount");
                // An amount containing "D" gets that letter replaced by a minus sign, so "250000D"
                // becomes "250000-". Any other amount has every "K" removed, so "250000K" becomes
                // "250000". The text is otherwise kept as sent and is never parsed as a number.
                if (amountRaw.indexOf(typeDeterminant) > -1) {
                    amount = transactionArr.getJSONObject(i).getString("amount");
                    cleanAmount = amount.replace("D", "-");
                } else {
                    amount = transactionArr.getJSONObject(i).getString("amount");
                    cleanAmount = amount.replace("K", "");
                }
                // Mapping into the record: first is referensi, second transactioncode, third
                // entrydate, fourth entrytime, fifth postingdate, sixth the cleaned amount and
                // seventh description. The row view reads only the seventh, fifth and sixth.
                transaction.setSixth(cleanAmount);
                transaction.setSeventh(transactionArr.getJSONObject(i).getString("description"));
                transaction.setThird(transactionArr.getJSONObject(i).getString("entrydate"));
                transaction.setFourth(transactionArr.getJSONObject(i).getString("entrytime"));
                transaction.setFifth(transactionArr.getJSONObject(i).getString("postingdate"));
                transaction.setFirst(transactionArr.getJSONObject(i).getString("referensi"));
                transaction.setSecond(transactionArr.getJSONObject(i).getString("transactioncode"));
                transactions.add(transaction);
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adapter over the activity's transactions list. Count and items come straight from that list,
     * so the adapter must be attached after loadTransactions has filled it.
     */
    class TransactionAdapter extends BaseAdapter {
        public SevenFieldRecord getTransaction(int position){
            return transactions.get(position);
        }

        @Override
        public int getCount() {
            return transactions.size();
        }

        @Override
        public Object getItem(int position) {
            return getTransaction(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing in this activity reads item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // this contains one item
            SevenFieldRecord item = transactions.get(position);
            // clone a new layout and add values
            LayoutInflater lif = getLayoutInflater();
            // A new row layout is inflated on each call and convertView is not reused. The three
            // labels show description, posting date and the signed amount text.
            View rowView = lif.inflate(R.layout.mutasi_row, null);
            TextView tv = (TextView)rowView.findViewById(R.id.toptext);
            tv.setText(item.getSeventh());
            tv = (TextView)rowView.findViewById(R.id.bottomtext);
            tv.setText(item.getFifth());
            tv = (TextView)rowView.findViewById(R.id.amounttext);
            tv.setText(item.getSixth());
            return rowView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutasi_sukses);
        accountNumberText = (TextView) findViewById(R.id.accountNumber);
        periodText = (TextView) findViewById(R.id.periodeText);
        startBalanceText = (TextView) findViewById(R.id.saldoAwalValText);
        endBalanceText = (TextView) findViewById(R.id.saldoAkhirValText);
        transactionList = (ListView) findViewById(R.id.list_mutasi);
        backButton = (ImageView)findViewById(R.id.btn_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MutasiSuksesActivity.this, HomeActivity.class);
                // CLEAR_TOP closes the activities above an existing HomeActivity in the task, this
                // screen included, instead of stacking another HomeActivity on top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        preferences = this.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        accountNumberText.setText(EncryptedPrefs.readEncryptedPref("phoneNumber", this.getApplicationContext()));

        Intent intent = getIntent();
        extras = intent.getExtras();
        periodText.setText(extras.getString("periode"));
        responseJson = extras.getString("res");

        // Must run before the balance labels are set, because it is what assigns startBalance and
        // endBalance. After a parse error these values may still be null.
        loadTransactions();

        startBalanceText.setText(startBalance);
        endBalanceText.setText(endBalance);

        TransactionAdapter ta = new TransactionAdapter();
        transactionList.setAdapter(ta);

        apiClient = ApiUtils.createApiClient();
        inquiryService = apiClient.create(HomeApi.class);
    }
}
