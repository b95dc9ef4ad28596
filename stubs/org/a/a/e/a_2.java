// Stand-in for Bouncy Castle's KeyParameter under the name the code calls: bcprov's KeyParameter.
package org.a.a.e;

import org.bouncycastle.crypto.params.KeyParameter;

public class a_2 extends KeyParameter {
    public a_2(byte[] key) {
        super(key);
    }
}
