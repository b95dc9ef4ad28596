// Stand-in for Retrofit's scalars converter factory under the name the code calls: gives each
// reply body back as a String.
package e.a.a;

import java.io.IOException;

import okhttp3.ResponseBody;

public class c_2 {
    public static c_2 a() {
        return new c_2();
    }

    // The body as text (used by e.b_2).
    public String a(ResponseBody body) throws IOException {
        return body.string();
    }
}
