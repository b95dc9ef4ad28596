// Stand-in for the Android support library's android.support.v4.app.FragmentActivity, on the
// platform's android.app.Activity and its fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
