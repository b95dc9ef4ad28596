/*
 * Sends the user to LoginActivity, with the task cleared, after 180000 ms (three minutes) without
 * user interaction while the screen is in the foreground. onCreate builds the handler and the
 * runnable; onPause cancels the timer, and onResume and onUserInteraction re-arm it. Each re-arm
 * removes the pending post first, so only one timeout is queued. Subclasses get this by extending
 * the class and calling super in these callbacks.
 */
package com.elrobex.mobilebanking.digibank.Activities.Bases;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.widget.Button;

import com.elrobex.mobilebanking.digibank.LoginActivity;

public class Idle extends AppCompatActivity{
    long startTime;
    Handler idleHandler;
    Runnable hideRunnable;

    public Idle(){
        startTime = System.currentTimeMillis();
    }
    @SuppressLint("RestrictedApi")
    public static void setButtonTint(android.widget.Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == 21 && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idleHandler = new Handler();

        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // The new-task and clear-task flags drop the existing back stack, so Back cannot
                // return to the timed-out screen.
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        };

        // onResume, which follows onCreate, removes this post before posting the runnable again,
        // so the timeout fires once.
        idleHandler.postDelayed(hideRunnable, 180000);
    }

    @Override
    protected void onPause() {
        // Cancelling here means a screen in the background never fires the redirect; onResume
        // starts a fresh three minutes.
        super.onPause();
        idleHandler.removeCallbacks(hideRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        idleHandler.removeCallbacks(hideRunnable);
        idleHandler.postDelayed(hideRunnable, 180000);
    }

    @Override
    public void onUserInteraction() {
        // Each touch or key event restarts the full three-minute countdown.
        super.onUserInteraction();
        idleHandler.removeCallbacks(hideRunnable);
        idleHandler.postDelayed(hideRunnable, 180000);
    }

}
