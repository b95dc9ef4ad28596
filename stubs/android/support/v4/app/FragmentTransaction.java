// Stand-in for the Android support library's android.support.v4.app.FragmentTransaction, handing
// on to the platform's android.app.FragmentTransaction. The short-named q is the same type.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    // add
    public FragmentTransaction a(int containerViewId, h fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    // add, with a tag
    public FragmentTransaction a(int containerViewId, h fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    // replace
    public FragmentTransaction b(int containerViewId, h fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    // hide
    public FragmentTransaction b(h fragment) {
        transaction.hide(fragment);
        return this;
    }

    // show
    public FragmentTransaction c(h fragment) {
        transaction.show(fragment);
        return this;
    }

    // addToBackStack
    public FragmentTransaction a(String name) {
        return addToBackStack(name);
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    // commit
    public int b() {
        return transaction.commit();
    }
}
