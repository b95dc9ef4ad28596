/*
 * Walks purchase paths from the home screen after login: phone credit bought with a denomination
 * loaded from the server, and a PLN token whose amount is picked on the confirmation screen. Each
 * purchase is confirmed, signed with the PIN and closed from the receipt. The home balance is then
 * expected to have fallen from 10,000,000 by amount plus fee. The refusal test checks the toasts
 * for a missing denomination and a missing phone number, and that neither submit starts a screen.
 */
package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import com.elrobex.mobilebanking.digibank.Activities.BillerListPurchaseActivity;
import com.elrobex.mobilebanking.digibank.Activities.PulsaActivity;
import com.elrobex.mobilebanking.digibank.Activities.ReceiptActivity;
import com.elrobex.mobilebanking.hansonmitra.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Buying phone credit and a PLN prepaid token, and the refusals on those paths. */
public class PurchaseTest extends AppTestBase {

    @Test
    public void buysPhoneCreditWithADenominationFromTheServer() {
        PulsaActivity pulsa = openPulsa();
        chooseDenomination(pulsa, 1);
        type(pulsa, R.id.eNomorHandphone, "081298765432");
        click(pulsa, R.id.btnSubmit);
        // Denomination 1 is expected to cost 25000 with a 1500 fee, so the balance should read
        // "Rp. 9973500".
        finishPurchase(pulsa, follow(KonfirmasiActivity.class), 25000 + 1500);
    }

    @Test
    public void buysPlnTokenWithTheChosenAmount() {
        // Row 1 of the purchase menu opens the PLN screen; row 0 opens the biller list used by
        // openPulsa.
        Activity pln = fromPurchaseMenu(1, PlnPurchaseActivity.class);
        type(pln, R.id.eRefNumber, "14012345678");
        click(pln, R.id.btnSubmit);
        KonfirmasiActivity confirm = follow(KonfirmasiActivity.class);
        ((Spinner) confirm.findViewById(R.id.amountList)).setSelection(1);
        // Idling lets the spinner's selection of the second amount take effect before confirming;
        // 50000 plus the 2500 fee gives "Rp. 9947500" at the end.
        idle();
        finishPurchase(pln, confirm, 50000 + 2500);
    }

    @Test
    public void phoneCreditNeedsADenominationAndAPhoneNumber() {
        PulsaActivity pulsa = openPulsa();
        type(pulsa, R.id.eNomorHandphone, "081298765432");
        click(pulsa, R.id.btnSubmit);
        // Submitting before a denomination is chosen shows this toast even though a phone number
        // is filled in.
        assertEquals("Nominal tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        chooseDenomination(pulsa, 0);
        type(pulsa, R.id.eNomorHandphone, "");
        click(pulsa, R.id.btnSubmit);
        assertEquals("No Handphone tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        // After 500 ms the latest toast is still the phone-number one, so no later toast replaced
        // it.
        settle(500);
        assertEquals("No Handphone tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        // Neither refused submit started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Logs in, opens the purchase menu from home, taps the given row and returns the screen it
     * starts, typed as the caller asks.
     */
    private <T extends Activity> T fromPurchaseMenu(int row, Class<T> screen) {
        HomeActivity home = activateAndLogin();
        click(home, R.id.pembelian);
        tapRow(follow(PurchaseActivity.class), row);
        return follow(screen);
    }

    private PulsaActivity openPulsa() {
        BillerListPurchaseActivity billers = fromPurchaseMenu(0, BillerListPurchaseActivity.class);
        tapRow(billers, 0);
        PulsaActivity pulsa = follow(PulsaActivity.class);
        MaterialBetterSpinner denoms = (MaterialBetterSpinner) pulsa.findViewById(R.id.denomSpinner);
        // The denominations arrive from the server, so the test waits until all four entries are
        // in the adapter.
        waitFor(() -> denoms.getAdapter().getCount() == 4);
        return pulsa;
    }

    /** Touches the drop-down and picks the item at the given position, as a user does. */
    private void chooseDenomination(PulsaActivity pulsa, int position) {
        MaterialBetterSpinner denoms = (MaterialBetterSpinner) pulsa.findViewById(R.id.denomSpinner);
        // A down then up touch at (0,0) acts as a tap, which opens the popup that is asserted
        // next.
        denoms.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        denoms.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(denoms.isPopupShowing());
        // The shown drop-down list is the widget's own ListPopupWindow; tap its row.
        ((ListPopupWindow) ReflectionHelpers.getField(denoms, "mPopup")).performItemClick(position);
    }

    /** Confirms, then PIN, receipt, home, where the balance fell by the total. */
    private void finishPurchase(Activity screen, KonfirmasiActivity confirm, long total) {
        // The confirmation's result is handed back to the buying screen first, and that screen
        // then opens the PIN screen; the receipt's result after selesai likewise goes back before
        // home is expected.
        click(confirm, R.id.lanjut);
        deliverResult(screen, confirm);
        signWithPin(screen, follow(CreatePinActivity.class));
        ReceiptActivity receipt = follow(ReceiptActivity.class);
        click(receipt, R.id.selesai);
        deliverResult(screen, receipt);
        // The starting balance is 10000000, so a total of 26500 is expected to show as "Rp.
        // 9973500".
        assertEquals("Rp. " + (10000000 - total), balanceShown(follow(HomeActivity.class)));
    }
}
