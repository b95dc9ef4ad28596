// Stand-in for Retrofit's Callback under the name the code calls (the callback form of b_2.a).
package e;

public interface d_2<T> {
    // The reply came (whatever its status).
    void a(b_2<T> call, l<T> response);

    // The request failed (no reply, or the body could not be read).
    void a(b_2<T> call, Throwable t);
}
