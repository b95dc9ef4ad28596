// Stand-in for Butterknife's runtime butterknife.internal.DebouncingOnClickListener (served only
// as an aar): a click is passed to doClick, then clicks on every debounced view are ignored until
// a re-enable posted to the main thread has run.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());
    // Clicks are enabled again once this has left the main thread's queue, by running (or by the
    // queue being emptied), so no flag can stay stuck.
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public final void onClick(View v) {
        if (!MAIN_THREAD.hasCallbacks(ENABLE_AGAIN)) {
            MAIN_THREAD.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
