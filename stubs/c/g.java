// Stand-in for OkHttp's CertificatePinner under the name the code calls: hands on to okhttp3.CertificatePinner.
package c;

import okhttp3.CertificatePinner;

public class g {
    final CertificatePinner pinner;

    g(CertificatePinner pinner) {
        this.pinner = pinner;
    }

    // Stand-in for CertificatePinner.Builder.
    public static class a_2 {
        private final CertificatePinner.Builder builder = new CertificatePinner.Builder();

        // Pins the host to the given "sha256/..." hashes.
        public a_2 a(String host, String... pins) {
            builder.add(host, pins);
            return this;
        }

        public g a() {
            return new g(builder.build());
        }
    }
}
