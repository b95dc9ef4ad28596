/*
 * Checks that the notice screens start under Robolectric. NotifyActivity with a "goto" extra of
 * "home" leads to HomeActivity when its finish button is pressed, and the row and history-detail
 * screens each build with exactly one view set as content.
 */
package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.elrobex.mobilebanking.digibank.Adapters.GenerateRow;
import com.elrobex.mobilebanking.hansonmitra.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The notice screens open with their layouts; the error screen is reached from a server reply in SessionTest. */
public class NoticesTest extends AppTestBase {

    @Test
    public void notifyButtonOpensHome() {
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class,
                new Intent(app, NotifyActivity.class).putExtra("goto", "home")).setup().get();
        // The "goto" extra given above decides where this button leads, so HomeActivity must be
        // the next screen started.
        click(notify, R.id.btnSelesai);
        follow(HomeActivity.class);
    }

    @Test
    public void detailAndRowScreensOpenWithTheirLayouts() {
        for (Class<? extends Activity> screen : new Class[]{GenerateRow.class, HistoryDetailActivity.class}) {
            Activity shown = Robolectric.buildActivity(screen).setup().get();
            // A child count of one under android.R.id.content shows that a single layout was set
            // as the screen's content.
            assertEquals(1, ((ViewGroup) shown.findViewById(android.R.id.content)).getChildCount());
        }
    }
}
