// Stand-in for the Android support library's ContextCompat under the short name a_2
// (android.support.v4.content), handing on to the platform's Context.
package android.support.v4.content;

import android.content.Context;
import android.content.res.ColorStateList;

public class a_2 {

    // getColorStateList
    public static ColorStateList b(Context context, int id) {
        return context.getColorStateList(id);
    }
}
