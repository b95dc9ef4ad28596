/*
 * Starts the launch screen under Robolectric with the device id from the device.id system
 * property, or AppTestBase.DEVICE_ID, and prints the name of each screen it reaches. Each loop
 * runs the main looper and, when an activity was started, builds it from that intent so its extras
 * arrive.
 */
package com.elrobex.mobilebanking.digibank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's launcher activity under Robolectric, as the README's start command does, and
 * prints each screen it reaches. AppTestBase.actAsPhone plays the phone's part.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestBase.actAsPhone(app, System.getProperty("device.id", AppTestBase.DEVICE_ID));
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        // The five-second window restarts at each new screen, so the run ends only after five
        // seconds with no screen started.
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
