// Stand-in for OkHttp's OkHttpClient under the name the code calls: hands on to okhttp3.OkHttpClient.
package c;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class x {
    private final OkHttpClient client;

    public x() {
        this(new OkHttpClient());
    }

    x(OkHttpClient client) {
        this.client = client;
    }

    // A builder starting from this client's settings.
    public a_2 y() {
        return new a_2(client.newBuilder());
    }

    // The OkHttp client behind this one (used by e.m).
    public OkHttpClient a() {
        return client;
    }

    // Stand-in for OkHttpClient.Builder.
    public static class a_2 {
        private final OkHttpClient.Builder builder;

        a_2(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        // Connect time-out.
        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        // Read time-out.
        public a_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        // Write time-out.
        public a_2 c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public a_2 a(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public a_2 a(g pinner) {
            builder.certificatePinner(pinner.pinner);
            return this;
        }

        public x a() {
            return new x(builder.build());
        }
    }
}
