package com.elrobex.random;

import java.util.Random;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.prng.DigestRandomGenerator;
import org.bouncycastle.crypto.prng.RandomGenerator;

public class CipherRandom extends Random {
	  
	  private static final RandomGenerator firstGenerator = new DigestRandomGenerator(new SHA1Digest());
	  private static final RandomGenerator secondGenerator = new DigestRandomGenerator(new SHA256Digest());
	  protected static RandomGenerator source = firstGenerator;
	  
	  /**
	   * Returns up to 32 random bits.
	   *
	   * @param numberOfBits the number of random bits to return
	   */
	  protected final int next(int numberOfBits) {
	    int numberOfBytes = (numberOfBits+7)/8;
	    byte[] bytes = new byte[numberOfBytes];
	    nextBytes(bytes);
	    int next = 0;
	    for (int i = 0; i < numberOfBytes; i++) {
	      next = (next << 8) + ((int)bytes[i] & 0xFF);
	    }
	    return (int) (next & ((1L << numberOfBits) - 1));
	  }
	  
	  /**
	   * Fills the given byte array with random bytes.
	   */
	  public void nextBytes(byte[] bytes) {  
	    source.nextBytes(bytes);
	  }
	  
	  /**
	   * Returns a random int.
	   */
	  public int nextInt() {
	    byte[] bytes = new byte[4];
	    nextBytes(bytes);
	    int next = 0;
	    for (int i = 0; i < 4; i++) {
	      next = (next << 8) + ((int)bytes[i] & 0xFF);
	    }
	    return next;
	  }
	
	  /**
	   * Set seed.  A non-zero seed is passed on to the underlying generator;
	   * a zero seed is ignored.
	   */
	  public void setSeed(long seed) {
	    if (seed != 0) {
	      source.addSeedMaterial(seed);
	    }
	  }

}
