/*
 * Shows the list of top-up types and routes each tap. Position 1 opens the prepaid purchase screen
 * directly. Every other position asks the biller API for its products with trType "92" and passes
 * a valid product list, as raw JSON with the same trType, to the biller list screen. The list is
 * disabled for three seconds on each tap, and a spinner covers the request until it answers or
 * fails.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Activities.BillerListPurchaseActivity;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.Utils.AppConstants;
import com.elrobex.mobilebanking.digibank.api.BillerApi;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.HashMap;

import org.json.JSONArray;

public class PurchaseActivity extends BaseMenuActivity {

    ListView menuList;
    String[] menuItems;
    Retrofit retrofit;

    /**
     * Disables the view now, re-enables it through a Runnable posted 3000 ms later, and always
     * returns true.
     */
    public static final boolean disableForMoment(View viewInput) {
        final View v = viewInput;
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                v.setEnabled(true);
            }
        }, 3000);
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchase;
    }

    ImageView backButton;

    ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Mohon Tunggu");

        // This dialog, not loadingDialog, is the one shown and dismissed around the product
        // request.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setIndeterminate(true);
        loading.setMessage("Loading...");
        loading.setCancelable(false);


        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen with a slide-down exit animation instead of opening another
                // one.
                finish();
                overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
            }
        });

        // Row labels come from AppConstants.topupTypes. A row's position is the index used both by
        // MenuAdapter and by the switch in the click handler.
        menuItems = AppConstants.topupTypes;
        menuList = (ListView) findViewById(R.id.list_menu);

        menuList.setAdapter(new MenuAdapter());
        retrofit = ApiUtils.createApiClient();
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                disableForMoment(menuList);
                loading.show();
                Intent intent = null;
                // Set before the switch, so any position other than 1 sends "92". Case 0 sets the
                // same value again.
                transactionType = "92";
                HashMap<String, String> params = new HashMap<>();
                switch (position) {
                    // Position 1 opens the prepaid purchase screen without any request, and
                    // returning here skips the product call. SINGLE_TOP reuses that screen if it
                    // is already on top.
                    case 1:
                        loading.dismiss();
                        intent = new Intent(getApplicationContext(), PlnPurchaseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        return;
                    case 0:
                        transactionType = "92";
                        break;
                }
                params.put("trType", transactionType);
                // The BillerApi proxy is created on each tap from the shared Retrofit client. The
                // body has only the trType field.
                Call<String> productCall = retrofit.create(BillerApi.class).getBillerProduct(ApiUtils.getDeviceKey(getApplicationContext()),
                        ((UserConfigurations) getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()),
                        params
                );
                productCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        loading.dismiss();
                        // An empty body becomes "NULL Response", which cannot parse as an array.
                        String dataResponse = response.body() == null ? "NULL Response" : response.body().toString();
                        try {
                            // The JSONArray parse throws on a non-array body, so the list screen
                            // opens only for a valid array; parse failures are shown as a toast.
                            if (ApiUtils.handleErrorResponse(dataResponse, getApplicationContext())) {
                                // Parsed only to make sure the response is a biller list
                                JSONArray dataBiller = new JSONArray(dataResponse);

                                Intent intent = new Intent(getApplicationContext(), BillerListPurchaseActivity.class);
                                // The raw reply text is passed on, not the parsed array, together
                                // with the trType the request used.
                                intent.putExtra("jsonBiller", dataResponse.toString());
                                intent.putExtra("trType", transactionType);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure closes the dialog and shows its message.
                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        loading.dismiss();
                    }

                });

            }
        });
    }

    /**
     * Read inside the response callback, so it holds the value set by the tap that started the
     * request. Every tap sets it before enqueuing.
     */
    String transactionType;


    /**
     * Adapter over menuItems: one row per entry, with no item objects and every id 0.
     */
    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuItems.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and sets its title to the entry at the same
            // position.
            View view = getLayoutInflater().inflate(R.layout.menu_list_simple, null);
            ((TextView) view.findViewById(R.id.idTitle)).setText(menuItems[position]);
            return view;
        }
    }
}
