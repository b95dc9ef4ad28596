package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.a.a.a.a_2;
import com.elrobex.mobilebanking.digibank.Activities.Bases.BaseKonfirmasiActivity;
import com.elrobex.mobilebanking.digibank.Activities.ReceiptActivity;
import com.elrobex.mobilebanking.digibank.prefs.ConfirmationNavigator;
import com.elrobex.mobilebanking.hansonmitra.R;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The confirmation and receipt screens, and printing the receipt. */
public class ConfirmationScreensTest extends AppTestBase {
    private static final String ROWS = "[{\"key\":\"Rekening Tujuan\",\"value\":\"0012345678\"},"
            + "{\"key\":\"Nominal\",\"value\":\"Rp 100.000\"}]";

    @Test
    public void confirmationAndReceiptReportTheChoiceToTheirCaller() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmationNavigator navigator = new ConfirmationNavigator(caller);
        navigator.startList(new JSONArray(ROWS));
        KonfirmasiActivity confirm = follow(KonfirmasiActivity.class);
        assertEquals("Rekening Tujuan|0012345678 Nominal|Rp 100.000", rows(confirm));
        click(confirm, R.id.lanjut);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertFalse(shadowOf(confirm).getResultIntent().hasExtra("buyingOption"));

        navigator.startList(new JSONArray(ROWS));
        KonfirmasiActivity second = follow(KonfirmasiActivity.class);
        click(second, R.id.cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        assertTrue(second.isFinishing());

        navigator.setType("Receipt");
        navigator.setSelection("Transfer");
        navigator.setHeaderTitle("Transfer Sesama");
        navigator.startList(new JSONArray(ROWS));
        ReceiptActivity receipt = follow(ReceiptActivity.class);
        assertEquals("Transfer Sesama", text(receipt, R.id.title));
        assertEquals(R.drawable.path3617, drawableId(receipt.findViewById(R.id.centang)));
        assertEquals("Rekening Tujuan|0012345678 Nominal|Rp 100.000", rows(receipt));
        click(receipt, R.id.selesai);
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());
    }

    @Test
    public void receiptHeaderFollowsTitleAndCentang() throws Exception {
        JSONArray nine = new JSONArray();
        for (int i = 1; i <= 9; i++) nine.put(new JSONObject().put("key", "K" + i).put("value", "V" + i));
        ReceiptActivity history = receipt(new Intent().putExtra("title", "History Detail").putExtra("list_data", nine.toString()));
        assertEquals("Histori Detail", text(history, R.id.title));
        assertEquals(R.drawable.path3621, drawableId(history.findViewById(R.id.centang)));
        assertEquals("Bukti Transaksi", text(history, R.id.title2));

        ReceiptActivity paid = receipt(new Intent().putExtra("title", "EXAMPLE BANK").putExtra("centang", "Pembayaran")
                .putExtra("titleHeader", "Pembayaran TV").putExtra("list_data", ROWS));
        assertEquals("Pembayaran TV", text(paid, R.id.title));
        assertEquals(R.drawable.path3615, drawableId(paid.findViewById(R.id.centang)));
        assertEquals("", text(paid, R.id.title2));
    }

    @Test
    public void plnTotalIsAmountPlusFeeAndTheAmountGoesBack() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmationNavigator navigator = new ConfirmationNavigator(caller);
        navigator.setTitle(app.getString(R.string.purchase_pln_menu));
        navigator.startListWithAmounts(new JSONArray(ROWS), new JSONArray("[\"20000\",\"50000\",\"1,000,000\"]"), "2,500");
        Intent started = shadowOf(app).peekNextStartedActivity();
        KonfirmasiActivity pln = follow(KonfirmasiActivity.class);
        assertEquals("2,500", text(pln, R.id.feeAmount));
        assertEquals("22,500", text(pln, R.id.totalAmount));
        ((Spinner) pln.findViewById(R.id.amountList)).setSelection(2);
        waitFor(() -> "1,002,500".equals(text(pln, R.id.totalAmount)));
        click(pln, R.id.lanjut);
        assertEquals("1,000,000", shadowOf(pln).getResultIntent().getStringExtra("buyingOption"));

        BaseKonfirmasiActivity base = Robolectric.buildActivity(BaseKonfirmasiActivity.class,
                new Intent(started).setClass(app, BaseKonfirmasiActivity.class)).setup().get();
        ((Spinner) base.findViewById(R.id.amountList)).setSelection(1);
        waitFor(() -> "52,500".equals(text(base, R.id.totalAmount)));
        click(base, R.id.lanjut);
        assertEquals("50000", shadowOf(base).getResultIntent().getStringExtra("buyingOption"));
    }

    @Test
    public void receiptPrintsToTheBondedPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        String rows = "[{\"key\":\"Transfer Berhasil\",\"value\":\"\"},"
                + "{\"key\":\"Nominal\",\"value\":\"Rp 100.000\"},"
                + "{\"key\":\"Nama Pelanggan Terdaftar\",\"value\":\"Jalan Merdeka Nomor 17 A Denpasar Bali\"}]";
        BaseKonfirmasiActivity receipt = printable(rows, "");
        assertEquals("Receipt", text(receipt, R.id.titleHeader));
        assertEquals(View.GONE, receipt.findViewById(R.id.cancel).getVisibility());
        click(receipt, R.id.print);
        String esc = "\u001b";
        assertEquals(esc + "a\u0001" + esc + "!Q" + "BANK MERANTI LAKU PANDAI\n" + esc + "!Q\n**Transfer Sesama**\n\n" + esc + "!\u0001"
                + esc + "a\u0001Transfer Berhasil\n"
                + esc + "a\u0000Nominal                        Rp 100.000\n"
                + esc + "a\u0000Nama Pelanggan   Jalan Merdeka Nomor 17 A\n"
                + "Terdaftar                   Denpasar Bali\n"
                + "\n\n" + esc + "a\u0001Terima Kasih\nTelah Menggunakan Layanan \nBANK MERANTI \nLAKU PANDAI \n\n\n\n\r",
                new String(a_2.printed()));
        assertTrue(a_2.b());

        click(printable(rows, "pln"), R.id.print);
        assertTrue(new String(a_2.printed()).endsWith("**Transfer Sesama**\n\n" + esc + "!\u0001"
                + "Transfer Berhasil" + " ".repeat(24) + "\n" + "Nominal" + " ".repeat(24) + "Rp 100.000\n"
                + "Nama Pelanggan Terdaftar Jalan Merdeka Nomor \n" + "  17 A Denpasar Bali\n"));
        assertTrue(a_2.b());
    }

    @Test
    public void printingWithoutABondedDeviceAsksForAPrinter() {
        a_2.f();
        BaseKonfirmasiActivity receipt = printable(ROWS, "");
        click(receipt, R.id.print);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mohon sambungkan dengan bluetooth printer", shadowOf(dialog).getMessage().toString());
        assertEquals(0, a_2.printed().length);
    }

    @Test
    public void bluetoothDiscoveryAfterEnablingRunsToItsEndAndStopsWithTheScreen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (Class<? extends Activity> type : Arrays.asList(KonfirmasiActivity.class, ReceiptActivity.class, BaseKonfirmasiActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, new Intent(app, type)
                    .putExtra("title", "Transfer Sesama").putExtra("type", "Receipt").putExtra("centang", "Transfer")
                    .putExtra("list_data", ROWS)).setup();
            Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            screen.get().startActivityForResult(enable, 2);
            shadowOf(screen.get()).receiveResult(enable, Activity.RESULT_OK, null);
            assertTrue(adapter.isDiscovering());
            Dialog scanning = ShadowDialog.getLatestDialog();
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:55")));
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            idle();
            assertFalse(type.getSimpleName(), scanning.isShowing());
            screen.pause().stop().destroy();
            assertFalse(adapter.isDiscovering());
            assertFalse(type.getSimpleName(), shadowOf(app).hasReceiverForIntent(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)));
        }
    }

    private BaseKonfirmasiActivity printable(String rows, String print) {
        return Robolectric.buildActivity(BaseKonfirmasiActivity.class, new Intent(app, BaseKonfirmasiActivity.class)
                .putExtra("title", "Transfer Sesama").putExtra("type", "Receipt").putExtra("print", print)
                .putExtra("list_data", rows)).setup().get();
    }

    private ReceiptActivity receipt(Intent extras) {
        return Robolectric.buildActivity(ReceiptActivity.class, extras.setClass(app, ReceiptActivity.class)).setup().get();
    }

    private static int drawableId(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The rows the list shows on screen, as "key|value" separated by spaces. */
    private static String rows(Activity a) {
        ListView list = a.findViewById(R.id.infoList);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            shown.append(i == 0 ? "" : " ").append(((TextView) row.findViewById(R.id.keysPlace)).getText())
                    .append('|').append(((TextView) row.findViewById(R.id.valsPlace)).getText());
        }
        return shown.toString();
    }
}
