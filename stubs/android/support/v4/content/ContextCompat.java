// Stand-in for the Android support library's android.support.v4.content.ContextCompat, handing
// on to the platform's Context.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat extends a_2 {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
