/*
 * Gives activities a static helper that applies a background tint list to a button, and picks the
 * tinting call from the Android version and the button's type.
 */
package com.elrobex.mobilebanking.digibank.Activities.Bases;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.widget.Button;

public class BaseCompatActivity extends AppCompatActivity {
    @SuppressLint("RestrictedApi")
    public static void setButtonTint(android.widget.Button button, ColorStateList tint) {
        // On API 21 exactly, an AppCompatButton takes the tint through its support setter; every
        // other case goes through ViewCompat.
        if (Build.VERSION.SDK_INT == 21 && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }

    }
}
