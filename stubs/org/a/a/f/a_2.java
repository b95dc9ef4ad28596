// Stand-in for Bouncy Castle's digest-based random generator under the name the code calls:
// bcprov's DigestRandomGenerator.
package org.a.a.f;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.prng.DigestRandomGenerator;

public class a_2 extends DigestRandomGenerator implements b_2 {
    public a_2(Digest digest) {
        super(digest);
    }

    public void a(byte[] bytes) {
        nextBytes(bytes);
    }

    public void a(long seed) {
        addSeedMaterial(seed);
    }
}
