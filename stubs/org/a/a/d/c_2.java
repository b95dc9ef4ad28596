// Stand-in for Bouncy Castle's padded buffered block cipher (PKCS#7 padding) under the name the
// code calls: hands on to bcprov's PaddedBufferedBlockCipher.
package org.a.a.d;

import org.a.a.h;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;

public class c_2 extends PaddedBufferedBlockCipher {
    public c_2(BlockCipher cipher) {
        super(cipher);
    }

    public void a(boolean forEncryption, CipherParameters params) {
        init(forEncryption, params);
    }

    public int b(int len) {
        return getOutputSize(len);
    }

    public int a(byte[] in, int inOff, int len, byte[] out, int outOff) {
        return processBytes(in, inOff, len, out, outOff);
    }

    public int a(byte[] out, int outOff) throws h {
        try {
            return doFinal(out, outOff);
        } catch (InvalidCipherTextException e) {
            throw new h(e.getMessage());
        }
    }
}
