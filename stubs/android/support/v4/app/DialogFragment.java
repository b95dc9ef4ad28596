// Stand-in for the Android support library's android.support.v4.app.DialogFragment, on the
// platform's android.app.DialogFragment (whose getActivity, getArguments, setArguments and
// getResources are the platform's own), with show on the support FragmentManager.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
