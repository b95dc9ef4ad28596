// Stand-in for Retrofit's Response under its readable name; l is the class behind it.
package e;

public interface Response<T> {
    // The body of a successful reply, else null.
    T b();

    // The same as b().
    T body();
}
