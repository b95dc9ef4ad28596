/*
 * Drives the cash-withdrawal code screens against the test server after logging in. It covers an
 * empty code list, generating a code for a tapped or typed amount and signing with the PIN, and
 * the success screen's code, amount, fee and expiry date. It then checks that the code appears on
 * a freshly built list. It also checks that an empty amount is refused before any screen starts,
 * and that a stopped server is reported with the loading dialog closed.
 */
package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.elrobex.mobilebanking.hansonmitra.R;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Cash-withdrawal codes. */
public class PullCodeTest extends AppTestBase {

    /**
     * Builds the row view straight from the adapter with no convertView, so the row text can be
     * read even when the ListView has not laid out its children.
     */
    private static String rowText(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    @Test
    public void generatedCodeIsShownAndThenListed() {
        activateAndLogin();
        KodeTarikHomeActivity codes = Robolectric.buildActivity(KodeTarikHomeActivity.class).setup().get();
        ListView list = (ListView) codes.findViewById(R.id.list_generate);
        // Waiting for a non-null adapter keeps the count check from reading the list before its
        // reply has been applied.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        click(codes, R.id.linear1);
        GenerateKodeTarikActivity generate = follow(GenerateKodeTarikActivity.class);
        click(generate, R.id.nom_50);
        click(generate, R.id.btn_generate);
        signWithPin(generate, follow(CreatePinActivity.class));
        GenerateKodeTarikSuksesActivity done = follow(GenerateKodeTarikSuksesActivity.class);

        String code = text(done, R.id.generatedCode);
        // The code must be exactly six digits; the code itself is passed as the failure message so
        // a mismatch shows what came back.
        assertTrue(code, code.matches("\\d{6}"));
        assertEquals("Rp 50,000", text(done, R.id.amount));
        assertEquals("2,500", text(done, R.id.fee));
        // Expiry is 24 hours after now, so the expected day, month and year come from that moment:
        // generating at 23:00 on the 31st of a month expects the 1st of the next month.
        LocalDate expiry = LocalDateTime.now().plusHours(24).toLocalDate();
        // Day and month are zero-padded to two digits, so the 5th is expected as "05".
        assertEquals(String.format("%02d", expiry.getDayOfMonth()),
                text(done, R.id.generatedTanggal));
        assertEquals(String.format("%02d", expiry.getMonthValue()),
                text(done, R.id.generatedBulan));
        assertEquals(String.valueOf(expiry.getYear()), text(done, R.id.generatedTahun));

        // A new list screen fetches the codes again and should now hold the one just generated.
        KodeTarikHomeActivity again = Robolectric.buildActivity(KodeTarikHomeActivity.class).setup().get();
        ListView relisted = (ListView) again.findViewById(R.id.list_generate);
        waitFor(() -> relisted.getAdapter() != null);
        assertEquals(1, relisted.getAdapter().getCount());
        assertEquals(code, rowText(relisted, 0, R.id.toptext));
        // The list writes the amount with a dot as the thousands separator, while the success
        // screen above used a comma.
        assertEquals("Rp 50.000", rowText(relisted, 0, R.id.amounttext));

        // Only checks that KodeTarikActivity starts without throwing.
        Robolectric.buildActivity(KodeTarikActivity.class).setup();
    }

    @Test
    public void emptyNominalIsRefusedAndATypedOneIsUsed() {
        activateAndLogin();
        GenerateKodeTarikActivity generate = Robolectric.buildActivity(GenerateKodeTarikActivity.class).setup().get();
        click(generate, R.id.btn_generate);
        waitForToast("Nominal tidak boleh kosong");
        // No next started activity means the refusal happened before the PIN screen could open.
        assertNull(shadowOf(app).getNextStartedActivity());

        type(generate, R.id.nom_input, "150000");
        click(generate, R.id.btn_generate);
        // The user backs out of the PIN screen and changes the typed amount: the new one is used.
        CreatePinActivity pin = follow(CreatePinActivity.class);
        pin.onBackPressed();
        deliverResult(generate, pin);
        // Moves the main looper clock forward three seconds so that tasks posted or delayed by the
        // cancelled attempt have run before the amount is retyped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        type(generate, R.id.nom_input, "100000");
        click(generate, R.id.btn_generate);
        signWithPin(generate, follow(CreatePinActivity.class));
        GenerateKodeTarikSuksesActivity done = follow(GenerateKodeTarikSuksesActivity.class);
        assertEquals("Rp 100,000", text(done, R.id.amount));
    }

    @Test
    public void unreachableBankIsShownAndClosesTheLoadingDialog() {
        // Stopping the server before the request makes the bank unreachable, which is the case the
        // shared assertion then checks.
        server.stop();
        GenerateKodeTarikActivity generate = Robolectric.buildActivity(GenerateKodeTarikActivity.class).setup().get();
        click(generate, R.id.nom_50);
        click(generate, R.id.btn_generate);
        assertUnreachableShownAndLoadingClosed();
    }
}
