// Stand-in for the MaterialBetterSpinner library widget (not served): a drop-down text field, an
// AutoCompleteTextView that cannot be typed in, opens its whole list when touched and shows the
// chosen item as its text.
package com.weiwangcn.betterspinner.library.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

public class MaterialBetterSpinner extends AutoCompleteTextView {
    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            showDropDown();
        }
        return super.onTouchEvent(event);
    }

    // The list always offers every item, whatever the text shows.
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering("", keyCode);
    }
}
