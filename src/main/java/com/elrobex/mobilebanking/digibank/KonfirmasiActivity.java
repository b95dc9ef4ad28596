/*
 * Shows a confirmation or receipt screen whose content comes entirely from the launching intent's
 * extras, and reports the user's choice back as an activity result. The "title" extra picks the
 * layout. The PLN purchase layout adds an amount spinner whose selection recomputes the total from
 * the "fee" extra, and every layout lists the "list_data" JSON rows with confirm and cancel
 * buttons. Confirm finishes with RESULT_OK and adds the chosen amount as "buyingOption" when one
 * was selected; cancel finishes with RESULT_CANCELED. Bluetooth discovery starts only when
 * onActivityResult receives request code 2 with RESULT_OK, and its receiver reports found devices
 * and the end of the scan as toasts.
 */
package com.elrobex.mobilebanking.digibank;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.digibank.Adapters.KeyValueAdapter;
import com.elrobex.mobilebanking.digibank.model.PairSetter;
import com.elrobex.mobilebanking.hansonmitra.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class KonfirmasiActivity extends Idle {
	private BluetoothAdapter bluetoothAdapter;
	private ArrayList<String> discoveredDevices;
	private boolean isDiscoveryStarted = false;

	Context context;
	private ListView infoListView;
	private TextView totalAmountView;
	private TextView feeAmountView;
	/**
	 * Stays null unless the PLN layout's spinner reports a selection, which is how the confirm
	 * handler decides whether to send "buyingOption".
	 */
	String selectedAmount;
	Double totalValue;
	Double amountValue;
	Double feeValue;
	String totalText;
	String feeText;

	Spinner amountSpinner;
	private ProgressDialog progressDialog;
	List<PairSetter> deviceList;

	private Bundle extras;
	private Button confirmButton;
	private Button cancelButton;
	private JSONArray listData;
	
    // Disables the view for three seconds to block repeated taps.
    public static final boolean disableViewTemporarily(final View view) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 3000);
        return true;
    }
	/**
	 * One receiver serves both discovery broadcasts; startBluetoothDiscovery registers it twice,
	 * once for each action filter.
	 */
	private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				// Pairs the device name as first with its hardware address as second.
				PairSetter data = new PairSetter();
				data.setSecond(device.getAddress());
				data.setFirst(device.getName());
				deviceList.add(data);

				Toast.makeText(
						getApplicationContext(),
						"has found " + device.getName(),
						Toast.LENGTH_LONG).show();

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				Toast.makeText(
						getApplicationContext(),
						deviceList.toString(),
						Toast.LENGTH_LONG).show();

				progressDialog.hide();
			}

		}
	};

	/**
	 * Any scan already running is cancelled first, so startDiscovery always begins a fresh scan
	 * after the receiver is registered.
	 */
	private void startBluetoothDiscovery() {
		progressDialog = ProgressDialog.show(this, "Proses", "Scanning device", true);
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(discoveryReceiver, filter);
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(discoveryReceiver, filter);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
			progressDialog.dismiss();
		}
		bluetoothAdapter.startDiscovery();
		isDiscoveryStarted = true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 2 is acted on, and only when the result is RESULT_OK; every other
		// result is ignored.
		switch (requestCode) {

		case 2:
			if (resultCode == RESULT_OK) {
				startBluetoothDiscovery();
			}
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();

		// Requires extras with a non-null "title"; a missing bundle or title makes this comparison
		// throw.
		if (extras.getString("title").equals(getResources().getString(R.string.purchase_pln_menu))) {
			setContentView(R.layout.activity_konfirmasi_pln);
			feeText = extras.getString("fee");
			amountSpinner = (Spinner) findViewById(R.id.amountList);
			totalAmountView = (TextView) findViewById(R.id.totalAmount);
			feeAmountView = (TextView) findViewById(R.id.feeAmount);

			feeAmountView.setText(feeText);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.custom_dropdown_list, extras.getStringArray("list_amount"));
			amountSpinner.setAdapter(adapter);
			amountSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Total shown is the selected amount (digits only) plus the fee.
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
						selectedAmount = amountSpinner.getSelectedItem() == null ? "0"
								: amountSpinner.getSelectedItem()
								.toString();
						// Strips every non-digit, so a selection like "Rp 100.000" becomes 100000.
						// With a fee text of "2,500" the total is 102500, shown as "102,500" by
						// %,.0f in a locale that groups digits with commas. A selection with no
						// digits leaves an empty string, which parseDouble rejects.
						amountValue = Double.parseDouble(selectedAmount.replaceAll("\\D", ""));
						feeValue = Double.parseDouble(feeText.replaceAll(",",""));
						totalValue = amountValue+feeValue;
						totalText = String.format("%,.0f", totalValue);
						totalAmountView.setText(totalText);
						}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		} else {
			setContentView(R.layout.activity_konfirmasi);
		}

		context = this;
		// Both layouts must provide these views, since they are looked up after either branch.
		infoListView  = (ListView) findViewById(R.id.infoList);
		cancelButton = (Button) findViewById(R.id.cancel);
		confirmButton = (Button) findViewById(R.id.lanjut);

		// "Receipt" hides cancel, so only the confirm button closes the screen; "Konfirm" keeps
		// both buttons.
		if (extras.getString("type").equals("Receipt")) {
			cancelButton.setVisibility(View.GONE);
		} else if (extras.getString("type").equals("Konfirm")){
		}

		// If "list_data" is absent or not a JSON array, the exception is swallowed and listData
		// keeps its null value before it is handed to the adapter.
		try {
			listData = new JSONArray(extras.getString("list_data"));
		} catch (Exception e) {

		}
		infoListView.setAdapter(new KeyValueAdapter(this,listData));

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableViewTemporarily(cancelButton);
				Intent intent = new Intent();

				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableViewTemporarily(confirmButton);
				Intent intent = new Intent();

				if(selectedAmount!=null){
					intent.putExtra("buyingOption", selectedAmount);
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		discoveredDevices = new ArrayList<String>();
		deviceList = new ArrayList<PairSetter>();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isDiscoveryStarted) {
			bluetoothAdapter.cancelDiscovery();
			unregisterReceiver(discoveryReceiver);
		}
	}
}
