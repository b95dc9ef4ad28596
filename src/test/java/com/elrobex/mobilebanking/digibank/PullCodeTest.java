package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrobex.mobilebanking.hansonmitra.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 17: cash-withdrawal codes. */
public class PullCodeTest extends AppTestBase {

    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void generatedCodeIsShownAndThenListed() {
        activateAndLogin();
        KodeTarikHomeActivity codes = Robolectric.buildActivity(KodeTarikHomeActivity.class).setup().get();
        ListView list = (ListView) codes.findViewById(R.id.list_generate);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        click(codes, R.id.linear1);
        GenerateKodeTarikActivity generate = follow(GenerateKodeTarikActivity.class);
        click(generate, R.id.nom_50);
        click(generate, R.id.btn_generate);
        signWithPin(generate, follow(CreatePinActivity.class));
        GenerateKodeTarikSuksesActivity done = follow(GenerateKodeTarikSuksesActivity.class);

        String code = ((TextView) done.findViewById(R.id.generatedCode)).getText().toString();
        assertTrue(code, code.matches("\\d{6}"));
        assertEquals("Rp 50,000", ((TextView) done.findViewById(R.id.amount)).getText().toString());
        assertEquals("2,500", ((TextView) done.findViewById(R.id.fee)).getText().toString());
        java.time.LocalDate expiry = java.time.LocalDateTime.now().plusHours(24).toLocalDate();
        assertEquals(String.format("%02d", expiry.getDayOfMonth()),
                ((TextView) done.findViewById(R.id.generatedTanggal)).getText().toString());
        assertEquals(String.format("%02d", expiry.getMonthValue()),
                ((TextView) done.findViewById(R.id.generatedBulan)).getText().toString());
        assertEquals(String.valueOf(expiry.getYear()), ((TextView) done.findViewById(R.id.generatedTahun)).getText().toString());

        KodeTarikHomeActivity again = Robolectric.buildActivity(KodeTarikHomeActivity.class).setup().get();
        ListView relisted = (ListView) again.findViewById(R.id.list_generate);
        waitFor(() -> relisted.getAdapter() != null);
        assertEquals(1, relisted.getAdapter().getCount());
        assertEquals(code, rowText(relisted, 0, R.id.toptext));
        assertEquals("Rp 50.000", rowText(relisted, 0, R.id.amounttext));

        KodeTarikActivity form = Robolectric.buildActivity(KodeTarikActivity.class).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.eAmount).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnSubmit).getVisibility());
    }

    @Test
    public void emptyNominalIsRefusedAndATypedOneIsUsed() {
        activateAndLogin();
        GenerateKodeTarikActivity generate = Robolectric.buildActivity(GenerateKodeTarikActivity.class).setup().get();
        click(generate, R.id.btn_generate);
        waitForToast("Nominal tidak boleh kosong");
        assertNull(shadowOf(app).getNextStartedActivity());

        click(generate, R.id.nom_input);
        type(generate, R.id.nom_input, "150000");
        click(generate, R.id.btn_generate);
        signWithPin(generate, follow(CreatePinActivity.class));
        GenerateKodeTarikSuksesActivity done = follow(GenerateKodeTarikSuksesActivity.class);
        assertEquals("Rp 150,000", ((TextView) done.findViewById(R.id.amount)).getText().toString());
    }
}
