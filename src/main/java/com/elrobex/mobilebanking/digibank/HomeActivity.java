/*
 * Shows the balance and product name from HomeApi.inquireBalance, plus the user name, branch code
 * and stored device id from UserConfigurations. It also offers entries to the transfer, payment,
 * mutasi, purchase and settings screens. onCreate sends the first balance request, then looks up
 * the views and wires the click handlers. The refresh icon repeats the inquiry after a 3-second
 * delay and updates only the balance. Both the back key and the logout icon ask for confirmation
 * before ApiUtils.logout runs.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.api.HomeApi;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONObject;

public class HomeActivity extends Idle {

    TextView balanceText;
    TextView nameText;
    TextView phoneText;

    /**
     * Menu rows. Each one opens its activity with the slide_up_info enter animation while this
     * screen stays unchanged underneath.
     */
    LinearLayout transferMenu, paymentMenu, mutasiMenu, purchaseMenu;

    TextView accountNumberText;

    ImageView settingsButton;

    Retrofit retrofit;
    /**
     * Shown by the refresh icon and hidden in both callbacks of the refresh request. The first
     * inquiry in onCreate does not use it.
     */
    ProgressDialog progressDialog;
    String userName;
    /**
     * Holds the branch code from UserConfigurations, and phoneText displays it.
     */
    String userPhone;
    HomeApi bankApi;
    ImageView logoutButton;
    TextView productLabel;
    ImageView refreshButton;

    @Override
    public void onBackPressed() {
        // Back does not close the screen; it asks for logout confirmation, and OK calls
        // ApiUtils.logout.
        new AlertDialog.Builder(this).setTitle("").setMessage(R.string.alert_confirm_logout).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiUtils.logout(getApplicationContext());
            }
        })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    // Empty handler: the dialog closes and the screen stays open.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");

        retrofit = ApiUtils.createApiClient();

        userName = ((UserConfigurations) this.getApplication()).getUserName();
        userPhone = ((UserConfigurations) this.getApplication()).getBranchCode();
        bankApi = retrofit.create(HomeApi.class);
        // This request starts before the views below are looked up. The callback arrives later on
        // the main thread, so balanceText and productLabel are assigned by then.
        bankApi.inquireBalance(ApiUtils.getDeviceKey(getApplicationContext()), ((UserConfigurations) getApplication()).getAccountName(), EncryptedPrefs.readEncryptedPref("agentId", this.getApplicationContext()), ((UserConfigurations) getApplication()).getBranchCode()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> pendingRequest, Response<String> response) {
                String responseBody = (response.body() == null) ? "NULL Response" : response.body().toString();
                try {
                    // The body is parsed before handleResponseError runs. Text that is not a JSON
                    // object, including the "NULL Response" placeholder, goes straight to the
                    // catch and shows the parse message as a toast.
                    JSONObject realResponse = new JSONObject(responseBody);
                    if (ApiUtils.handleResponseError(responseBody, getApplication())) {
                        // The balance is shown exactly as received after the "Rp. " prefix, with
                        // no number formatting.
                        String balance = "Rp. " + realResponse.getString("balance");
                        String product = "Saldo " + realResponse.getString("productName");
                        balanceText.setText(balance);
                        productLabel.setText(product);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // With no failure handling, the balance and product label keep whatever the layout
            // shows.
            @Override
            public void onFailure(Call<String> pendingRequest, Throwable t) {
            }
        });

        balanceText = (TextView) findViewById(R.id.saldo);
        productLabel = (TextView) findViewById(R.id.saldoLabel);
        nameText = (TextView) findViewById(R.id.nameInfo);
        nameText.setText(userName);
        phoneText = (TextView) findViewById(R.id.phoneInfo);
        phoneText.setText(userPhone);
        accountNumberText = (TextView) findViewById(R.id.accountNumber);
        // The accountNumber view shows the device id stored in UserConfigurations.
        accountNumberText.setText(((UserConfigurations) getApplication()).getStoredDeviceId());
        transferMenu = (LinearLayout) findViewById(R.id.transferMenu);
        paymentMenu = (LinearLayout) findViewById(R.id.pembayaranLayout);
        mutasiMenu = (LinearLayout) findViewById(R.id.mutasiMenu);
        purchaseMenu = (LinearLayout) findViewById(R.id.pembelian);
        settingsButton = (ImageView) findViewById(R.id.image_settings);
        logoutButton = (ImageView) findViewById(R.id.logout);
        refreshButton = (ImageView) findViewById(R.id.img_refresh);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog appears at once, but the request is sent only after the 3000 ms delay
                // below.
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bankApi.inquireBalance(ApiUtils.getDeviceKey(getApplicationContext()), ((UserConfigurations) getApplication()).getAccountName(), EncryptedPrefs.readEncryptedPref("agentId", getApplicationContext()), ((UserConfigurations) getApplication()).getBranchCode()).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> pendingRequest, Response<String> response) {
                                // Hiding first removes the dialog even when the parse below
                                // throws.
                                progressDialog.hide();
                                String responseBody = (response.body() == null) ? "NULL Response" : response.body().toString();
                                try {
                                    // Unlike the first inquiry, handleResponseError checks the
                                    // body before parsing. Only the balance is refreshed;
                                    // productLabel keeps its first value.
                                    if (ApiUtils.handleResponseError(responseBody, getApplication())) {
                                        JSONObject responseObject = new JSONObject(responseBody);
                                        String balance = "Rp. " + responseObject.getString("balance");
                                        balanceText.setText(balance);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> pendingRequest, Throwable t) {
                                // A failed refresh only hides the dialog, and the old balance
                                // stays on screen.
                                progressDialog.hide();
                            }
                        });
                    }
                }, 3000);

            }
        });

        transferMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TransferBpdBaliActivity.class);
                startActivity(intent);
                // Called right after startActivity, this sets the animation for this switch:
                // slide_up_info for the incoming screen and no_change for this one.
                overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
            }
        });

        purchaseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PurchaseActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
            }
        });


        paymentMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
            }
        });

        mutasiMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MutasiActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens with the default transition, unlike the menu rows.
                Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirmation as onBackPressed, but it uses literal "Ok" and "Cancel" labels
                // instead of string resources.
                new AlertDialog.Builder(HomeActivity.this).setTitle("").setMessage(R.string.alert_confirm_logout).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiUtils.logout(getApplicationContext());
                    }
                })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });
    }
}
