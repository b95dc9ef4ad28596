// Stand-in for Retrofit under the name the code calls: builds implementations of the api
// interfaces (java.lang.reflect.Proxy) whose methods give b_2 calls sent through OkHttp.
package e;

import java.lang.reflect.Proxy;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class m implements Retrofit {
    private final HttpUrl baseUrl;
    private final e.a.a.c_2 converter;
    private final OkHttpClient client;

    m(HttpUrl baseUrl, e.a.a.c_2 converter, OkHttpClient client) {
        this.baseUrl = baseUrl;
        this.converter = converter;
        this.client = client;
    }

    // The same as create(service).
    public <T> T a(Class<T> service) {
        return create(service);
    }

    public <T> T create(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(this, args) : new b_2<Object>(this, method, args)));
    }

    HttpUrl baseUrl() {
        return baseUrl;
    }

    e.a.a.c_2 converter() {
        return converter;
    }

    OkHttpClient client() {
        return client;
    }

    // Stand-in for Retrofit.Builder.
    public static class a_2 {
        private HttpUrl baseUrl;
        private e.a.a.c_2 converter;
        private OkHttpClient client;

        // The base URL the api paths are resolved against.
        public a_2 a(String baseUrl) {
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public a_2 a(e.a.a.c_2 converter) {
            this.converter = converter;
            return this;
        }

        public a_2 a(c.x client) {
            this.client = client.a();
            return this;
        }

        public m a() {
            return new m(baseUrl, converter, client != null ? client : new OkHttpClient());
        }
    }
}
