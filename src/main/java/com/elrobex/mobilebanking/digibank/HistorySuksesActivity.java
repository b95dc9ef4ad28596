/*
 * Shows a list of transactions passed in as JSON array text under the "res" extra, with the
 * "fromDate" and "endDate" extras shown above it, and opens the detail of a tapped entry. onCreate
 * parses that text once through loadHistory into the items list. The inner adapter then reads that
 * list for every row. A row tap reads the transaction id back from the row's own view and asks
 * HomeApi.getHistoryDetail for it while a non-cancelable dialog blocks the screen. When
 * ApiUtils.handleErrorResponse accepts the reply, it starts ReceiptActivity with the raw response.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.digibank.Activities.ReceiptActivity;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.HomeApi;
import com.elrobex.mobilebanking.digibank.model.SixFieldRecord;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HistorySuksesActivity extends Idle {

    private ListView historyList;
    /**
     * Rows shown by HistoryAdapter. loadHistory replaces the whole list, and it must run before
     * the adapter is attached, because getCount reads this field directly.
     */
    private List<SixFieldRecord> items;
    private Bundle extras;
    private String responseJson;
    private TextView fromDateView;
    private TextView endDateView;
    private Retrofit retrofit;
    private HomeApi bankApi;
    HashMap<String, String> params;
    Context context;

    private ImageView backButton;

    /**
     * Adapter over the outer items list with no copy of its own, so every call reflects whatever
     * list is currently assigned to items.
     */
    class HistoryAdapter extends BaseAdapter {

        public SixFieldRecord getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id handed to onItemClick carries nothing useful; the
            // click handler reads the transaction id from the row view instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SixFieldRecord item = items.get(position);

            final View row_view;
            // A fresh row is inflated on each call and convertView is not reused.
            row_view = getLayoutInflater().inflate(R.layout.history_row, null);

            // Field mapping matches the setters in loadHistory: fifth is transactionName, second
            // is description, first is amount, fourth is the formatted valueDate, sixth is status
            // and third is id.
            TextView t0 = (TextView) row_view.findViewById(R.id.toptext);
            t0.setText(item.getFifth());
            TextView t1 = (TextView) row_view.findViewById(R.id.toprighttext);
            // A description that arrives as the literal text "null" is shown as empty.
            t1.setText("null".equals(item.getSecond()) ? "" : item.getSecond());
            TextView t2 = (TextView) row_view.findViewById(R.id.amounttext);
            t2.setText(item.getFirst());
            TextView t3 = (TextView) row_view.findViewById(R.id.bottomtext);
            t3.setText(item.getFourth());
            TextView t4 = (TextView) row_view.findViewById(R.id.nilaiStatus);
            t4.setText(item.getSixth());
            TextView t5 = (TextView) row_view.findViewById(R.id.idtrans);
            // The id must stay in the idtrans view, because onItemClick reads it back from there
            // to request the detail.
            t5.setText(item.getThird());


            return row_view;
        }
    }

    /**
     * Disables the view, then re-enables it after 3000 ms through a Handler on the calling
     * thread's looper, so taps in that window are ignored. Always returns true.
     */
    public static final boolean disableViewBriefly(final View view) {
        view.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 3000L);

        return true;
    }

    /**
     * Rebuilds items from responseJson. On a JSONException the rows parsed before the bad entry
     * are kept and the rest are dropped, so the list may be partial or empty; the error is shown.
     */
    private void loadHistory() {

        // A new list is built on each call, so a reload never appends to earlier rows.
        items = new ArrayList<SixFieldRecord>();
        try {
            JSONArray jsonArray = new JSONArray(responseJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                SixFieldRecord item = new SixFieldRecord();
                item.setFirst(jsonArray.getJSONObject(i).getString("amount"));
                item.setSecond(jsonArray.getJSONObject(i).getString("description"));
                item.setSixth(jsonArray.getJSONObject(i).getString("status"));
                item.setFifth(jsonArray.getJSONObject(i).getString("transactionName"));
                // Spaces become '/' before the first 10 characters are kept, so valueDate needs at
                // least 10 characters. A shorter value makes substring throw
                // StringIndexOutOfBoundsException, which is not a JSONException.
                item.setFourth(jsonArray.getJSONObject(i).getString("valueDate").replace(" ", "/").substring(0, 10));
                item.setThird(jsonArray.getJSONObject(i).getString("id"));
                items.add(item);
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_sukses);
        context = this;
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);

        historyList = (ListView) this.findViewById(R.id.list_history);

        backButton = (ImageView) findViewById(R.id.btn_back);

        extras = getIntent().getExtras();

        responseJson = extras.getString("res");

        fromDateView = (TextView) findViewById(R.id.fromDate);

        // "fromDate" must be present in the extras, since toString is called on the value.
        fromDateView.setText(extras.getString("fromDate").toString());

        endDateView = (TextView) findViewById(R.id.endDate);
        endDateView.setText(extras.getString("endDate"));
        // Parsing before setAdapter means the adapter's first getCount already sees the filled
        // list.
        loadHistory();
        HistoryAdapter adapter = new HistoryAdapter();
        historyList.setAdapter(adapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Blocks further taps on the list for 3 s, so one tap does not start several
                // detail requests.
                disableViewBriefly(historyList);
                loadingDialog.show();

                retrofit = ApiUtils.createApiClient();
                bankApi = retrofit.create(HomeApi.class);
                params = new HashMap<>();
                // The id shown in the tapped row, written there by getView from the record's third
                // field.
                String value = ((TextView) view.findViewById(R.id.idtrans)).getText().toString();

                // params is an empty map here. The request carries the device key, the account
                // name, the stored agentId and the row id.
                bankApi.getHistoryDetail(ApiUtils.getDeviceKey(getApplicationContext()), ((UserConfigurations) getApplication()).getAccountName(), EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()), value, params).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> pendingRequest, Response<String> response) {
                        // Dismissing before the body check closes the non-cancelable dialog on
                        // every response, including rejected ones.
                        loadingDialog.dismiss();
                        // An empty body becomes the text "NULL Response", and that text is what
                        // handleErrorResponse receives.
                        String responseBody = (response.body() == null) ? "NULL Response" : response.body().toString();
                        if (ApiUtils.handleErrorResponse(responseBody, getApplicationContext())) {
                            Intent intent = new Intent(getApplicationContext(), ReceiptActivity.class);
                            intent.putExtra("title", "History Detail");
                            intent.putExtra("list_data", responseBody);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> pendingRequest, Throwable t) {
                        // onFailure also dismisses, so the dialog does not stay up after a network
                        // error.
                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }
}
