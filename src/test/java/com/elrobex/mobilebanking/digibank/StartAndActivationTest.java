/*
 * Walks a new device from the splash screen through the re-activation request, the terms, the
 * activation form, password creation and PIN creation, up to the first login attempt. It checks
 * each validation toast in the order the screens raise them. Screens are either built directly
 * with Robolectric or reached with follow from the intent the previous screen started. Each
 * refused tap is followed by three idle seconds so that the button's tap guard lets the next tap
 * through.
 */
package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.elrobex.mobilebanking.hansonmitra.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Start, re-activation request, terms, activation, password and PIN rules. */
public class StartAndActivationTest extends AppTestBase {

    @Test
    public void splashWaitsForPhoneStatePermissionThenSendsNewDeviceToRequest() {
        // Denied first, so the splash screen has to ask for the permission instead of going on.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // Robolectric records the permission request as a started activity. Taking it off the
        // queue here leaves only real screen starts for the later peeks.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());

        // Only index 0, which matches asked[0], is denied. The splash screen must then neither
        // start anything nor finish, even after a second of settling.
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        settle(1000);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Granted both in the shadow and in the callback results, so whichever one the screen
        // checks agrees.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0, 0});
        follow(RequestActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void requestScreenLeadsToActivationWithAndWithoutReactivation() {
        RequestActivity request = Robolectric.buildActivity(RequestActivity.class).setup().get();
        // "Aktivasi": straight to the activation form, no SMS (no phone is stored yet, so an SMS
        // request would be refused by the server).
        click(request, R.id.btnActivate);
        acceptTermsAndGoOn(follow(MainWelcome.class));
        follow(AktivasiNasabah.class);

        // The same request screen is reused after the first path, now for the SMS route.
        click(request, R.id.btnRequest);
        RequestFormActivity form = follow(RequestFormActivity.class);
        type(form, R.id.eNama, NAME);
        type(form, R.id.edit_phone, PHONE);
        // Picker months count from zero, so month 2 appears as 3 in the field text asserted below.
        pickBirthDate(form, 1990, 2, 5);
        assertEquals("5/3/1990", text(form, R.id.eTglLahir));
        click(form, R.id.btnLanjut);
        // The dialog shown at this point is the loading dialog of the server request; the wait
        // below needs it to close once the welcome screen opens.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        MainWelcome welcome = follow(MainWelcome.class);
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The phone typed in the form travels to the welcome screen as an extra, which is the
        // phone used later for the SMS request.
        assertEquals(PHONE, welcome.getIntent().getStringExtra("phoneNumber"));

        // The terms link shows eula.html; its next button returns to the welcome screen, which
        // asks the server to send the SMS to the phone stored by the request form.
        click(welcome, R.id.txt_syarat);
        SyaratDanKetentuanActivity terms = follow(SyaratDanKetentuanActivity.class);
        assertEquals("file:///android_asset/eula.html",
                shadowOf((WebView) terms.findViewById(R.id.myWebView)).getLastLoadedUrl());
        click(terms, R.id.btn_next);
        acceptTermsAndGoOn(follow(MainWelcome.class));
        follow(AktivasiNasabah.class);
    }

    @Test
    public void activationPasswordAndPinRulesThenGreetingAndLoginRefusal() {
        AktivasiNasabah activation = Robolectric.buildActivity(AktivasiNasabah.class).setup().get();
        // The empty-field checks run in a fixed order (phone, name, code, birth date), so each
        // field is filled only after its own toast has appeared.
        tapExpecting(activation, R.id.btn_next, "Nomor Handphone tidak boleh kosong");
        type(activation, R.id.edit_phone, "081311112222");
        tapExpecting(activation, R.id.btn_next, "Nama Anggota tidak boleh kosong");
        type(activation, R.id.eNama, "Setiawan");
        tapExpecting(activation, R.id.btn_next, "Kode Aktivasi tidak boleh kosong");
        type(activation, R.id.eKode, "111222");
        tapExpecting(activation, R.id.btn_next, "Tanggal lahir tidak boleh kosong");
        pickBirthDate(activation, 1992, 0, 12);
        // A reply with no body (the server's 404 for an unknown path) is reported, and nothing opens.
        System.setProperty("bank.url", server.baseUrl() + "x/");
        tapExpecting(activation, R.id.btn_next, "Value null of type org.json.JSONObject$1 cannot be converted to JSONObject");
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Restored, so that the same tap now reaches the real activation operation.
        System.setProperty("bank.url", server.baseUrl());
        click(activation, R.id.btn_next);

        CreatePassword password = follow(CreatePassword.class);
        tapExpecting(password, R.id.btn_next, "Password tidak boleh kosong");
        type(password, R.id.password1, "rahasia9");
        type(password, R.id.password2, "rahasia8");
        tapExpecting(password, R.id.btn_next, "Password dan konfirmasi password tidak sama !");
        // "rahasia" is seven characters, one short of the minimum of eight.
        type(password, R.id.password1, "rahasia");
        type(password, R.id.password2, "rahasia");
        tapExpecting(password, R.id.btn_next, "Password minimal 8 karakter");
        // A password equal to the name typed on the activation form is refused, even though it is
        // eight characters long.
        type(password, R.id.password1, "Setiawan");
        type(password, R.id.password2, "Setiawan");
        tapExpecting(password, R.id.btn_next, "Password tidak boleh sama dengan username");
        type(password, R.id.password1, "rahasia9");
        type(password, R.id.password2, "rahasia9");
        click(password, R.id.btn_next);

        CreatePinActivity pin = follow(CreatePinActivity.class);
        // A PIN screen that ends without a PIN (RESULT_CANCELED, no data) sends nothing.
        shadowOf(password).receiveResult(pin.getIntent(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).peekNextStartedActivity());
        tapExpecting(pin, R.id.btn_next, "Pin tidak boleh kosong");
        // A box of the other row picked by touch takes the next digit, and focus moves on in that row.
        pressKeys(pin, "12");
        // The touch helper sends a down and an up event, so the box takes focus as it would from a
        // finger.
        touch(pin, R.id.pin11);
        keys(pin, "1");
        assertEquals("1", text(pin, R.id.pin11));
        assertEquals(R.id.pin22, pin.getWindow().getDecorView().findFocus().getId());
        pressKeys(pin, "123456" + "12345");
        // One row still lacks a digit here, so the length check fires before the two rows are
        // compared.
        tapExpecting(pin, R.id.btn_next, "Pin minimum 6 karakter");
        // A 7 in the last box of the other row makes the rows differ, so the next check is the
        // match.
        keys(pin, "7");
        tapExpecting(pin, R.id.btn_next, "Pin tidak sama");
        // "C" then "6" replace the mismatched last digit, as the pin66 assertion shows.
        keys(pin, "C6");
        assertEquals("6", text(pin, R.id.pin66));
        click(pin, R.id.btn_next);
        assertEquals("123456", shadowOf(pin).getResultIntent().getStringExtra("pin"));
        // Hands the PIN result to the password screen, which completes the activation and opens
        // the greeting.
        deliverResult(password, pin);

        SuksesRegistrasi done = follow(SuksesRegistrasi.class);
        assertEquals("Hai, Setiawan", text(done, R.id.customerName));
        click(done, R.id.btn_next);
        LoginActivity login = follow(LoginActivity.class);
        assertEquals("081311112222", text(login, R.id.phoneInfo));
        // One character off from the "rahasia9" created above, so login must refuse it and stay
        // open.
        type(login, R.id.ePassword, "rahasia8");
        click(login, R.id.btn_next);
        waitForToast("Password salah");
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    private void acceptTermsAndGoOn(MainWelcome welcome) {
        // The next button stays disabled until the terms box is checked.
        assertFalse(welcome.findViewById(R.id.btn_next).isEnabled());
        ((CheckBox) welcome.findViewById(R.id.check_syarat)).setChecked(true);
        assertTrue(welcome.findViewById(R.id.btn_next).isEnabled());
        click(welcome, R.id.btn_next);
    }

    /** Taps the birth date field, sets the date in the picker and presses its OK button. */
    static void pickBirthDate(Activity a, int year, int month, int day) {
        a.findViewById(R.id.eTglLahir).performClick();
        // The first idle lets the click show the picker; the second lets the OK button's listener
        // write the field.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(Activity a, int id) {
        View box = a.findViewById(id);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Taps a button, checks the toast it gives, and lets its three-second tap guard run out. */
    private void tapExpecting(Activity a, int id, String toast) {
        click(a, id);
        waitForToast(toast);
        // Idling three seconds after the toast lets the button accept the caller's next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
