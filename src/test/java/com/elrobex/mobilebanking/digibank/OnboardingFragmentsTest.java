package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elrobex.mobilebanking.hansonmitra.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Onboarding through the fragments of WelcomeActivity; afterwards the launcher opens login, and
 * the device logs in and signs a transfer with its PIN that the server accepts.
 */
public class OnboardingFragmentsTest extends AppTestBase {

    @Test
    public void fragmentOnboardingLeavesDeviceAbleToLogInAndSignPayments() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.btn_next).getVisibility());
        click(welcome, R.id.txt_syarat);
        idle();
        assertEquals("file:///android_asset/eula.html",
                shadowOf((WebView) welcome.findViewById(R.id.myWebView)).getLastLoadedUrl());
        click(welcome, R.id.btn_next); // SyaratKetentuanFragment: terms read
        idle();
        assertEquals(1, welcome.counter);
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.txt_syarat).getVisibility());
        ((CheckBox) welcome.findViewById(R.id.check_syarat)).setChecked(true);
        click(welcome, R.id.btn_next);
        idle();

        // AktivasiFragment: a digit in a code box moves on to the next box.
        welcome.findViewById(R.id.kode1).requestFocus();
        syncFocus(welcome);
        type(welcome, R.id.kode1, "1");
        assertEquals(R.id.kode2, welcome.getWindow().getDecorView().findFocus().getId());
        type(welcome, R.id.edit_phone, PHONE);
        type(welcome, R.id.eNama, NAME);
        StartAndActivationTest.pickBirthDate(welcome, 1990, 2, 5);
        type(welcome, R.id.eKode, ACTIVATION_CODE);
        // A reply with no body (the server's 404 for an unknown path) is reported, and the form stays.
        System.setProperty("bank.url", server.baseUrl() + "x/");
        click(welcome, R.id.btn_next);
        waitForToast("Value null of type org.json.JSONObject$1 cannot be converted to JSONObject");
        System.setProperty("bank.url", server.baseUrl());
        click(welcome, R.id.btn_next);
        waitFor(() -> welcome.findViewById(R.id.password1) != null);

        // CreatePasswordFragment's rules, then the PIN.
        click(welcome, R.id.btn_next);
        waitForToast("Password tidak boleh kosong");
        type(welcome, R.id.password1, "rahasia1");
        type(welcome, R.id.password2, "rahasia2");
        click(welcome, R.id.btn_next);
        waitForToast("Password dan konfirmasi password tidak sama !");
        type(welcome, R.id.password1, "rahas");
        type(welcome, R.id.password2, "rahas");
        click(welcome, R.id.btn_next);
        waitForToast("Password minimal 6 karakter");
        type(welcome, R.id.password1, PASSWORD);
        type(welcome, R.id.password2, PASSWORD);
        click(welcome, R.id.btn_next);
        CreatePinActivity pin = follow(CreatePinActivity.class);
        // A PIN screen that ends without a PIN (RESULT_CANCELED, no data) sends nothing.
        shadowOf(welcome).receiveResult(pin.getIntent(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).peekNextStartedActivity());
        pressKeys(pin, PIN + PIN);
        click(pin, R.id.btn_next);
        deliverResult(welcome, pin);
        waitFor(() -> welcome.findViewById(R.id.customerName) != null);
        assertEquals("Hai, " + NAME, text(welcome, R.id.customerName));
        click(welcome, R.id.btn_next);
        follow(LoginActivity.class);

        // Later the app is started from the launcher: the activated device goes to login.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.ePassword, PASSWORD);
        click(login, R.id.btn_next);
        HomeActivity home = follow(HomeActivity.class);
        TextView balance = (TextView) home.findViewById(R.id.saldo);
        waitFor(() -> balance.getText().toString().equals("Rp. 10000000"));
        assertEquals(NAME, text(home, R.id.nameInfo));
        assertEquals(PHONE, text(home, R.id.phoneInfo));
        assertEquals("30064000101", text(home, R.id.accountNumber));

        // A transfer signed with the PIN: the server checks the token and moves the money.
        TransferBpdBaliActivity transfer = submitTransfer(home, "000202", "100000");
        CreatePinActivity sign = confirmAndOpenPin(transfer);
        pressKeys(sign, PIN);
        click(sign, R.id.btn_next);
        waitFor(sign::isFinishing);
        click(home, R.id.img_refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> balance.getText().toString().equals("Rp. 9899000"));
    }
}
