package com.elrobex.mobilebanking.digibank;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's launcher activity under Robolectric, as the README's start command does, and
 * prints each screen it reaches. The phone's device id and the granted permission are set here.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The phone's VM name makes Retrofit call back on the main thread.
        String vmName = System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vmName);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId(System.getProperty("device.id", "356938035643809"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        long quietUntil = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("screen: " + screen.getClass().getSimpleName());
                quietUntil = System.currentTimeMillis() + 5000;
            }
            Thread.sleep(50);
        }
    }
}
