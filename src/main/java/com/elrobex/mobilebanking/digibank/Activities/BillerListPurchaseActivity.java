/*
 * Shows the billers passed in the "jsonBiller" extra as a list and opens PulsaActivity for the one
 * tapped. onCreate parses the JSON array once, copies each entry's productName into productNames
 * for the adapter, and keeps the parsed array so a tapped row maps back to its object. The list
 * rows and billerArray share index order, which is what lets the click handler read the right
 * entry. The tapped entry's billerCode, productCode and productName go on as intent extras.
 */
package com.elrobex.mobilebanking.digibank.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.BaseMenuActivity;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.PurchaseApi;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Retrofit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillerListPurchaseActivity extends BaseMenuActivity {

    /**
     * Row titles, one per element of billerArray and in the same order; the adapter's getCount and
     * getView read only this list.
     */
    ArrayList<String> productNames = new ArrayList<>();

    ListView billerList;

    /**
     * Kept after parsing so the click position i indexes the same JSON object whose name is shown
     * in row i.
     */
    JSONArray billerArray;

    String trType;

    Retrofit retrofit;

    /**
     * Disables the view at once and posts a Runnable that re-enables it 3000 ms later; new
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
     * such as the UI thread. Returns true in every case.
     */
    public static final boolean disableButtonBriefly(final View pButton) {
        pButton.setEnabled(false);

        int timeout = 3000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pButton.setEnabled(true);
            }
        }, timeout);

        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_biller_list_purchase;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() must be non-null here; a missing "trType" gives null, which makes the equals
        // call in the click handler throw, and the catch there then just closes the dialog.
        trType = getIntent().getExtras().getString("trType");

        billerList = (ListView) findViewById(R.id.list_menu);

        BillerAdapter adapter = new BillerAdapter();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        try {

            // Any parse error, or an entry without "productName", throws before setAdapter and
            // lands in the catch, which shows the message; the list then has no adapter and stays
            // empty.
            String jsonBillerString = getIntent().getExtras().getString("jsonBiller");
            billerArray = new JSONArray(jsonBillerString);
            // Runs i from 0 to length - 1 inclusive, so every entry is visited; an array of length
            // 0 skips the loop and gives an empty list.
            for (int i = 0; i <= billerArray.length() - 1; i++) {
                final JSONObject productJson = billerArray.getJSONObject(i);
                productNames.add(productJson.get("productName").toString());
            }

            billerList.setAdapter(adapter);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        retrofit = ApiUtils.createApiClient();
        final PurchaseApi apiService = retrofit.create(PurchaseApi.class);

        billerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int i, long id) {
                // The dialog is shown and dismissed within the same call on both paths, since
                // startActivity returns without waiting for the new screen.
                progressDialog.show();
                // Disables the whole list for three seconds so a quick second tap cannot start
                // PulsaActivity twice.
                BillerListPurchaseActivity.disableButtonBriefly(billerList);
                try {
                    final JSONObject productJson = billerArray.getJSONObject(i);
                    // Entries without "productCode" start nothing and only close the dialog; if
                    // "billerCode" or "productName" is missing, getString throws and the catch
                    // closes the dialog without navigating.
                    if (productJson.has("productCode")) {
                        Intent intent;
                        // Both branches open PulsaActivity, so trType does not change the target
                        // screen.
                        if (!trType.equals("92")) {
                            intent = new Intent(getApplicationContext(), PulsaActivity.class);
                        } else {
                            intent = new Intent(getApplicationContext(), PulsaActivity.class);
                        }

                        intent.putExtra("billerCode", productJson.getString("billerCode"));
                        intent.putExtra("productCode", productJson.getString("productCode"));
                        intent.putExtra("productName", productJson.getString("productName"));

                        startActivity(intent);
                    }

                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    //adapter
    class BillerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return productNames.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on each call (the passed-in view is not reused) and titles it
            // with productNames at the same index as the row.
            View myView = getLayoutInflater().inflate(R.layout.menu_list_simple, null);

            TextView title = (TextView) myView.findViewById(R.id.idTitle);
            title.setText(productNames.get(i));
            return myView;
        }
    }
}
