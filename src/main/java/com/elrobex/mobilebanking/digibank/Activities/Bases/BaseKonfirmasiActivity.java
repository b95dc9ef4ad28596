/*
 * Shows a key/value list from the intent as a confirmation or a receipt screen, returns the user's
 * choice to the caller, and can print the list over Bluetooth. onCreate reads the extras and picks
 * the layout; the purchase_pln_menu title gets an amount spinner and a computed total. It then
 * fills the list from the "list_data" JSON array and wires the cancel, next and print buttons. The
 * print button sets up a Bluetooth adapter, takes the last bonded device as the target, and calls
 * printReceipt, which lays out dataArray rows through formatLine or, in "pln" mode, through
 * buildReceiptText. startDiscovery and discoveryReceiver share scannedDevices, progressDialog and
 * the scanning flag, and onDestroy reads that flag; extending Idle adds the idle logout timer.
 */
package com.elrobex.mobilebanking.digibank.Activities.Bases;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.a_2;
import com.elrobex.mobilebanking.digibank.Adapters.KeyValueAdapter;
import com.elrobex.mobilebanking.digibank.model.PairSetter;
import com.elrobex.mobilebanking.hansonmitra.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseKonfirmasiActivity extends Idle {

    private Button cancelButton, nextButton;
    private LinearLayout printButton;
    private ListView infoList;
    /**
     * Rows of the screen and of the printed receipt, each a JSON object with "key" and "value"; it
     * stays null when "list_data" does not parse.
     */
    private JSONArray dataArray;
    private Bundle intentExtras;
    private TextView titleView, nextTitleView;
    private TextView iconView, headerView, feeView, amountView;
    /**
     * Scratch buffer for both print paths: the "pln" path builds it whole, while the other path
     * overwrites it for each row.
     */
    private String printText;
    Spinner amountSpinner;
    /**
     * selectedAmount stays null until the spinner reports a selection, and that decides whether
     * the next button adds "buyingOption" to its result.
     */
    String feeText, totalText, selectedAmount;
    Double feeAmount, amount, totalAmount;

    BluetoothLeScanner leScanner;
    List<PairSetter> scannedDevices;
    private ProgressDialog progressDialog;

    private ArrayList<String> deviceNames;
    /**
     * Set by hasBondedPrinter; printReceipt passes deviceAddress to a_2.a.
     */
    String deviceName, deviceAddress;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Set only by startDiscovery, the one place the receiver is registered, so onDestroy cancels
     * and unregisters only when it is true.
     */
    private boolean scanning = false;
    private BluetoothAdapter bluetoothAdapter;
    ImageView backImage;
    Context context;

    /**
     * Shows an indeterminate progress dialog, subscribes discoveryReceiver to found-device and
     * discovery-finished broadcasts, then starts classic discovery; the receiver hides the dialog
     * when the finished broadcast arrives.
     */
    private void startDiscovery() {

        progressDialog = ProgressDialog.show(this, "Proses", "Scanning device", true);

        IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(this.discoveryReceiver, intent);
        intent = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(this.discoveryReceiver, intent);
        // getDefaultAdapter is static, so this call does not depend on the field's current value.
        bluetoothAdapter = bluetoothAdapter.getDefaultAdapter();

        //device is still discovering.
        if (bluetoothAdapter.isDiscovering()) {
            // A running discovery is cancelled and the dialog dismissed before the new discovery
            // below starts.
            bluetoothAdapter.cancelDiscovery();
            progressDialog.dismiss();
        }

        bluetoothAdapter.startDiscovery();
        scanning = true;

    }

    /**
     * Handles both broadcasts registered in startDiscovery; scannedDevices holds each device's
     * name as first and its address as second.
     */
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver()
    {
        @Override public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Found devices are added to scannedDevices and shown in a toast.
                PairSetter foundDevice = new PairSetter();
                foundDevice.setSecond(device.getAddress());
                foundDevice.setFirst(device.getName());
                scannedDevices.add(foundDevice);

                Toast.makeText(getApplicationContext(), "has found " + device.getName(), Toast.LENGTH_LONG).show();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // The finished broadcast shows the whole collected list as text and hides the
                // progress dialog.
                Toast.makeText(getApplicationContext(), scannedDevices.toString(), Toast.LENGTH_LONG).show();
                progressDialog.hide();
            }
        }
    };



    /**
     * Builds a two-column text from dataArray: the key left-aligned in 20 columns, a space, then
     * the value right-aligned in 20 columns.
     */
    private void buildReceiptText() {
        this.printText = "";

        for(int n = 0; n <= this.dataArray.length(); ++n) {
            try {
                JSONObject item = this.dataArray.getJSONObject(n);
                String value = item.getString("value");
                // Example: a 25-character value gives two lines, first the padded key with the
                // value's first 20 characters, then its last 5 characters right-aligned in 20
                // columns; a remainder over 20 characters is not wrapped again.
                if(value.length() > 20) {
                    this.printText += String.format("%-20s %20s", new Object[]{item.getString("key"), value.substring(0, 20)}) + "\n";
                    this.printText += String.format("%20s", new Object[]{value.substring(20, value.length())}) + "\n";
                } else {
                    this.printText += String.format("%-20s %20s", new Object[]{item.getString("key"), value}) + "\n";
                }
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Prints the header, the title, the rows and, outside "pln" mode, a footer through a_2, or
     * shows a connection error dialog.
     */
    private void printReceipt() {
        android.support.v7.app.AlertDialog.Builder builder;
        // The receipt is printed, and the method returns, only when a_2.a(deviceAddress) is true
        // and a_2.b() is false; both other outcomes end at the dialog at the bottom.
        if(!a_2.a(deviceAddress)) {
            a_2.a();
            builder = new android.support.v7.app.AlertDialog.Builder(this);
        } else {
            if(!a_2.b()) {
                byte[] textMode = new byte[]{(byte) 27, (byte) 33, (byte) 0};
                byte[] MESSAGE = new byte[]{(byte) 27, (byte) 33, (byte) 0};
                byte[] alignCenter = new byte[]{(byte) 27, (byte) 97, (byte) 1};
                byte[] alignLeft = new byte[]{(byte) 27, (byte) 97, (byte) 0};
                a_2.f();
                // MESSAGE[2] is 0, so each OR starts from 0 instead of adding to the previous
                // value: 0 | 81 gives 81 here, and 0 | 1 gives 1 further down.
                textMode[2] = (byte)(MESSAGE[2] | 81);
                a_2.a(alignCenter, alignCenter.length);
                a_2.a(textMode, textMode.length);
                a_2.b("BANK MERANTI LAKU PANDAI\n");
                a_2.a(textMode, textMode.length);
                a_2.b("\n");
                // When the title equals this fixed string, the starred title line is left out.
                if (!this.titleView.getText().toString().equals("BANK MERANTI")) {
                    a_2.b("**"+  this.titleView.getText().toString() +  "**\n\n");
                }

                textMode[2] = (byte)(MESSAGE[2] | 1);
                a_2.a(textMode, textMode.length);
                // The "print" extra must be present, otherwise this throws. For "pln" the rows are
                // built into printText and printed without the footer.
                if(this.getIntent().getExtras().getString("print").equals("pln")) {
                    this.buildReceiptText();
                    a_2.b(this.printText);
                    a_2.g();
                    a_2.d();
                } else {
                    // Each row is written on its own, with alignment set per row, so headings and
                    // key/value lines can mix.
                    for(int n = 0; n <= this.dataArray.length() - 1; ++n) {
                        this.printText = "";
                        String columnPadder = "";

                        try {
                            JSONObject item = this.dataArray.getJSONObject(n);
                            // A row whose trimmed value is empty is treated as a heading: only its
                            // key prints, centred. Other rows go through formatLine and print
                            // left-aligned.
                            if (!item.getString("value").trim().equals("") && item.getString("value").trim() != null) {
                                String key = item.getString("key").trim();
                                String value = item.getString("value").trim();
                                columnPadder = columnPadder + this.formatLine(key, value);
                                a_2.a(alignLeft, alignLeft.length);
                            } else {
                                String key = item.getString("key").trim();
                                columnPadder = columnPadder +  key  +  "\n" ;
                                a_2.a(alignCenter, alignCenter.length);
                            }

                            this.printText = columnPadder;
                            a_2.b(this.printText);
                        } catch (Exception ex) {
                        }

                        // The footer sits outside the try and is tied to the last index, so it
                        // prints once after every row, even when that row failed.
                        if(n == this.dataArray.length() - 1) {
                            a_2.b( "\n\n");
                            textMode[2] = (byte)(MESSAGE[2] | 16);
                            a_2.a(alignCenter, alignCenter.length);
                            a_2.b("Terima Kasih\n");
                            a_2.b("Telah Menggunakan Layanan \n");
                            a_2.b("BANK MERANTI \n");
                            a_2.b("LAKU PANDAI \n");
                            a_2.b("\n\n\n");
                            a_2.b("\r");
                            a_2.g();
                            a_2.d();
                        }
                    }
                }

                return;
            }

            builder = new android.support.v7.app.AlertDialog.Builder(this);
        }

        // Reached when the device check fails or a_2.b() is true.
        builder.setTitle("Pesan").setMessage("Tidak bisa koneksi dengan device").setNeutralButton("Tutup", null).show();
    }


    /**
     * Word-wraps the key into chunks of up to 15 characters and the value into chunks of up to 25,
     * then pairs them row by row as 41-character lines. Example: "Nomor Pelanggan Anda" / "123"
     * gives key chunks " Nomor" and "Pelanggan Anda" (" Nomor Pelanggan" is 16), so row one is
     * "Nomor" with "123" right-aligned and row two is "Pelanggan Anda" alone.
     */
    public String formatLine(String k, String v) {
        String baris = "";
        String str1 = "";
        String spl[] = k.trim().split(" ");
        String spl2[] = v.trim().split(" ");

        List<String> kl = new ArrayList<>();
        List<String> vl = new ArrayList<>();

        String text = "";

        // text starts empty, so the first chunk carries a leading space that counts toward the
        // limit; it is trimmed when the row is formatted.
        for(int n = 0;n<=spl.length-1;n++){
            String tmp = text + " " + spl[n];
            if(tmp.length()  <= 15){
                text = text + " " + spl[n];
            }else{
                kl.add(text);
                text = spl[n];
            }
        }
        kl.add(text);

        for(int n = 0;n<=spl2.length-1;n++){
            String tmp = str1 + " " + spl2[n];
            if(tmp.length()  <= 25){
                str1 = str1 + " " + spl2[n];
            }else{
                vl.add(str1);
                str1 = spl2[n];
            }
        }
        vl.add(str1);

        // Rows continue until both lists run out, and the shorter side prints blank; words longer
        // than the limit are not split and run past their column.
        for(int n=0;((kl.size()>n) || (vl.size()>n));n++){
            String text1 = "";
            String str2 = "";

            if(kl.size()>n){
                text1 = kl.get(n);
            }

            if(vl.size()>n){
                str2 = vl.get(n);
            }

            baris =baris + String.format("%-15s %25s", new Object[]{text1.trim(), str2.trim()}) + "\n";

        }
        vl.add(str1);
        return baris;
    }

    /**
     * Any bonded device counts, printer or not, and the set's iteration order decides which device
     * is last; returns false when nothing is bonded.
     */
    public Boolean hasBondedPrinter() {
        Set pairedDevices = bluetoothAdapter.getBondedDevices();
        Boolean hasBonded = false;
        if(pairedDevices.size() > 0) {
            // Keep the name and address of the last paired device.
            Iterator iterator = pairedDevices.iterator();

            while(iterator.hasNext()) {
                BluetoothDevice device = (BluetoothDevice)iterator.next();
                deviceName = device.getName();
                deviceAddress = device.getAddress();
                hasBonded = true;
            }
        }

        return hasBonded;
    }

    /**
     * How the print button gets the adapter on API 21 and later: through BluetoothManager, keeping
     * the LE scanner in leScanner.
     */
    public void initLeScanner() {
        bluetoothAdapter = ((BluetoothManager)this.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        leScanner = bluetoothAdapter.getBluetoothLeScanner();

    }

    public void initDefaultAdapter() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    }

    /**
     * Only REQUEST_ENABLE_BT (2) with RESULT_OK starts discovery; every other result is ignored
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_ENABLE_BT:
                if (resultCode == RESULT_OK) {
                    startDiscovery();
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "title", "type" and "list_data" extras are needed; Bundle.getString returns null for
        // a missing key, so a missing "title" or "type" throws in the comparisons below.
        intentExtras = this.getIntent().getExtras();
        // Only the PLN purchase layout has the amount spinner.
        if(intentExtras.getString("title").equals(this.getResources().getString(R.string.purchase_pln_menu))) {
            setContentView(R.layout.activity_konfirmasi_pln);
            feeView = (TextView) findViewById(R.id.feeAmount);
            amountSpinner = (Spinner) findViewById(R.id.amountList);
            amountView = (TextView) findViewById(R.id.totalAmount);
            feeText = intentExtras.getString("fee");
            feeView.setText(feeText);

            ArrayAdapter<String> nomorAdapter = new ArrayAdapter<>(this, R.layout.custom_dropdown_list, intentExtras.getStringArray("list_amount"));
            amountSpinner.setAdapter(nomorAdapter);

            amountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Example: choosing "20,000" with fee "2,500" strips the commas and gives
                    // 20000 + 2500 = 22500, shown as "22,500"; no selection counts as "0".
                    selectedAmount = amountSpinner.getSelectedItem() == null ? "0" : amountSpinner.getSelectedItem().toString();

                    amount  = Double.parseDouble(selectedAmount.replaceAll(",",""));
                    feeAmount = Double.parseDouble(feeText.replaceAll(",",""));

                    totalAmount = amount+feeAmount;
                    totalText = String.format("%,.0f",totalAmount);
                    amountView.setText(totalText);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } else {
            setContentView(R.layout.activity_konfirmasi);
        }

        context=this;
        infoList = (ListView) findViewById(R.id.infoList);
        cancelButton = (Button) findViewById(R.id.cancel);
        nextButton = (Button) findViewById(R.id.lanjut);
        // A Button is a TextView, so the next button itself receives the home icon in receipt
        // mode.
        iconView = nextButton;
        printButton = (LinearLayout) findViewById(R.id.print);
        titleView = (TextView) findViewById(R.id.title);
        headerView = (TextView) findViewById(R.id.titleHeader);
        backImage = (ImageView) findViewById(R.id.imBack);
        nextTitleView = (TextView) findViewById(R.id.nextTitle);

        titleView.setText(intentExtras.getString("title"));
        // Receipt mode hides cancel and turns next into Home with printing enabled; Konfirm hides
        // printing; any other type keeps the layout's defaults.
        if(intentExtras.getString("type").equals("Receipt")){

            headerView.setText("Receipt");
            nextTitleView.setText("Home");
            printButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);

            iconView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_home_16),null,null,null);
        } else if(intentExtras.getString("type").equals("Konfirm")) {
            headerView.setText("Konfirmasi");
            printButton.setVisibility(View.GONE);
        }

        try {
            // A parse failure is swallowed, which leaves dataArray null for the adapter and for
            // printing.
            dataArray = new JSONArray(intentExtras.getString("list_data"));
        } catch (Exception e) {
        }

        infoList.setAdapter(new KeyValueAdapter(this, dataArray));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                setResult(RESULT_CANCELED, result);
                finish();
            }
        });
        // The result carries "buyingOption" only after the spinner has reported a selection.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                if(selectedAmount != null){
                    result.putExtra("buyingOption", selectedAmount);
                }
                setResult(RESULT_OK, result);
                finish();
            }
        });
        deviceNames = new ArrayList<>();
        scannedDevices = new ArrayList<>();

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches set bluetoothAdapter, which hasBondedPrinter reads next.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    initLeScanner();
                } else {
                    initDefaultAdapter();
                }
                // With no bonded device, the user is asked to pair a Bluetooth printer, and
                // nothing prints.
                if(hasBondedPrinter() == true) {
                    printReceipt();
                } else {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                    builder.setMessage("Mohon sambungkan dengan bluetooth printer")
                            .setTitle("Informasi!")
                            .show();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this check, a screen that never scanned would unregister a receiver it never
        // registered.
        if (scanning) {
            bluetoothAdapter.cancelDiscovery();
            unregisterReceiver(discoveryReceiver);
        }
    }




}
