// Stand-in for the Android support library's android.support.v4.app.ActivityCompat, handing on
// to the platform's Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat extends a_2 {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
