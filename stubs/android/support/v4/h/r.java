// Stand-in for the Android support library's ViewCompat under the short name r
// (android.support.v4.h): the background tint, handed on to the platform's View.
package android.support.v4.h;

import android.content.res.ColorStateList;
import android.view.View;

public class r {

    // setBackgroundTintList
    public static void a(View view, ColorStateList tint) {
        view.setBackgroundTintList(tint);
    }
}
