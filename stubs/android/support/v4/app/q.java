// Stand-in for the Android support library's FragmentTransaction under the short name q; the
// same type as FragmentTransaction.
package android.support.v4.app;

public class q extends FragmentTransaction {

    q(android.app.FragmentTransaction transaction) {
        super(transaction);
    }
}
