// Stand-in for the Android support library's android.support.v4.app.Fragment: the same type as
// the short-named h, which does the work.
package android.support.v4.app;

public class Fragment extends h {
}
