// Stand-in for the Android support library's android.support.v4.app.ActivityCompat, handing on
// to the platform's Activity; checkSelfPermission comes from ContextCompat, as in the library.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
