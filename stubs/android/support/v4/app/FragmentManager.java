// Stand-in for the Android support library's android.support.v4.app.FragmentManager, handing on
// to the platform's android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    // beginTransaction
    public q a() {
        return new q(manager.beginTransaction());
    }

    public q beginTransaction() {
        return a();
    }

    // findFragmentByTag
    public h a(String tag) {
        return (h) manager.findFragmentByTag(tag);
    }
}
