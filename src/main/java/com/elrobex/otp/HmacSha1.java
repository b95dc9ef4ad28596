package com.elrobex.otp;

/**
 * HMAC implementation based on RFC 2104
 *
 *           H(K XOR opad, H(K XOR ipad, text))
 */
public class HmacSha1 {

	private Sha1Digest digest;
	private int digestSize;
	private  int maxKeyLength=20;

	private byte[] scratch = new byte[4];
	private byte[] innerPad = new byte[64];

	private byte[] outerPad = new byte[64];

	/**
	 * Return maximum length allowed for an HMAC key
	 * used when initializing.
	 *
	 * @return int
	 */
	public int getMaxKeyLength() {
		return maxKeyLength;
	}
	/**
	 * Initialize the HMAC with a key
	 * @param key
	 */
	public void init(byte[] key) {
		if (key.length > getMaxKeyLength()) {
			byte[] finalKey = new byte[getMaxKeyLength()];
			System.arraycopy(key, 0, finalKey, 0, getMaxKeyLength());
			key = finalKey;
		}

		digest = new Sha1Digest();
		digestSize = digest.getDigestLength();

		digest.reset();

		// keys longer than the block size are hashed first
		if (key.length > 64) {
			digest.update(key, 0, key.length);
			digest.digest(innerPad, 0);
			for (int i = digestSize; i < innerPad.length; i++) {
				innerPad[i] = 0;
			}
		}
		else {
			System.arraycopy(key, 0, innerPad, 0, key.length);
			for (int i = key.length; i < innerPad.length; i++) {
				innerPad[i] = 0;
			}
		}

		outerPad = new byte[innerPad.length];
		System.arraycopy(innerPad, 0, outerPad, 0, innerPad.length);

		for (int i = 0; i < innerPad.length; i++) {
			innerPad[i] ^= 0x36;
		}
		for (int i = 0; i < outerPad.length; i++) {
			outerPad[i] ^= 0x5C;
		}

		digest.update(innerPad, 0, innerPad.length);
	}


	/**
	 * Feed message bytes into the MAC.
	 *
	 * @param input
	 * @param offset
	 * @param len
	 */
	public void update(byte[] input, int offset, int len) {
		digest.update(input, offset, len);
	}

	/**
	 * Completes the MAC and resets it for reuse with the same key.
	 * @return a byte array containing the raw hmac of the message.
	 */
	public byte[] doFinal() {
		byte[] result=new byte[this.digestSize];
		byte[] tmp = new byte[this.digestSize];
		digest.digest(tmp, 0);
		digest.update(outerPad, 0, outerPad.length);
		digest.update(tmp, 0, tmp.length);
		digest.digest(result, 0);

		// clean up everything we've been touching
		reset();

		return result;
	}

	/**
	 * Clear any existing state
	 */
	public void reset() {
		digest.reset();
		digest.update(innerPad, 0, innerPad.length);
	}
}
