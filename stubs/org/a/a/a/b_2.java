// Stand-in for a Bouncy Castle digest under the name the code calls: bcprov's SHA1Digest. It is
// the digest of CipherRandom's first generator and of StringUtils.encode.
package org.a.a.a;

import org.bouncycastle.crypto.digests.SHA1Digest;

public class b_2 extends SHA1Digest {
    public void a(byte[] in, int inOff, int len) {
        update(in, inOff, len);
    }

    public int d() {
        return getDigestSize();
    }

    public int b(byte[] out, int outOff) {
        return doFinal(out, outOff);
    }
}
