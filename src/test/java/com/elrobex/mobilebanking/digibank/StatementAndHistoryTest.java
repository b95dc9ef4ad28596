/*
 * Checks the account statement (MutasiActivity) and the transaction history tab of
 * SettingsActivity, along with their date rules. Each list test first makes one real debit through
 * makePullCode: a pull code of 50000 with a 2500 fee. It then reads the rows back from the result
 * screen's ListView adapter. pick drives the shared date-picker flow, and refused checks that the
 * search button gives only a toast and starts no screen. Expected dates are built from today with
 * the same dd/MM/yyyy format the screens use.
 */
package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.elrobex.mobilebanking.digibank.Activities.ReceiptActivity;
import com.elrobex.mobilebanking.hansonmitra.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account statement and transaction history, with their date rules. */
public class StatementAndHistoryTest extends AppTestBase {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Captured once per test instance, and used for both the picked dates and the expected screen
     * text.
     */
    private final LocalDate today = LocalDate.now();

    /** Taps a date field and picks the day in the date picker it opens. */
    private void pick(Activity a, int field, LocalDate day) {
        click(a, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the picker's listener has written the chosen date before the next pick or tap.
        idle();
    }

    /** Makes a transaction to list: a pull code of Rp 50.000 (fee 2.500) through the app's screens. */
    private void makePullCode() {
        GenerateKodeTarikActivity generate = Robolectric.buildActivity(GenerateKodeTarikActivity.class).setup().get();
        click(generate, R.id.nom_50);
        click(generate, R.id.btn_generate);
        // Signing with the mobile PIN is what posts the debit; the success screen confirms that it
        // was done.
        signWithPin(generate, follow(CreatePinActivity.class));
        follow(GenerateKodeTarikSuksesActivity.class);
    }

    /** Taps the "Histori" tab; its form is then the one shown. */
    private void openHistoryTab(SettingsActivity settings) {
        // The search button is hidden before the tap and shown after it, which proves the history
        // form is the one in front.
        assertFalse(settings.findViewById(R.id.btn_next).isShown());
        click(settings, R.id.history);
        idle();
        assertTrue(settings.findViewById(R.id.btn_next).isShown());
    }

    /** Presses the search button and expects the message, with no screen opened. */
    private void refused(Activity a, int message) {
        click(a, R.id.btn_next);
        idle();
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also removes the start from the queue, so a start left by an
        // earlier step would fail this check.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void statementShowsPeriodBalancesAndRows() {
        HomeActivity home = activateAndLogin();
        makePullCode();
        click(home, R.id.mutasiMenu);
        MutasiActivity mutasi = follow(MutasiActivity.class);
        pick(mutasi, R.id.from_date, today.minusDays(3));
        click(mutasi, R.id.btn_next);
        MutasiSuksesActivity result = follow(MutasiSuksesActivity.class);

        // Only the start date is picked, so the period ends today by default.
        assertEquals(today.minusDays(3).format(DMY) + " s/d " + today.format(DMY), text(result, R.id.periodeText));
        assertEquals("10000000", text(result, R.id.saldoAwalValText));
        // 10000000 - 50000 - 2500 = 9947500.
        assertEquals("9947500", text(result, R.id.saldoAkhirValText));
        ListView rows = (ListView) result.findViewById(R.id.list_mutasi);
        // The statement lists the amount and the fee as two separate debit rows.
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows), second = rows.getAdapter().getView(1, null, rows);
        assertEquals("Kode Tarik Tunai", text(first, R.id.toptext));
        assertEquals("-50000", text(first, R.id.amounttext));
        assertEquals(today.format(DMY), text(first, R.id.bottomtext));
        assertEquals("Biaya Kode Tarik Tunai", text(second, R.id.toptext));
        assertEquals("-2500", text(second, R.id.amounttext));
    }

    @Test
    public void statementDateRules() {
        // Built without a login, since every refusal here happens before any request.
        MutasiActivity mutasi = Robolectric.buildActivity(MutasiActivity.class).setup().get();
        pick(mutasi, R.id.from_date, today.minusDays(1));
        pick(mutasi, R.id.to_date, today.minusDays(2));
        refused(mutasi, R.string.error_tanggalAwalTanggalAkhir);
        // A period that starts 95 days back is refused for its start, although it spans only five
        // days.
        pick(mutasi, R.id.from_date, today.minusDays(95));
        pick(mutasi, R.id.to_date, today.minusDays(90));
        refused(mutasi, R.string.error_maxTanggal);
        // Both dates lie inside the allowed past, but the 32-day span between them is refused.
        pick(mutasi, R.id.from_date, today.minusDays(40));
        pick(mutasi, R.id.to_date, today.minusDays(8));
        refused(mutasi, R.string.error_rangeTanggal);
    }

    @Test
    public void historyListsTransactionAndOpensItsDetail() {
        HomeActivity home = activateAndLogin();
        makePullCode();
        click(home, R.id.image_settings);
        SettingsActivity settings = follow(SettingsActivity.class);
        openHistoryTab(settings);
        click(settings, R.id.btn_next);
        HistorySuksesActivity history = follow(HistorySuksesActivity.class);

        // The history start date defaults to today when nothing is picked.
        assertEquals(today.format(DMY), text(history, R.id.fromDate));
        ListView list = (ListView) history.findViewById(R.id.list_history);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Kode Tarik Tunai", text(row, R.id.toptext));
        // Unlike the statement, history shows one row whose amount already includes the fee: 50000
        // + 2500 = 52.500.
        assertEquals("Rp 52.500", text(row, R.id.amounttext));
        assertEquals("Sukses", text(row, R.id.nilaiStatus));

        list.performItemClick(row, 0, 0);
        ReceiptActivity receipt = follow(ReceiptActivity.class);
        assertEquals("Histori Detail", text(receipt, R.id.title));
        ListView details = (ListView) receipt.findViewById(R.id.infoList);
        View kind = details.getAdapter().getView(0, null, details);
        // The first detail row names the kind of transaction.
        assertEquals("Kode Tarik Tunai", text(kind, R.id.valsPlace));
    }

    @Test
    public void historyDateRules() {
        // Recreated, as after a rotation: the tabs still switch the one pair of fragments.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().recreate().get();
        openHistoryTab(settings);
        pick(settings, R.id.from_date, today.minusDays(1));
        pick(settings, R.id.to_date, today.minusDays(2));
        refused(settings, R.string.error_tanggalAwalTanggalAkhir);
        // With the start still yesterday, a date after today is refused by its own rule.
        pick(settings, R.id.to_date, today.plusDays(1));
        refused(settings, R.string.error_tanggalSampai);
        pick(settings, R.id.from_date, today.minusDays(95));
        pick(settings, R.id.to_date, today.minusDays(90));
        refused(settings, R.string.error_maxTanggal);
        pick(settings, R.id.from_date, today.minusDays(40));
        pick(settings, R.id.to_date, today.minusDays(8));
        refused(settings, R.string.error_rangeTanggal);
    }
}
