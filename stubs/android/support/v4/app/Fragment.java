// Stand-in for the Android support library's android.support.v4.app.Fragment, on the platform's
// android.app.Fragment: the framework's callbacks (onCreate, onCreateView, onViewCreated,
// onActivityResult) and getActivity, getFragmentManager, getArguments, getView, getContext,
// getString and getLayoutInflater are the platform's own, so getFragmentManager gives the
// platform's fragment manager and its transactions.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
