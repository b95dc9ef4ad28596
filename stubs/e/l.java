// Stand-in for Retrofit's Response under the name the code calls.
package e;

public class l<T> implements Response<T> {
    private final boolean success;
    private final T body;
    private final String errorBody;

    l(boolean success, T body, String errorBody) {
        this.success = success;
        this.body = body;
        this.errorBody = errorBody;
    }

    // True for a 2xx status.
    public boolean a() {
        return success;
    }

    public T b() {
        return body;
    }

    public T body() {
        return body;
    }

    // The body of a reply that is not 2xx, else null.
    public String c() {
        return errorBody;
    }
}
