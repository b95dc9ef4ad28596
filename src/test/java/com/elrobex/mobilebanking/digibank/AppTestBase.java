package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrobex.mobilebanking.hansonmitra.R;

import bankserver.BankServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts a fresh stand-in bank server for each test and plays the phone's part: device id, permissions. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEVICE_ID = "356938035643809";
    protected static final String PHONE = "081234567890", NAME = "Budi Santoso", ACTIVATION_CODE = "123456";
    protected static final String PASSWORD = "rahasia1", PIN = "123456";
    protected Application app;
    protected BankServer server;

    @Before
    public void startBank() throws ClassNotFoundException {
        server = BankServer.start(0);
        System.setProperty("bank.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        actAsPhone(app, DEVICE_ID);
    }

    /** Plays the phone's part for the app: its VM name, device id and granted phone-state permission. */
    static void actAsPhone(Application app, String deviceId) throws ClassNotFoundException {
        // The phone's VM name makes Retrofit call back on the main thread.
        String vmName = System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vmName);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopBank() {
        server.stop();
        System.clearProperty("bank.url");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits for the app to start an activity, checks its class and brings it up. */
    protected <T extends Activity> T follow(Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Hands the result a finished activity set back to the activity that started it. */
    protected void deliverResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    /** Robolectric's Activity.getCurrentFocus() answers only what the host set: hand it the window's focus. */
    protected void syncFocus(Activity a) {
        shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
    }

    /** Taps the first PIN box, then presses the keypad keys for the given digits, as a user does. */
    protected void pressKeys(Activity pinScreen, String digits) {
        View firstBox = pinScreen.findViewById(R.id.pin1);
        firstBox.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        firstBox.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        keys(pinScreen, digits);
    }

    /** Presses keypad keys without moving the focus first ('C' is the clear key). */
    protected void keys(Activity pinScreen, String digits) {
        int[] keys = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (char digit : digits.toCharArray()) {
            syncFocus(pinScreen);
            click(pinScreen, digit == 'C' ? R.id.btn_clear : keys[digit - '0']);
            idle();
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the network run for the given time, so that any reply has come back. */
    protected void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps a row of a menu screen's list. */
    protected void tapRow(Activity a, int row) {
        ListView list = (ListView) a.findViewById(R.id.list_menu);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
    }

    /** From home, sends the inquiry of a transfer to an account of this bank (the number after the branch code). */
    protected TransferBpdBaliActivity submitTransfer(HomeActivity home, String account, String amount) {
        click(home, R.id.transferMenu);
        TransferBpdBaliActivity transfer = follow(TransferBpdBaliActivity.class);
        type(transfer, R.id.eAccountNumber, account);
        type(transfer, R.id.eNominal, amount);
        click(transfer, R.id.btnSubmit);
        return transfer;
    }

    /** Confirms the KonfirmasiActivity an inquiry opened and returns the PIN screen that follows. */
    protected CreatePinActivity confirmAndOpenPin(Activity screen) {
        KonfirmasiActivity confirm = follow(KonfirmasiActivity.class);
        click(confirm, R.id.lanjut);
        deliverResult(screen, confirm);
        return follow(CreatePinActivity.class);
    }

    /**
     * Activates this device for the seed's first customer through the app's own screens
     * (AktivasiNasabah, CreatePassword, CreatePinActivity, SuksesRegistrasi) and logs in, ending
     * on HomeActivity.
     */
    protected HomeActivity activateAndLogin() {
        return activateAndLogin(PHONE, NAME, "5/3/1990", ACTIVATION_CODE);
    }

    protected HomeActivity activateAndLogin(String phone, String name, String birthDate, String activationCode) {
        AktivasiNasabah activation = Robolectric.buildActivity(AktivasiNasabah.class).setup().get();
        type(activation, R.id.edit_phone, phone);
        type(activation, R.id.eNama, name);
        type(activation, R.id.eTglLahir, birthDate);
        type(activation, R.id.eKode, activationCode);
        click(activation, R.id.btn_next);
        CreatePassword password = follow(CreatePassword.class);
        type(password, R.id.password1, PASSWORD);
        type(password, R.id.password2, PASSWORD);
        click(password, R.id.btn_next);
        CreatePinActivity pin = follow(CreatePinActivity.class);
        pressKeys(pin, PIN + PIN);
        click(pin, R.id.btn_next);
        deliverResult(password, pin);
        SuksesRegistrasi done = follow(SuksesRegistrasi.class);
        click(done, R.id.btn_next);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.ePassword, PASSWORD);
        click(login, R.id.btn_next);
        return follow(HomeActivity.class);
    }

    /** Enters the mobile PIN on the screen the app opened to sign a post, and hands its result back to the caller. */
    protected void signWithPin(Activity caller, CreatePinActivity pin) {
        pressKeys(pin, PIN);
        click(pin, R.id.btn_next);
        waitFor(pin::isFinishing);
        deliverResult(caller, pin);
    }

    /** The balance the home screen shows once the server has answered. */
    protected String balanceShown(HomeActivity home) {
        waitFor(() -> text(home, R.id.saldo).startsWith("Rp. "));
        return text(home, R.id.saldo);
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** After a tap that sends a request to the stopped server: the loading dialog closes, the failure is shown, no screen opens. */
    protected void assertUnreachableShownAndLoadingClosed() {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
