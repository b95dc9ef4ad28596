// Stand-in for Bouncy Castle's Hex encoder under the name the code calls: hands on to bcprov's
// org.bouncycastle.util.encoders.Hex.
package org.a.b.a;

import org.bouncycastle.util.encoders.Hex;

public class b_2 {
    // Hex-encodes the bytes (lower case), as ASCII bytes.
    public static byte[] a(byte[] data) {
        return Hex.encode(data);
    }

    // Decodes a hex string to bytes.
    public static byte[] a(String data) {
        return Hex.decode(data);
    }
}
