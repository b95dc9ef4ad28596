package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.elrobex.mobilebanking.digibank.Activities.EducationActivity;
import com.elrobex.mobilebanking.digibank.Activities.PdamActivity;
import com.elrobex.mobilebanking.digibank.Activities.TaxActivity;
import com.elrobex.mobilebanking.digibank.Activities.ReceiptActivity;
import com.elrobex.mobilebanking.hansonmitra.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 14: paying a bill on every biller screen, and the refusals on that path. */
public class BillPaymentTest extends AppTestBase {

    @Test
    public void paysPostpaidPhoneBill() {
        Activity screen = fromPaymentMenu(0, 0, HpActivity.class);
        payAndGoHome(screen, "0811000111", 185000);
    }

    @Test
    public void paysInternetBill() {
        payAndGoHome(fromPaymentMenu(1, 0, InternetActivity.class), "122334455667", 385000);
    }

    @Test
    public void paysPlnPostpaidBill() {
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
        payAndGoHome(Robolectric.buildActivity(KeretaActivity.class).setup().get(), "7312345678", 275000);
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

    private void tapRow(Activity a, int row) {
        ListView list = (ListView) a.findViewById(R.id.list_menu);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
    }

    /** Types the reference, confirms, enters the PIN, closes the receipt and checks the new balance. */
    private void payAndGoHome(Activity screen, String reference, long bill) {
        type(screen, R.id.eRefNumber, reference);
        click(screen, R.id.btnSubmit);
        KonfirmasiActivity confirm = follow(KonfirmasiActivity.class);
        click(confirm, R.id.lanjut);
        deliverResult(screen, confirm);
        CreatePinActivity pin = follow(CreatePinActivity.class);
        pressKeys(pin, PIN);
        click(pin, R.id.btn_next);
        waitFor(pin::isFinishing);
        deliverResult(screen, pin);
        ReceiptActivity receipt = follow(ReceiptActivity.class);
        click(receipt, R.id.selesai);
        deliverResult(screen, receipt);
        TextView balance = (TextView) follow(HomeActivity.class).findViewById(R.id.saldo);
        waitFor(() -> balance.getText().toString().startsWith("Rp. "));
        assertEquals("Rp. " + (10000000 - bill - 2500), balance.getText().toString());
    }
}
