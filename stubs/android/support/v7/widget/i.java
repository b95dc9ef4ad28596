// Stand-in for the Android support library's AppCompatButton under the short name i
// (android.support.v7.widget): a button whose tint goes to the platform's background tint.
package android.support.v7.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Button;

public class i extends Button {

    public i(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        setBackgroundTintList(tint);
    }
}
