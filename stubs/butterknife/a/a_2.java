// Stand-in for Butterknife's runtime DebouncingOnClickListener under the obfuscated name
// butterknife.a.a_2, whose click method is a(View): the same debounce as the
// butterknife.internal.DebouncingOnClickListener stand-in, which it extends.
package butterknife.a;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public abstract class a_2 extends DebouncingOnClickListener {
    @Override
    public final void doClick(View v) {
        a(v);
    }

    public abstract void a(View v);
}
