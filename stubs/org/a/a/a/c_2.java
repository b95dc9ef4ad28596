// Stand-in for a Bouncy Castle digest under the name the code calls: bcprov's SHA256Digest, the
// digest of CipherRandom's second generator.
package org.a.a.a;

import org.bouncycastle.crypto.digests.SHA256Digest;

public class c_2 extends SHA256Digest {
}
