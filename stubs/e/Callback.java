// Stand-in for Retrofit's Callback under its readable name (the callback form of Call.enqueue).
package e;

public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
