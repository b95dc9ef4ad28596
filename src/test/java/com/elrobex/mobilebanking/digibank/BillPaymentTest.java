/*
 * Pays bills through the app's screens against the per-test bank server and checks the balance
 * home shows afterwards. Each payment takes the same path: type a reference into eRefNumber,
 * submit the inquiry, confirm on KonfirmasiActivity, sign on CreatePinActivity, then reach
 * ReceiptActivity, with each result handed back to the biller screen by deliverResult. Screens are
 * reached either through home's payment menu or built directly with biller and product codes as
 * intent extras. The refusal tests check that an empty or unknown reference, a wrong PIN, a bill
 * above the balance or a non-array payment result starts no new screen, and where a balance is
 * checked, leaves it unchanged.
 */
package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elrobex.mobilebanking.digibank.Activities.EducationActivity;
import com.elrobex.mobilebanking.digibank.Activities.PdamActivity;
import com.elrobex.mobilebanking.digibank.Activities.ReceiptActivity;
import com.elrobex.mobilebanking.digibank.Activities.TaxActivity;
import com.elrobex.mobilebanking.hansonmitra.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Paying a bill on every biller screen, and the refusals on that path (PLN prepaid's empty meter number too). */
public class BillPaymentTest extends AppTestBase {

    @Test
    public void paysPostpaidPhoneBill() {
        // Menu row 0, then biller row 0, opens HpActivity; 185000 is the bill amount the final
        // balance check subtracts.
        payAndGoHome(fromPaymentMenu(0, 0, HpActivity.class), "0811000111", 185000);
    }

    @Test
    public void paysInternetBill() {
        payAndGoHome(fromPaymentMenu(1, 0, InternetActivity.class), "122334455667", 385000);
    }

    @Test
    public void paysPlnPostpaidBill() {
        // A biller row of -1 means this menu row opens the screen directly, with no biller list in
        // between.
        payAndGoHome(fromPaymentMenu(2, -1, PlnActivity.class), "531234567890", 350000);
    }

    @Test
    public void paysWaterBill() {
        payAndGoHome(fromPaymentMenu(3, 0, PdamActivity.class), "5500112233", 87500);
    }

    @Test
    public void paysTvBill() {
        payAndGoHome(fromPaymentMenu(4, 0, TvActivity.class), "880011223", 150000);
    }

    @Test
    public void paysPlnNonBill() {
        payAndGoHome(fromPaymentMenu(5, -1, PlnNonTagActivity.class), "5390001234567", 1250000);
    }

    @Test
    public void paysTelephoneBill() {
        payAndGoHome(fromPaymentMenu(6, 0, TelkomActivity.class), "0361223344", 95000);
    }

    @Test
    public void paysTuition() {
        payAndGoHome(fromPaymentMenu(7, 0, EducationActivity.class), "2019100001", 2500000);
    }

    @Test
    public void paysLocalTax() {
        payAndGoHome(fromPaymentMenu(8, 0, TaxActivity.class), "510101000100100010", 450000);
    }

    @Test
    public void paysTrainTicket() {
        activateAndLogin();
        // KeretaActivity is built directly after login instead of being reached from the payment
        // menu.
        payAndGoHome(Robolectric.buildActivity(KeretaActivity.class).setup().get(), "7312345678", 275000);
    }

    @Test
    public void emptyReferenceIsRefusedOnEachScreenBeforeAnyRequest() {
        activateAndLogin();
        // These screens refuse an empty reference with a toast.
        for (Class<? extends Activity> checked : Arrays.asList(HpActivity.class, TelkomActivity.class, TvActivity.class,
                PlnActivity.class, PlnNonTagActivity.class, KeretaActivity.class))
            submitEmptyReference(checked, "Kode Pelanggan tidak boleh kosong");
        // These screens refuse it with no toast, by setting an error on the reference field.
        for (Class<? extends Activity> validated : Arrays.asList(InternetActivity.class, PdamActivity.class,
                EducationActivity.class, TaxActivity.class, PlnPurchaseActivity.class))
            submitEmptyReference(validated, null);
    }

    @Test
    public void unknownReferenceAndWrongPinAreRefusedAndNothingIsPaid() {
        activateAndLogin();
        // 0811999999 is unknown to the server, so the inquiry is refused and no confirmation
        // opens.
        Activity hp = open(HpActivity.class, "HALO", "HALO01");
        type(hp, R.id.eRefNumber, "0811999999");
        click(hp, R.id.btnSubmit);
        waitForToast("Nomor pelanggan tidak ditemukan");
        assertNull(shadowOf(app).getNextStartedActivity());

        // A known reference then reaches the PIN screen, where 654321 is not this customer's PIN.
        CreatePinActivity pin = confirmAndOpenPin(hp, "0811000111");
        pressKeys(pin, "654321");
        click(pin, R.id.btn_next);
        waitForToast("Mobile PIN salah");
        assertFalse(pin.isFinishing());
        // The balance is still the full 10000000, so neither refusal paid anything.
        assertBalance(Robolectric.buildActivity(HomeActivity.class).setup().get(), 10000000);
    }

    @Test
    public void billAboveTheBalanceIsRefusedAfterThePin() {
        // The second customer holds 1500000, below the 2500000 tuition bill, so the server refuses
        // only once the PIN is signed.
        activateAndLogin("081298765432", "Siti Aminah", "17/8/1985", "654321");
        CreatePinActivity pin = confirmAndOpenPin(open(EducationActivity.class, "UNIVCONTOH", "EDU01"), "2019100001");
        pressKeys(pin, PIN);
        click(pin, R.id.btn_next);
        waitForToast("Saldo tidak mencukupi");
        assertFalse(pin.isFinishing());
        assertBalance(Robolectric.buildActivity(HomeActivity.class).setup().get(), 1500000);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void paysWhenTheScreenIsRecreatedWhileTheConfirmationIsOpen() {
        activateAndLogin();
        Object[][] screens = {{PlnActivity.class, "", "531234567890"}, {PlnNonTagActivity.class, "", "5390001234567"},
                {HpActivity.class, "HALO HALO01", "0811000111"}, {InternetActivity.class, "INDIHOME IH01", "122334455667"},
                {TelkomActivity.class, "TELKOM TLP01", "0361223344"}, {TvActivity.class, "TVKABEL TV01", "880011223"},
                {PdamActivity.class, "PDAMKOTA PDAM01", "5500112233"}, {KeretaActivity.class, "", "7312345678"},
                {EducationActivity.class, "UNIVCONTOH EDU01", "2019100001"},
                {TaxActivity.class, "PBBKOTA TAX01", "510101000100100010"}, {PlnPurchaseActivity.class, "", "14012345678"}};
        for (Object[] s : screens) {
            // The "biller product" pair gets " -" appended before splitting, so an empty pair
            // still yields two codes: "INDIHOME IH01 -" gives INDIHOME and IH01, while " -" gives
            // an empty biller code and "-" as product code.
            String[] codes = (s[1] + " -").split(" ");
            ActivityController<? extends Activity> screen = controller((Class<? extends Activity>) s[0], codes[0], codes[1]).setup();
            type(screen.get(), R.id.eRefNumber, (String) s[2]);
            click(screen.get(), R.id.btnSubmit);
            KonfirmasiActivity confirm = follow(KonfirmasiActivity.class);
            idle();
            click(confirm, R.id.lanjut);
            // Destroys and rebuilds the biller screen while the confirmation is open; the result
            // then goes to the new instance, which must still hold what it needs to open the PIN
            // screen and pay.
            screen.recreate();
            deliverResult(screen.get(), confirm);
            signWithPin(screen.get(), follow(CreatePinActivity.class));
            follow(ReceiptActivity.class);
        }
    }

    @Test
    public void aPaymentResultThatIsNoReceiptListIsShownAsAnError() {
        activateAndLogin();
        Activity[] screens = {open(TaxActivity.class, "PBBKOTA", "TAX01"), open(InternetActivity.class, "INDIHOME", "IH01")};
        String[] references = {"510101000100100010", "122334455667"};
        for (int i = 0; i < screens.length; i++) {
            CreatePinActivity pin = confirmAndOpenPin(screens[i], references[i]);
            ShadowToast.reset();
            // Hands the biller screen a PIN result whose json is an object instead of an array;
            // the JSONException message must show as a toast and no receipt may open.
            shadowOf(screens[i]).receiveResult(pin.getIntent(), Activity.RESULT_OK, new Intent().putExtra("json", "{\"success\":\"true\"}"));
            assertEquals("Value {\"success\":\"true\"} of type org.json.JSONObject cannot be converted to JSONArray",
                    ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    /** Opens the payment menu entry at menuRow from home and, for a biller list, taps billerRow. */
    private <T extends Activity> T fromPaymentMenu(int menuRow, int billerRow, Class<T> screen) {
        HomeActivity home = activateAndLogin();
        click(home, R.id.pembayaranLayout);
        PaymentActivity menu = follow(PaymentActivity.class);
        tapRow(menu, menuRow);
        if (billerRow < 0) return follow(screen);
        BillerListActivity billers = follow(BillerListActivity.class);
        tapRow(billers, billerRow);
        return follow(screen);
    }

    private Activity open(Class<? extends Activity> type, String billerCode, String productCode) {
        return controller(type, billerCode, productCode).setup().get();
    }

    private ActivityController<? extends Activity> controller(Class<? extends Activity> type, String billerCode, String productCode) {
        // productName reuses the biller code, so each screen gets all three extras from two
        // values.
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("billerCode", billerCode)
                .putExtra("productCode", productCode).putExtra("productName", billerCode));
    }

    /** Submits an empty reference and lets any request have time to come back: none may be sent. */
    private void submitEmptyReference(Class<? extends Activity> type, String toast) {
        ShadowToast.reset();
        // Every screen gets the same HALO and HALO01 extras; only the empty reference matters
        // here.
        Activity screen = open(type, "HALO", "HALO01");
        click(screen, R.id.btnSubmit);
        // Waits half a second so a request sent by mistake would have been answered and started a
        // screen before the checks.
        settle(500);
        assertEquals(type.getSimpleName(), toast, ShadowToast.getTextOfLatestToast());
        assertNull(type.getSimpleName(), shadowOf(app).getNextStartedActivity());
        // For the screens with no toast, the reference field must carry an error instead.
        if (toast == null) assertNotNull(type.getSimpleName(), ((EditText) screen.findViewById(R.id.eRefNumber)).getError());
    }

    private CreatePinActivity confirmAndOpenPin(Activity screen, String reference) {
        type(screen, R.id.eRefNumber, reference);
        click(screen, R.id.btnSubmit);
        return confirmAndOpenPin(screen);
    }

    private void assertBalance(HomeActivity home, long expected) {
        assertEquals("Rp. " + expected, balanceShown(home));
    }

    /** Types the reference, confirms, enters the PIN, closes the receipt and checks the new balance. */
    private void payAndGoHome(Activity screen, String reference, long bill) {
        signWithPin(screen, confirmAndOpenPin(screen, reference));
        ReceiptActivity receipt = follow(ReceiptActivity.class);
        click(receipt, R.id.selesai);
        // The receipt's result goes back to the biller screen, which then starts HomeActivity.
        deliverResult(screen, receipt);
        // Each payment takes the bill plus a further 2500 from 10000000; for the postpaid phone
        // bill, 10000000 - 185000 - 2500 leaves Rp. 9812500.
        assertBalance(follow(HomeActivity.class), 10000000 - bill - 2500);
    }
}
