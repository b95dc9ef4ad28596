// Stand-in for the Android support library's android.support.v7.app.AppCompatActivity: the
// FragmentActivity stand-in, on the platform's android.app.Activity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
