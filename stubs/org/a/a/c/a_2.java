// Stand-in for Bouncy Castle's CBC mode under the name the code calls: bcprov's CBCBlockCipher.
package org.a.a.c;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.modes.CBCBlockCipher;

public class a_2 extends CBCBlockCipher {
    public a_2(BlockCipher cipher) {
        super(cipher);
    }
}
