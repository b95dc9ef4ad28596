/*
 * Lists the bill types from AppConstants.billTypes. A tap either opens a dedicated PLN input
 * screen or asks the biller service for the products of the chosen type. The click handler maps
 * the row position to a trType code and sends it, together with the device key, account name and
 * encrypted agentId, through BillerApi.getBillerProduct. On success it forwards the product JSON
 * and trType to BillerListActivity. A modal loading dialog covers the request, and the list is
 * disabled for three seconds after each tap.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import org.json.JSONObject;

public class PaymentActivity extends BaseMenuActivity {

    ListView menuList;
    /**
     * Row order here decides which position maps to which trType in the click handler. Reordering
     * billTypes therefore changes the requests sent.
     */
    String[] menuTitles = AppConstants.billTypes;
    String trType;
    Retrofit apiClient;

    /**
     * Disables the view at once and re-enables it 3000 ms later through a Handler bound to the
     * calling thread's looper. It always returns true.
     */
    public static final boolean disableButtonBriefly(View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 3000);
        return true;
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.activity_payment;
    }

    /**
     * One row per bill title. getItem and getItemId carry no data, so the click listener relies
     * only on the position.
     */
    class MenuAdapter extends BaseAdapter {
        public int getCount() {
            return menuTitles.length;
        }

        ;

        public Object getItem(int pos) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        ;

        public View getView(int position, View convertView, ViewGroup parent) {

            // clone a new layout and add values
            LayoutInflater lif = getLayoutInflater();
            // Inflates a new row for every position and sets only its title text.
            View rowView = lif.inflate(R.layout.list_menu_pembayaran, null);

            TextView txtView = (TextView) rowView.findViewById(R.id.idTitle);
            txtView.setText(menuTitles[position]);
            return rowView;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuList = (ListView) findViewById(R.id.list_menu);
        MenuAdapter a = new MenuAdapter();
        menuList.setAdapter(a);
        apiClient = ApiUtils.createApiClient();

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blocks the whole list for three seconds. The dialog below cannot be cancelled,
                // so it stays up until the request ends or a direct screen opens.
                disableButtonBriefly(menuList);
                final ProgressDialog waitDialog = new ProgressDialog(PaymentActivity.this);
                waitDialog.setIndeterminate(true);
                waitDialog.setMessage("Loading...");
                waitDialog.setCancelable(false);
                waitDialog.show();

                // "pt" is the fallback for positions without a case, such as index 6 (Telkom).
                trType = "pt";
                // Positions 2 and 5 dismiss the dialog and return before any request, opening
                // PlnActivity and PlnNonTagActivity respectively. Every other position, including
                // any beyond 8, keeps a trType and goes on to the biller request. For example,
                // position 3 sends trType "80".
                switch (position) {
                    case 0:
                        trType = "ph";
                        break;
                    case 1:
                        trType = "pi";
                        break;
                    case 2:
                        waitDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), PlnActivity.class);
                        startActivity(intent);
                        return;
                    case 3:
                        trType = "80";
                        break;
                    case 4:
                        trType = "pv";
                        break;
                    case 5:
                        waitDialog.dismiss();
                        intent = new Intent(getApplicationContext(), PlnNonTagActivity.class);
                        startActivity(intent);
                        return;
                    case 7:
                        trType = "85";
                        break;
                    case 8:
                        trType = "8c";
                        break;
                }

                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("trType", trType);

                // The device key, the account name from the UserConfigurations application object
                // and the decrypted agentId are passed as separate arguments. trType travels in
                // the parameter map.
                apiClient.create(BillerApi.class)
                        .getBillerProduct(ApiUtils.getDeviceKey(getApplicationContext()),
                                ((UserConfigurations) getApplication()).getAccountName(),
                                EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()), requestParams)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> pendingRequest, Response<String> response) {
                                waitDialog.dismiss();
                                // A null body is replaced by the text "NULL Response", so the
                                // error check and parsing below always receive a string.
                                String responseBody = (response.body() == null) ? "NULL Response" : response.body().toString();
                                try {
                                    // handleErrorResponse decides whether the body counts as a
                                    // success. When it returns false, this callback does nothing
                                    // more.
                                    boolean success = ApiUtils.handleErrorResponse(responseBody, getApplicationContext());
                                    if (success) {
                                        // The body is handled either as an object with a
                                        // "billerProduct" member or as a bare array. Both paths
                                        // give BillerListActivity the same "jsonBiller" and
                                        // "trType" extras. An object without "billerProduct" ends
                                        // quietly and opens no screen.
                                        String jsonType = ApiUtils.getJsonType(responseBody);
                                        Intent intent;
                                        if (jsonType.equals("JSONObject")) {
                                            JSONObject resultBiller = new JSONObject(responseBody);
                                            if (!resultBiller.has("billerProduct")) {
                                                return;
                                            }
                                            intent = new Intent(getApplicationContext(), BillerListActivity.class);
                                            intent.putExtra("jsonBiller", resultBiller.getString("billerProduct"));
                                            // trType is read from the field when the response
                                            // arrives, not captured at tap time.
                                            intent.putExtra("trType", trType);
                                            startActivity(intent);
                                        } else {
                                            JSONArray billerList = new JSONArray(responseBody);
                                            intent = new Intent(getApplicationContext(), BillerListActivity.class);
                                            intent.putExtra("jsonBiller", billerList.toString());
                                            intent.putExtra("trType", trType);
                                            startActivity(intent);
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Parse failures, such as a body that is valid neither as an
                                    // object nor as an array, show the exception message as a
                                    // toast.
                                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> pendingRequest, Throwable throwable) {
                                // Network or conversion failures show the throwable's message and
                                // close the dialog so the screen can be used again.
                                Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                waitDialog.dismiss();
                            }
                        });
            }
        });
    }
}
