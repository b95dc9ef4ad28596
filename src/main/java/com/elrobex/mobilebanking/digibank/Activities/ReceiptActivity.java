/*
 * Shows a finished transaction. The header text, icon and background are chosen from Intent
 * extras, and the detail rows come from the "list_data" JSON array through KeyValueAdapter. The
 * done button returns RESULT_OK and closes the screen. startBluetoothDiscovery registers
 * discoveryReceiver for found-device and discovery-finished broadcasts and then starts a scan. It
 * runs when request code 2 comes back with RESULT_OK; each found device is announced by toast.
 */
package com.elrobex.mobilebanking.digibank.Activities;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.digibank.Adapters.KeyValueAdapter;
import com.elrobex.mobilebanking.digibank.model.PairSetter;
import com.elrobex.mobilebanking.hansonmitra.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReceiptActivity extends Idle {
    /**
     * Disables the view and re-enables it 3000 ms later through a Handler on the calling thread's
     * looper; it always returns true.
     */
    public  static final boolean disableButtonBriefly(final View view) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 3000L);
        return true;
    }
    private TextView headerTitle, headerSubtitle;
    private ImageView checkIcon;
    private LinearLayout headerLayout;
    private Button doneButton;
    private Bundle extras;
    private ListView infoList;
    /**
     * Assigned only when a Bluetooth scan is started.
     */
    private BluetoothAdapter bluetoothAdapter;
    private JSONArray listData;
    /**
     * Set to true once startDiscovery has been requested.
     */
    private boolean discovering = false;
    private ProgressDialog progressDialog;
    Context context;
    private ArrayList<String> items;
    List<PairSetter> receiptItems;

    private void startBluetoothDiscovery() {
        progressDialog = ProgressDialog.show(this, "Proses", "Scanning device", true);

        // One receiver is registered under two filters, so it gets both the found-device and the
        // discovery-finished broadcasts.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(discoveryReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, filter);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A scan that is already running is cancelled first, so startDiscovery below begins a
        // fresh one.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
            progressDialog.dismiss();
        }
        // Discovery runs asynchronously; its results come back only through the broadcasts handled
        // in discoveryReceiver.
        bluetoothAdapter.startDiscovery();
        discovering = true;
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Only request code 2 with RESULT_OK starts discovery; any other code or result is
        // ignored.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    startBluetoothDiscovery();
                }
                break;
        }
    }

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For each device it builds a PairSetter, with the name as first and the address as
            // second, and toasts the name.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                PairSetter item = new PairSetter();
                item.setSecond(device.getAddress());
                item.setFirst(device.getName());
                receiptItems.add(item);
                Toast.makeText(getApplicationContext(), "has found "+device.getName(), Toast.LENGTH_LONG).show();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Toast.makeText(getApplicationContext(), receiptItems.toString(), Toast.LENGTH_LONG).show();
                progressDialog.hide();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        context = this;
        extras = getIntent().getExtras();
        infoList = (ListView) findViewById(R.id.infoList);

        doneButton = (Button) findViewById(R.id.selesai);

        checkIcon = (ImageView) findViewById(R.id.centang);
        headerSubtitle = (TextView) findViewById(R.id.title2);
        headerTitle = (TextView) findViewById(R.id.title);
        headerLayout = (LinearLayout) findViewById(R.id.bg_header);

        // The "titleHeader" text is shown first; the history branch below replaces it.
        headerTitle.setText(extras.getString("titleHeader"));

        setButtonTint(doneButton, android.support.v4.content.ContextCompat.getColorStateList(this, R.color.greenButton));


        // set header
        if (getIntent().getExtras().getString("title").toString().equals("History Detail")) {
            // Taken when the "title" extra equals "History Detail"; the history icon and
            // background then replace the defaults.
            headerTitle.setText("Histori Detail");
            headerTitle.setTextSize(16);
            checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.path3621));

            headerLayout.setBackground(getResources().getDrawable(R.drawable.group3022));
        }
        else {
            // set header
            if (extras.getString("centang").equals("Transfer")) {
                // The "centang" extra picks Transfer, Pembelian or Pembayaran styling; any other
                // value keeps the layout's own icon and background.
                checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.path3617));
                headerLayout.setBackground(getResources().getDrawable(R.drawable.group3019));
            } else if (extras.getString("centang").equals("Pembelian")) {
                checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.path3616));
                headerLayout.setBackground(getResources().getDrawable(R.drawable.group3021));
            } else if (extras.getString("centang").equals("Pembayaran")) {
                checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.path3615));
                headerLayout.setBackground(getResources().getDrawable(R.drawable.group3020));
            }

        }

        // populate list
        try {
            // listData is assigned before the index-8 check, so a short array such as five entries
            // is still listed even though the subtitle step throws. A missing or invalid
            // "list_data" leaves listData null.
            listData = new JSONArray(extras.getString("list_data"));
            // the subtitle is only set when the list has a ninth entry with a value
            listData.getJSONObject(8).getString("value");
            headerSubtitle.setText("Bukti Transaksi");

        } catch (Exception e) {
        }

        // The adapter gets whatever listData holds after the parsing step above.
        infoList.setAdapter(new KeyValueAdapter(this, listData));

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableButtonBriefly(doneButton);

                // Returns RESULT_OK, which is non-zero, so a caller that ignores result code 0
                // will act on this result.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        items = new ArrayList<>();
        receiptItems = new ArrayList<>();




    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        if (discovering) {
            bluetoothAdapter.cancelDiscovery();
            unregisterReceiver(discoveryReceiver);
        }
    }
}
