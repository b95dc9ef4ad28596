// Stand-in for Bouncy Castle's InvalidCipherTextException under the name the code declares: a
// subclass of bcprov's InvalidCipherTextException, thrown by org.a.a.d.c_2 on bad padding.
package org.a.a;

import org.bouncycastle.crypto.InvalidCipherTextException;

public class h extends InvalidCipherTextException {
    public h(String message) {
        super(message);
    }
}
