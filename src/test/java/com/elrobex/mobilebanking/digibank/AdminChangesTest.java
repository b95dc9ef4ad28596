/*
 * Checks the two admin changes, mobile PIN and login password, against the bank server AppTestBase
 * starts for each test. Each test first activates this device and logs in; the rule tests then
 * build the change screen directly and submit refused combinations, expecting the exact toast and
 * no screen started, while the flow tests reach the screen through home, settings and the admin
 * tab. A changed PIN is checked by signing later pull-code payments, and a changed password by
 * logging in again.
 */
package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.elrobex.mobilebanking.hansonmitra.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Changing the mobile PIN and the password from the settings' admin tab. */
public class AdminChangesTest extends AppTestBase {

    /** Opens the settings from home, goes to the admin tab and taps the menu row. */
    private void openAdminRow(HomeActivity home, int position) {
        click(home, R.id.image_settings);
        SettingsActivity settings = follow(SettingsActivity.class);
        click(settings, R.id.admin);
        ListView menu = (ListView) settings.findViewById(R.id.list_menu);
        // performItemClick needs the row's view, so the adapter builds one for the position; row 0
        // opens the password change and row 1 the PIN change.
        View row = menu.getAdapter().getView(position, null, menu);
        menu.performItemClick(row, position, 0);
    }

    /** Fills the three fields and presses next; with a message, expects it and no screen opened. */
    private void submit(Activity a, int[] fields, String now, String next, String confirm, String message) {
        type(a, fields[0], now);
        type(a, fields[1], next);
        type(a, fields[2], confirm);
        click(a, R.id.btn_next);
        // A null message means the change should succeed, and the caller follows the next screen
        // itself.
        if (message == null) return;
        waitForToast(message);
        // Reset so the next submit waits for its own toast, not this one.
        ShadowToast.reset();
        // A refusal must leave the user on the change screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static final int[] PIN_FIELDS = {R.id.ePinNow, R.id.ePinNew, R.id.ePinComfirm};
    private static final int[] PASSWORD_FIELDS = {R.id.ePasswordNow, R.id.ePasswordNew, R.id.ePasswordConfirm};

    /** Starts a pull-code payment and enters the given PIN on the PIN screen. */
    private CreatePinActivity payWith(String pin) {
        GenerateKodeTarikActivity generate = Robolectric.buildActivity(GenerateKodeTarikActivity.class).setup().get();
        click(generate, R.id.nom_25);
        click(generate, R.id.btn_generate);
        CreatePinActivity pinScreen = follow(CreatePinActivity.class);
        ShadowToast.reset(); // a toast of an earlier payment is not this one's answer
        pressKeys(pinScreen, pin);
        click(pinScreen, R.id.btn_next);
        // Waits until the PIN is either accepted, which finishes the PIN screen, or refused, which
        // shows a toast and leaves it open.
        waitFor(() -> pinScreen.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (pinScreen.isFinishing()) {
            // On success the PIN screen's result goes back to the generating screen, which then
            // opens the success screen.
            deliverResult(generate, pinScreen);
            follow(GenerateKodeTarikSuksesActivity.class);
        }
        return pinScreen;
    }

    @Test
    public void changedPinSignsLaterPaymentsAndTheOldOneIsRefused() {
        HomeActivity home = activateAndLogin();
        openAdminRow(home, 1);
        ChangePinActivity change = follow(ChangePinActivity.class);
        submit(change, PIN_FIELDS, PIN, "654321", "654321", null);
        SuksesUpdateAdminActivity done = follow(SuksesUpdateAdminActivity.class);
        click(done, R.id.btn_selesai);
        follow(HomeActivity.class);

        CreatePinActivity refused = payWith(PIN);
        // The PIN in use before the change is now refused with a toast, and the PIN screen stays
        // open.
        assertFalse(refused.isFinishing());
        assertEquals("Mobile PIN salah", ShadowToast.getTextOfLatestToast());
        assertTrue(payWith("654321").isFinishing());
    }

    @Test
    public void changePinRulesAndWrongCurrentPin() {
        activateAndLogin();
        ChangePinActivity change = Robolectric.buildActivity(ChangePinActivity.class).setup().get();
        submit(change, PIN_FIELDS, "", "", "", "Pin tidak boleh kosong");
        submit(change, PIN_FIELDS, PIN, "111111", "222222", "Pin Baru dan konfirmasi Pin tidak sama !");
        submit(change, PIN_FIELDS, PIN, PIN, PIN, "Pin lama dan Pin baru tidak boleh sama");
        // "1111" passes the first three rules and fails the six-character one.
        submit(change, PIN_FIELDS, PIN, "1111", "1111", "Pin harus 6 karakter");
        // "999999" passes every local rule, so the request is sent and the server refuses it as
        // the current PIN.
        submit(change, PIN_FIELDS, "999999", "111111", "111111", "Mobile PIN lama salah");
    }

    @Test
    public void changedPasswordIsTakenAtTheNextLogin() {
        HomeActivity home = activateAndLogin();
        openAdminRow(home, 0);
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        // Longer than the 8 characters the login field takes: both fields keep the first eight.
        submit(change, PASSWORD_FIELDS, PASSWORD, "jahemerah5", "jahemerah5", null);
        follow(SuksesUpdateAdminActivity.class);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ePassword, PASSWORD);
        click(login, R.id.btn_next);
        // The password used before the change is refused at login.
        waitForToast("Password salah");
        type(login, R.id.ePassword, "jahemerah5");
        click(login, R.id.btn_next);
        follow(HomeActivity.class);
    }

    @Test
    public void changePasswordRulesAndWrongCurrentPassword() {
        activateAndLogin();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // A filled current password with empty new fields still hits the empty rule first.
        submit(change, PASSWORD_FIELDS, PASSWORD, "", "", "Password tidak boleh kosong");
        submit(change, PASSWORD_FIELDS, PASSWORD, "rahasia2", "rahasia3", "Password baru dan konfirmasi password tidak sama !");
        submit(change, PASSWORD_FIELDS, PASSWORD, PASSWORD, PASSWORD, "Password lama dan password baru tidak boleh sama");
        submit(change, PASSWORD_FIELDS, PASSWORD, "pendek", "pendek", "Password minimal 8 karakter");
        // "salah123" is eight characters and differs from the new one, so only the server can
        // refuse it.
        submit(change, PASSWORD_FIELDS, "salah123", "rahasia2", "rahasia2", "Password lama salah");
    }
}
