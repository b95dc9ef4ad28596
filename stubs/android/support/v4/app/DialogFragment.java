// Stand-in for the Android support library's android.support.v4.app.DialogFragment, on the
// platform's android.app.DialogFragment, with the short-named Fragment members the code calls.
package android.support.v4.app;

import android.content.res.Resources;
import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {

    // setArguments
    public void g(Bundle args) {
        setArguments(args);
    }

    // getArguments
    public final Bundle h() {
        return getArguments();
    }

    // getActivity
    public final FragmentActivity k() {
        return (FragmentActivity) getActivity();
    }

    // getResources
    public final Resources l() {
        return getResources();
    }

    // show
    public void a(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
