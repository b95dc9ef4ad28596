// Stand-in for Retrofit's Call under the name the code calls: one call of an api method, sent by
// OkHttp as a form-encoded POST. The fields are read when the call runs, so entries added to a
// @d_2 map after the call was made are sent too.
package e;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class b_2<T> implements Call<T> {
    private final m retrofit;
    private final Method method;
    private final Object[] args;

    b_2(m retrofit, Method method, Object[] args) {
        this.retrofit = retrofit;
        this.method = method;
        this.args = args;
    }

    // A fresh copy of this call (same method and arguments), which can be run again.
    public b_2<T> b() {
        return new b_2<>(retrofit, method, args);
    }

    // Runs the request in the background and gives the result to the callback on the main thread.
    public void a(final d_2<T> callback) {
        retrofit.client().newCall(request()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                onMain(() -> callback.a(b_2.this, e));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                l<T> result;
                try (response) {
                    String text = retrofit.converter().a(response.body());
                    @SuppressWarnings("unchecked")
                    T body = (T) text;
                    result = response.isSuccessful() ? new l<>(true, body, null) : new l<>(false, null, text);
                } catch (IOException e) {
                    onMain(() -> callback.a(b_2.this, e));
                    return;
                }
                onMain(() -> callback.a(b_2.this, result));
            }
        });
    }

    public void enqueue(final Callback<T> callback) {
        a(new d_2<T>() {
            @Override
            public void a(b_2<T> call, l<T> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void a(b_2<T> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    // POST to base URL + @o path; @c_2 parameters and @d_2 map entries as form fields, nulls left out.
    private Request request() {
        FormBody.Builder form = new FormBody.Builder();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof e.b.c_2 && args[i] != null) {
                    form.add(((e.b.c_2) annotation).a(), String.valueOf(args[i]));
                } else if (annotation instanceof e.b.d_2 && args[i] != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[i]).entrySet()) {
                        if (entry.getValue() != null) {
                            form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                }
            }
        }
        String path = method.getAnnotation(e.b.o.class).a();
        return new Request.Builder().url(retrofit.baseUrl().resolve(path)).post(form.build()).build();
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
