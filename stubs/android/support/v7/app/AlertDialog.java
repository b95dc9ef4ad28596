// Stand-in for the Android support library's android.support.v7.app.AlertDialog: the same
// dialog and builder as the short-named b_2 and b_2.a_2.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends b_2 {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends b_2.a_2 {

        public Builder(Context context) {
            super(context);
        }
    }
}
