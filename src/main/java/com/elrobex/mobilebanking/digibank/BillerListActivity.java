/*
 * Lists the biller products passed in through the "jsonBiller" extra and opens a payment screen
 * for the one that is tapped. onCreate parses the JSON array into billerArray and copies each
 * productName into productNames, in the same order. The adapter draws rows from productNames, and
 * the click handler reads billerArray at the same index, so the two lists must stay parallel. The
 * "trType" extra picks the target activity and the header title. That one targetIntent is reused
 * for every tap, with new biller extras each time.
 */
package com.elrobex.mobilebanking.digibank;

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

import com.elrobex.mobilebanking.digibank.Activities.EducationActivity;
import com.elrobex.mobilebanking.digibank.Activities.PdamActivity;
import com.elrobex.mobilebanking.digibank.Activities.TaxActivity;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.BillerApi;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Retrofit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillerListActivity extends BaseMenuActivity {
    ListView listView;
    String trType, selectedName;
    ArrayList<String> productNames;
    JSONArray billerArray;
    Retrofit apiClient;
    Intent targetIntent;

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
    protected int getLayoutResId() {
        return R.layout.activity_biller_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires intent extras that include "trType". A null trType makes the switch below
        // throw.
        trType = getIntent().getExtras().getString("trType");

        listView = findViewById(R.id.list_menu);
        final BillerAdapter adapter = new BillerAdapter();
        productNames = new ArrayList<>();

        // If the extra is missing or is not a JSON array, a toast shows the error and the adapter
        // is never set, so the list stays empty.
        try {
            String billerData = getIntent().getExtras().getString("jsonBiller");
            billerArray = new JSONArray(billerData);
            // Visits every index from 0 to length minus 1. An element without "productName"
            // throws, which stops the loop and skips setAdapter.
            for (int i = 0; i <= billerArray.length() - 1; i++) {
                JSONObject jObject = billerArray.getJSONObject(i);
                productNames.add(jObject.get("productName").toString());
            }

            listView.setAdapter(adapter);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        apiClient = ApiUtils.createApiClient();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        // Maps the trType code to a screen and a title. For example, "80" gives PdamActivity with
        // "PDAM", and any code not listed falls back to TelkomActivity with "Telkom".
        switch (trType) {
            case "8c" :
                progressDialog.dismiss();
                targetIntent = new Intent(getApplicationContext(), TaxActivity.class);
                selectedName = "Pajak Daerah";
                break;
            case "85" :
                progressDialog.dismiss();
                targetIntent = new Intent(getApplicationContext(), EducationActivity.class);
                selectedName = "Pendidikan";
                break;
            case "ph" :
                progressDialog.dismiss();
                targetIntent = new Intent(getApplicationContext(), HpActivity.class);
                selectedName = "HP Pasca Bayar";
                break;
            case "pi" :
                progressDialog.dismiss();
                targetIntent = new Intent(getApplicationContext(), InternetActivity.class);
                selectedName = "Internet";
                break;
            case "pt" :
                progressDialog.dismiss();
                targetIntent = new Intent(getApplicationContext(), TelkomActivity.class);
                selectedName = "Telkom";
                break;
            case "pv" :
                progressDialog.dismiss();
                targetIntent = new Intent(getApplicationContext(), TvActivity.class);
                selectedName = "TV";
                break;
            case "80" :
                progressDialog.dismiss();
                targetIntent = new Intent(getApplicationContext(), PdamActivity.class);
                selectedName = "PDAM";
                break;
            default:
                progressDialog.dismiss();
                targetIntent = new Intent(getApplicationContext(), TelkomActivity.class);
                selectedName = "Telkom";
                break;
        }

        // Works here because super.onCreate has already bound menuTitle.
        setMenuTitle(selectedName);

        BillerApi billerService = apiClient.create(BillerApi.class);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Disables the list for 3 seconds so a quick second tap cannot start the screen
                // twice.
                disableViewTemporarily(listView);
                progressDialog.show();
                try {
                    progressDialog.dismiss();
                    // Position i indexes billerArray directly because each row was built from
                    // productNames in array order. Only entries with "productCode" launch the
                    // screen. A missing billerCode or productName throws, and the empty catch then
                    // leaves the tap with no effect.
                    JSONObject jObject = billerArray.getJSONObject(i);
                    if (jObject.has("productCode")) {
                        targetIntent.putExtra("billerCode", jObject.getString("billerCode"));
                        targetIntent.putExtra("productCode", jObject.getString("productCode"));
                        targetIntent.putExtra("productName", jObject.getString("productName"));
                        startActivity(targetIntent);
                    }
                } catch (Exception ex) {
                    // do nothing
                }
            }
        });
    }

    /**
     * Row adapter over productNames. getItem returns null and getItemId returns 0, so click
     * handling must look up data by position itself.
     */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh list_menu_pembayaran row is inflated for each position, and idTitle is set
            // to that product's name.
            View v = getLayoutInflater().inflate(R.layout.list_menu_pembayaran, null);
            TextView textView = v.findViewById(R.id.idTitle);
            textView.setText(productNames.get(position));
            return v;
        }
    }
}
