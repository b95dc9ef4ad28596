/*
 * Runs each transfer kind end to end: inquiry form, confirmation list, mobile PIN, receipt, then
 * the home balance. It compares the receipt rows, the balance the app shows and the destination
 * balance read from the server. The static helpers are shared with TransferRulesTest.
 * chooseTransfer opens the transfer list and follows the picked row, submitPhoneTransfer fills the
 * phone form, rows flattens an info list into key=value lines, and balanceOf reads an account's
 * balance from the server's private fields by reflection. Screen results are passed back by hand
 * with deliverResult, which is how the transfer screen learns of the confirmation and of the
 * receipt.
 */
package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrobex.mobilebanking.digibank.Activities.ReceiptActivity;
import com.elrobex.mobilebanking.hansonmitra.R;

import bankserver.BankServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Transfers to an account of this bank, to a phone number and to another bank. */
public class TransferTest extends AppTestBase {

    @Test
    public void transferToAccountOfThisBankFromHomeMenu() {
        HomeActivity home = activateAndLogin();
        click(home, R.id.transferMenu);
        // Built from the intent the home screen started, so any extras carry over, and the
        // controller is kept so the screen can be recreated below.
        ActivityController<TransferBpdBaliActivity> screen = Robolectric.buildActivity(TransferBpdBaliActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        TransferBpdBaliActivity transfer = screen.get();
        type(transfer, R.id.eAccountNumber, "000202");
        type(transfer, R.id.eNominal, "250000");
        type(transfer, R.id.eKeterangan, "arisan");
        click(transfer, R.id.btnSubmit);
        KonfirmasiActivity confirm = follow(KonfirmasiActivity.class);
        click(confirm, R.id.lanjut);
        // The transfer screen is recreated (e.g. the phone turned) while the confirmation is open.
        transfer = screen.recreate().get();
        // The result goes to the recreated instance, which must still carry on to the PIN screen.
        deliverResult(transfer, confirm);
        signWithPin(transfer, follow(CreatePinActivity.class));
        ReceiptActivity receipt = follow(ReceiptActivity.class);
        String rows = rows(receipt);
        assertTrue(rows, rows.contains("Rekening Tujuan=30064000202") && rows.contains("Nama Penerima=Siti Aminah")
                && rows.contains("Keterangan=arisan") && rows.contains("Total=Rp 251.000") && rows.contains("Status=Berhasil"));
        // 10000000 - 251000 (250000 plus the 1000 fee) = 9749000.
        assertEquals("Rp. 9749000", balanceAfterReceipt(transfer, receipt));
        // 1500000 + 250000 = 1750000 on the destination.
        assertEquals(1750000L, balanceOf(server, "30064000202"));
    }

    @Test
    public void transferToPhoneNumberFromTransferList() {
        activateAndLogin();
        TransferNomorHanphoneActivity transfer = submitPhoneTransfer(this);
        ReceiptActivity receipt = confirmAndSign(transfer);
        String rows = rows(receipt);
        assertTrue(rows, rows.contains("Nomor Handphone=081298765432") && rows.contains("Rekening Tujuan=30064000202")
                && rows.contains("Biaya=Rp 1.000") && rows.contains("Status=Berhasil"));
        // 10000000 - 100000 - 1000 = 9899000, and the destination grows from 1500000 to 1600000.
        assertEquals("Rp. 9899000", balanceAfterReceipt(transfer, receipt));
        assertEquals(1600000L, balanceOf(server, "30064000202"));
    }

    @Test
    public void transferToAnotherBankThroughAnchorBank() {
        activateAndLogin();
        TransferBankLainActivity transfer = (TransferBankLainActivity) chooseTransfer(this, 0);
        Spinner institution = (Spinner) transfer.findViewById(R.id.eKodeBank);
        Spinner bank = (Spinner) transfer.findViewById(R.id.eKodeBankEks);
        // Both spinners fill from the server: three institutions and two banks.
        waitFor(() -> institution.getCount() == 3 && bank.getCount() == 2);
        // The bank spinner only appears once institution index 2 is selected.
        assertEquals(View.INVISIBLE, bank.getVisibility());
        institution.setSelection(2);
        waitFor(() -> bank.getVisibility() == View.VISIBLE);
        assertEquals("Anchor Bank", institution.getSelectedItem());
        bank.setSelection(1);
        type(transfer, R.id.eNomor, "9876543210");
        type(transfer, R.id.eNominal, "500000");
        type(transfer, R.id.eDescription, "bayar kos");
        click(transfer, R.id.btnSubmit);
        ReceiptActivity receipt = confirmAndSign(transfer);
        String rows = rows(receipt);
        assertTrue(rows, rows.contains("Bank Tujuan=Bank Nusantara") && rows.contains("Nama Penerima=Rudi Hartono")
                && rows.contains("Total=Rp 506.500") && rows.contains("Keterangan=bayar kos"));
        // 10000000 - 506500 (500000 plus a 6500 fee) = 9493500.
        assertEquals("Rp. 9493500", balanceAfterReceipt(transfer, receipt));
    }

    /** Opens TransferListActivity (which no screen starts, so the host starts it) and taps a row. */
    static Activity chooseTransfer(AppTestBase t, int position) {
        TransferListActivity list = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        shadowOf((ListView) list.findViewById(R.id.listTransfer)).performItemClick(position);
        // Row 0 opens the other-bank form, row 1 the phone form, and any other row the account
        // form.
        Class<? extends Activity> type = position == 0 ? TransferBankLainActivity.class
                : position == 1 ? TransferNomorHanphoneActivity.class : TransferBpdBaliActivity.class;
        return t.follow(type);
    }

    /** From the transfer list, sends the inquiry of Rp 100.000 to Siti Aminah's phone number. */
    static TransferNomorHanphoneActivity submitPhoneTransfer(AppTestBase t) {
        TransferNomorHanphoneActivity transfer = (TransferNomorHanphoneActivity) chooseTransfer(t, 1);
        t.type(transfer, R.id.eNomor, "081298765432");
        t.type(transfer, R.id.eNominal, "100000");
        t.type(transfer, R.id.eNama, "Siti Aminah");
        t.click(transfer, R.id.btnSubmit);
        return transfer;
    }

    /** Confirms the inquiry's list, enters the mobile PIN and returns the receipt the post leads to. */
    private ReceiptActivity confirmAndSign(Activity transfer) {
        signWithPin(transfer, confirmAndOpenPin(transfer));
        return follow(ReceiptActivity.class);
    }

    /** The rows a confirmation or receipt screen lists, as key=value lines. */
    static String rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.infoList);
        StringBuilder b = new StringBuilder();
        // Each call to getView with a null convertView builds a fresh row, so the rows are read
        // without scrolling.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            b.append(((TextView) row.findViewById(R.id.keysPlace)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.valsPlace)).getText()).append('\n');
        }
        return b.toString();
    }

    /** The stand-in bank's balance of an account: the destination's side, which no screen of this customer shows. */
    static long balanceOf(BankServer server, String account) {
        try {
            Field f = server.getClass().getDeclaredField("accounts");
            f.setAccessible(true);
            // The private "accounts" map is keyed by account number. An unknown number gives null
            // here, and the next line then throws NullPointerException.
            Object a = ((Map<?, ?>) f.get(server)).get(account);
            Field balance = a.getClass().getDeclaredField("balance");
            balance.setAccessible(true);
            return balance.getLong(a);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so the calling test fails without
            // declaring checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Closes the receipt and reads the balance on the home screen the app returns to. */
    private String balanceAfterReceipt(Activity transfer, ReceiptActivity receipt) {
        click(receipt, R.id.selesai);
        // The receipt's result goes to the transfer screen, which then opens the home screen whose
        // balance is read.
        deliverResult(transfer, receipt);
        return balanceShown(follow(HomeActivity.class));
    }
}
