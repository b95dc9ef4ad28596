/*
 * Drives a logged-in app through the ways a session can end, and checks which screen each path
 * lands on and what the bank server then holds. The tests use helpers inherited from AppTestBase
 * (activateAndLogin, click, follow, waitFor and others) on Robolectric activities that talk to the
 * server in the inherited server field. The post helper sends form requests straight to that
 * server, outside the app. It does this either to change server state behind the app's back or to
 * ask afterwards whether a session is still alive. One test points the app at a throwaway
 * HttpServer through the "bank.url" system property.
 */
package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.hansonmitra.R;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logout, the end of a session, a blocked device, an error code ApiUtils does not list, idle timeout. */
public class SessionTest extends AppTestBase {
    /**
     * Device id sent in the server probes: DEVICE_ID with "11" appended, the same shape as the id
     * the other phone uses when it activates.
     */
    private static final String DEVICE_KEY = DEVICE_ID + "11";

    @Test
    public void logoutAsksFirstThenEndsSessionAndOpensLogin() {
        HomeActivity home = activateAndLogin();
        // Read before logging out, so the probe at the end can ask the server about this exact
        // session.
        String session = ((UserConfigurations) app).getAccountName();
        click(home, R.id.logout);
        // Cancelling the first confirmation must keep the session; the back press then brings up
        // the same question again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent that waitFor's polling finally sees.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        // With CLEAR_TASK set, back from login cannot return to the home screen of the ended
        // session.
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The server refusing the old session id with LP-1010 shows that the logout request really
        // reached it.
        assertTrue(post("customer/home/inqBalance", "deviceId", DEVICE_KEY, "sessionId", session).contains("LP-1010"));
    }

    @Test
    public void logoutAnsweredSessionEndedOpensLogin() throws Exception {
        HomeActivity home = activateAndLogin();
        // A server whose sessions have all ended answers every request, logout too, with LP-1010.
        HttpServer ended = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ended.createContext("/", x -> {
            byte[] body = "{\"errorCode\":\"LP-1010\",\"fullMessage\":\"Sesi berakhir\"}".getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        ended.start();
        System.setProperty("bank.url", "http://127.0.0.1:" + ended.getAddress().getPort() + "/emoney-engine/");
        try {
            click(home, R.id.logout);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            follow(LoginActivity.class);
        } finally {
            ended.stop(0);
        }
    }

    @Test
    public void endedSessionLogsOutAndBlockedDeviceStartsOver() {
        HomeActivity home = activateAndLogin();
        // Goes as far as the PIN screen first, so that the session ends between the inquiry and
        // the signed post.
        TransferBpdBaliActivity transfer = submitTransfer(home, "000202", "50000");
        CreatePinActivity sign = confirmAndOpenPin(transfer);

        // Meanwhile the customer activates another phone, which ends this device's session.
        post("customer/activatePin", "phoneNumber", PHONE, "customerName", NAME, "bornDate", "5/3/1990",
                "deviceId", "OTHERPHONE11", "activationCode", ACTIVATION_CODE, "mobilePin", "x", "password", "lain1234");
        pressKeys(sign, PIN);
        click(sign, R.id.btn_next);
        // The signed post is refused because the session has ended, and the app answers by opening
        // login.
        LoginActivity login = follow(LoginActivity.class);

        // LP-1018 at login: the stored activation is wiped and the device must start over.
        type(login, R.id.ePassword, PASSWORD);
        click(login, R.id.btn_next);
        follow(RequestActivity.class);
        waitForToast("Perangkat belum diaktivasi, silakan lakukan aktivasi");
        // Every stored preference is gone, so the next start has no activation to use.
        assertTrue(app.getSharedPreferences("UserPref", 0).getAll().isEmpty());
    }

    @Test
    public void transferToBlockedAccountOpensErrorScreenWithTheServersMessage() {
        HomeActivity home = activateAndLogin();
        TransferBpdBaliActivity transfer = submitTransfer(home, "000404", "50000");
        CreatePinActivity sign = confirmAndOpenPin(transfer);
        pressKeys(sign, PIN);
        click(sign, R.id.btn_next);
        ErrorActivity error = follow(ErrorActivity.class);
        assertEquals("Rekening tujuan diblokir, transfer tidak dapat diproses", text(error, R.id.error_message));
        // Balance unchanged at 10000000 shows that the refused transfer debited nothing.
        assertEquals(10000000L, TransferTest.balanceOf(server, "30064000101"));
    }

    @Test
    public void threeIdleMinutesOpenLoginAndInteractionRestartsTheCount() {
        NotifyActivity screen = Robolectric.buildActivity(NotifyActivity.class,
                new Intent(app, NotifyActivity.class).putExtra("goto", "home")).setup().get();
        // 170 s idle is still under the three-minute limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(170));
        // A touch restarts the count; the next 170 s add up to 340 s in total, but only 170 s
        // since the touch.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(170));
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Ten more seconds make 180 s since the touch, which is the point where login opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A form post to the stand-in server from outside the app (another phone). */
    private String post(String op, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            // Fields come in name/value pairs: ("deviceId","A","sessionId","B") gives
            // "deviceId=A&sessionId=B". Only the values are URL-encoded. An odd count throws on
            // fields[i + 1], and the catch below wraps it.
            for (int i = 0; i < fields.length; i += 2)
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + op).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
            // getInputStream throws on an HTTP error status, so the caller only ever gets a body
            // from a successful reply.
            try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
