// Stand-in for Retrofit's Call under its readable name. The app stores the api methods' b_2 results
// in Call variables, so b_2 is the class and this the part of it those callers use.
package e;

public interface Call<T> {
    // Runs the request in the background; the callback gets the result on the main thread.
    void enqueue(Callback<T> callback);
}
