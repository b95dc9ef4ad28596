// Stand-in for the Android support library's android.support.v4.view.ViewCompat: the background
// tint, handed on to the platform's View.
package android.support.v4.view;

import android.content.res.ColorStateList;
import android.view.View;

public class ViewCompat {

    public static void setBackgroundTintList(View view, ColorStateList tint) {
        view.setBackgroundTintList(tint);
    }
}
