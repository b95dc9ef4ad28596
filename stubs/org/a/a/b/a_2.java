// Stand-in for Bouncy Castle's AES engine under the name the code calls: bcprov's AESEngine.
package org.a.a.b;

import org.bouncycastle.crypto.engines.AESEngine;

public class a_2 extends AESEngine {
}
