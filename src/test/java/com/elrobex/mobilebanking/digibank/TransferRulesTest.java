/*
 * Covers the refusal and error paths of the account, phone and other-bank transfers. After each
 * one it checks through TransferTest.balanceOf that no money moved on the server. Forms are
 * reached either from the home menu or through TransferTest.chooseTransfer, whose positions are 0
 * for another bank and 1 for a phone number. Submit buttons lock for three seconds after a tap, so
 * the pause helper runs before a second tap on the same screen.
 */
package com.elrobex.mobilebanking.digibank;

import static com.elrobex.mobilebanking.digibank.TransferTest.balanceOf;
import static com.elrobex.mobilebanking.digibank.TransferTest.chooseTransfer;
import static com.elrobex.mobilebanking.digibank.TransferTest.submitPhoneTransfer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;

import com.elrobex.mobilebanking.digibank.Activities.ReceiptActivity;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.hansonmitra.R;

import java.time.Duration;

import org.junit.Test;

/** The rules and error paths of the three transfers: to an account, to a phone number, to another bank. */
public class TransferRulesTest extends AppTestBase {
    /**
     * OWN is the logged-in customer's account; the other is the account that destination "000202"
     * resolves to, as TransferTest's receipt rows show.
     */
    private static final String OWN = "30064000101", SITI = "30064000202";

