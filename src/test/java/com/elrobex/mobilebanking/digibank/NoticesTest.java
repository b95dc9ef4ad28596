package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.elrobex.mobilebanking.digibank.Adapters.GenerateRow;
import com.elrobex.mobilebanking.hansonmitra.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 23: the notice screens open with their layouts. */
public class NoticesTest extends AppTestBase {

    @Test
    public void notifyButtonOpensHome() {
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class,
                new Intent(app, NotifyActivity.class).putExtra("goto", "home")).setup().get();
        click(notify, R.id.btnSelesai);
        follow(HomeActivity.class);
    }

    @Test
    public void errorScreenShowsTheMessageItWasGiven() {
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, new Intent(app, ErrorActivity.class)
                .putExtra("json", "{\"errorCode\":\"LP-9999\",\"fullMessage\":\"Transaksi ditolak\"}")).setup().get();
        assertEquals("Transaksi ditolak", ((TextView) error.findViewById(R.id.error_message)).getText().toString());
    }

    @Test
    public void detailAndRowScreensOpenWithTheirLayouts() {
        assertNotNull(Robolectric.buildActivity(GenerateRow.class).setup().get().findViewById(R.id.amounttext));
        TextView title = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) Robolectric.buildActivity(HistoryDetailActivity.class)
                .setup().get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("Detail Histori", title.getText().toString());
    }
}
