/*
 * Base fragment that offers one static helper for tinting a button's background.
 */
package com.elrobex.mobilebanking.digibank;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.widget.Button;

public class BaseFragment extends Fragment {
    @SuppressLint("RestrictedApi")
    public static void applyButtonTint(Button button, ColorStateList tint) {
        // On API level 21 exactly, an AppCompatButton gets its tint through the support tint list.
        // Every other case goes through ViewCompat.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
}