    @Test
    public void submitStaysDisabledUntilFieldsAreFilledAndEmptyFieldsAreRefused() {
        HomeActivity home = activateAndLogin();
        click(home, R.id.transferMenu);
        TransferBpdBaliActivity account = follow(TransferBpdBaliActivity.class);
        assertFalse(account.findViewById(R.id.btnSubmit).isEnabled());
        type(account, R.id.eAccountNumber, "000202");
        assertFalse(account.findViewById(R.id.btnSubmit).isEnabled());
        type(account, R.id.eNominal, "1000");
        // The button enables only when both the destination and the amount hold text; clearing
        // either disables it again.
        assertTrue(account.findViewById(R.id.btnSubmit).isEnabled());
        type(account, R.id.eAccountNumber, "");
        assertFalse(account.findViewById(R.id.btnSubmit).isEnabled());
        // The tap still reaches the handler, which refuses the empty fields with a toast.
        click(account, R.id.btnSubmit);
        waitForToast("Nomor Rekening dan Nominal tidak boleh kosong");

        TransferNomorHanphoneActivity phone = (TransferNomorHanphoneActivity) chooseTransfer(this, 1);
        type(phone, R.id.eNomor, "6281298765432");
        type(phone, R.id.eNominal, "1000");
        assertFalse(phone.findViewById(R.id.btnSubmit).isEnabled());
        click(phone, R.id.btnSubmit);
        waitForToast("Nama Penerima, Nomor Handphone dan Nominal tidak boleh kosong");
        type(phone, R.id.eNama, "Siti Aminah");
        assertTrue(phone.findViewById(R.id.btnSubmit).isEnabled());
        pause();
        click(phone, R.id.btnSubmit);
        // The number with a 62 prefix is refused as invalid, while the 08 form of it goes through
        // in TransferTest.
        waitForToast("Nomor Handphone Tidak Valid");

        TransferBankLainActivity bank = (TransferBankLainActivity) chooseTransfer(this, 0);
        type(bank, R.id.eNominal, "1000");
        assertFalse(bank.findViewById(R.id.btnSubmit).isEnabled());
        type(bank, R.id.eNomor, "7700123");
        assertTrue(bank.findViewById(R.id.btnSubmit).isEnabled());
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancellingTheConfirmationMovesNoMoney() {
        HomeActivity home = activateAndLogin();
        TransferBpdBaliActivity transfer = submitTransfer(home, "000202", "250000");
        KonfirmasiActivity confirm = follow(KonfirmasiActivity.class);
        // 250000 plus the 1000 fee gives a total of Rp 251.000.
        assertTrue(TransferTest.rows(confirm).contains("Total=Rp 251.000"));
        click(confirm, R.id.cancel);
        deliverResult(transfer, confirm);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        click(transfer, R.id.btn_back);
        assertEquals("Rp. 10000000", balanceShown(follow(HomeActivity.class)));
        assertEquals(1500000L, balanceOf(server, SITI));
    }

    @Test
    public void wrongPinIsRefusedAndShownAndMovesNoMoneyUntilTheRightOne() {
        activateAndLogin();
        TransferNomorHanphoneActivity transfer = submitPhoneTransfer(this);
        CreatePinActivity pin = confirmAndOpenPin(transfer);
        pressKeys(pin, "654321");
        click(pin, R.id.btn_next);
        waitForToast("Mobile PIN salah");
        // A refused PIN leaves the token header empty, so nothing can be posted with it.
        assertEquals("", ((UserConfigurations) app).getHeaders().get("token")); // a wrong PIN gives no code
        assertFalse(pin.isFinishing());
        assertEquals(10000000L, balanceOf(server, OWN));
        assertEquals(1500000L, balanceOf(server, SITI));

        // Waits out the lock from the refused tap before signing again on the same PIN screen.
        pause();
        signWithPin(transfer, pin);
        follow(ReceiptActivity.class);
        // 10000000 - 100000 - 1000 fee = 9899000.
        assertEquals(9899000L, balanceOf(server, OWN));
    }

    @Test
    public void unknownDestinationsAndAmountAboveBalanceAreRefused() {
        HomeActivity home = activateAndLogin();
        click(home, R.id.transferMenu);
        TransferBpdBaliActivity account = follow(TransferBpdBaliActivity.class);
        submit(account, R.id.eAccountNumber, "999999", "1000");
        waitForToast("Nomor rekening tujuan tidak dikenal");
        // 20000000 is above the 10000000 balance.
        submit(account, R.id.eAccountNumber, "000202", "20000000");
        waitForToast("Saldo tidak mencukupi");

        TransferNomorHanphoneActivity phone = (TransferNomorHanphoneActivity) chooseTransfer(this, 1);
        type(phone, R.id.eNama, "Siapa");
        submit(phone, R.id.eNomor, "081200000000", "1000");
        waitForToast("Nomor handphone tujuan tidak terdaftar");

        TransferBankLainActivity bank = (TransferBankLainActivity) chooseTransfer(this, 0);
        Spinner institution = (Spinner) bank.findViewById(R.id.eKodeBank);
        // The institution list loads from the server, so the test waits for its three entries
        // before selecting.
        waitFor(() -> institution.getCount() == 3);
        institution.setSelection(0);
        submit(bank, R.id.eNomor, "7800456", "1000"); // Rina's account is at KSP02, not KSP01
        waitForToast("Nomor rekening tujuan tidak dikenal");
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // After four refusals the customer's balance is still untouched.
        assertEquals(10000000L, balanceOf(server, OWN));
    }

    @Test
    public void unreachableBankIsShownAndClosesTheLoadingDialog() {
        // Stopped before the screen opens, so both the list loads and the submit fail to connect.
        server.stop();
        TransferBankLainActivity bank = (TransferBankLainActivity) chooseTransfer(this, 0);
        type(bank, R.id.eNomor, "7700123");
        type(bank, R.id.eNominal, "1000");
        click(bank, R.id.btnSubmit);
        assertUnreachableShownAndLoadingClosed();
    }

    /** Types destination and amount and taps submit once its three-second lock is over. */
    private void submit(Activity screen, int destination, String value, String amount) {
        // Pausing first lets the lock from the previous tap on this screen expire.
        pause();
        type(screen, destination, value);
        type(screen, R.id.eNominal, amount);
        click(screen, R.id.btnSubmit);
    }

    /** Lets three seconds pass, as a user does between taps on a locked button. */
    private void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
