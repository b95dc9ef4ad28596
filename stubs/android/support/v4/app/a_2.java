// Stand-in for the Android support library's ActivityCompat under the short name a_2
// (android.support.v4.app), handing on to the platform's Context.
package android.support.v4.app;

import android.content.Context;

public class a_2 {

    // checkSelfPermission
    public static int b(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
