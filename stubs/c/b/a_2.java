// Stand-in for OkHttp's HttpLoggingInterceptor under the name the code calls: hands on to
// okhttp3.logging.HttpLoggingInterceptor.
package c.b;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class a_2 implements Interceptor {
    private final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

    // Sets how much is logged.
    public a_2 a(a_3 level) {
        logging.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return logging.intercept(chain);
    }

    // Stand-in for HttpLoggingInterceptor.Level.
    public enum a_3 {
        NONE
    }
}
