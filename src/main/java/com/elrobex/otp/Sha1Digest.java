package com.elrobex.otp;

/**
 * Basic SHA-1 message digest.
 */
public class Sha1Digest {
	    private  int     h0, h1, h2, h3, h4; // IV's
	
	    private  int     wordCount;
	    private  long    byteCount;
	    private  int[]     schedule = new int[80];
	
	    private byte[]    buffer = new byte[4];
	    private int     bufferOffset = 0;
	
	/**
	 * Standard constructor
	 */
	protected Sha1Digest() {
		
		reset();
	}
	/**
	 * Rotates x left by n bits.
	 * @param x
	 * @param n
	 * @return
	 */
	private int rotateLeft(final int x, final int n) {
		return (x << n) | (x >>> (32 - n));
	}
	
	private int choose(final int x, final int y, final int z) {
		return ((x&y)|((~x)&z));
	}
	
	/**
	 * Writes v big-endian into out at off.
	 * @param v
	 * @param out
	 * @param off
	 */
	private void writeInt(final int v, final byte[] out,final int off) {
		out[off + 0] = (byte) (v >>> 24);
		out[off + 1] = (byte) (v >>> 16);
		out[off + 2] = (byte) (v >>>  8);
		out[off + 3] = (byte) (v >>>  0);
	}
	
	private int parity(final int x, final int y,final int z) {
		return (x^y^z);
	}
	
	private int majority(final int x, final int y,final int z) {
		return (x&y|x&z|y&z);
	}

	public int getDigestLength() {
		return 20;
	}

	/** 
	 * Adds a single byte to the digest.
	 */
	public void updateByte(byte b) {
	     buffer[bufferOffset++] = b;
	        
             if(bufferOffset == buffer.length) {
                processWord(buffer,0);
                bufferOffset = 0;
             }
        
            byteCount++;
    }
	/**
	  * writes the message bit length into the last two schedule words
	  * @param bitLength
	  */
	 protected void processLength(long bitLength) {
	    if (wordCount > 14) {
	    	transform();
	    }
	    
	   
	
	    schedule[14] = (int )(bitLength >>> 32);
	    schedule[15] = (int )(bitLength & 0xffffffff);
	 }
	
	/**
	 * load one big-endian word into the schedule
	 * @param in
	 * @param bufferOffset
	 */
	protected void processWord(byte[]  in, int bufferOffset) {
	    int n = (in[bufferOffset+0] & 0xff) << 24;
	    
	    n |= (in[bufferOffset+1] & 0xff) << 16;    
	    n |= (in[bufferOffset+2] & 0xff) << 8;
	    n |= (in[bufferOffset+3] & 0xff);
	    
	    schedule[wordCount++] = n;
	    
	    if (wordCount == 16) {
	    	transform();
	    }    
	}
	/**
	 * update the message digest with a block of bytes
	 * @param in
	 * @param inOff
	 * @param len
	 */
	
	public void update(byte[] in, int inOff, int len) {
		
		while ((bufferOffset != 0) && (len > 0)) {
            updateByte(in[inOff]);
            inOff++;
            len--;
        }
        
        while (len > buffer.length) {
            processWord(in,inOff);
            inOff += buffer.length;
            len -= buffer.length;
            byteCount += buffer.length;
        }
        
        // load in the remainder.
        while (len > 0) {
            updateByte(in[inOff]);
            inOff++;
            len--;
        }

	}
	public int digest(byte[] out, int outOff) {
		finishPadding();
		
        // write out the chaining variables
        writeInt(h0, out,outOff + 0);
        writeInt(h1, out, outOff + 4);
        writeInt(h2, out, outOff + 8);
        writeInt(h3, out, outOff + 12);
        writeInt(h4, out,outOff + 16);
        
        
        reset();
        
        return getDigestLength();
	}
	/**
	 *  reset the chaining variables to the IV vales.
	 */
	
	public void reset() {
		byteCount = 0;
		bufferOffset = 0;
		
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
    
        // change this if you ever change the hash algorithm!
        h0 = 0x67452301;
        h1 = 0xefcdab89;
        h2 = 0x98badcfe;
        h3 = 0x10325476;
        h4 = 0xc3d2e1f0;
        
        wordCount = 0;
        for (int i = 0; i != schedule.length; i++) {
            schedule[i] = 0;
        }
	}
	/**
	 * append the padding and the message length, then process the last block
	 */
	 public void finishPadding() {
		 // add the pad bytes
		 long    bitLength = (byteCount << 3);
		 
         updateByte((byte)128);
          
         while (bufferOffset != 0) {
             updateByte((byte)0);
         }
         
         processLength(bitLength);
         
         transform();    
	 }
	 /**
	  * do the brunt of the computations required by the algorithm and fill up 
	  * the round keys
	  */
	 protected void transform() {
	        // expand the message schedule
	        for (int t = 16;t <= 79;t++) {
	        	this.schedule[t] = rotateLeft(schedule[t-3] ^ schedule[t-8] ^ schedule[t-14] ^ schedule[t-16],1);
	        }
	        
	        int A = h0;
	        int B = h1;
	        int C = h2;
	        int D = h3;
	        int E = h4;
	        
	            /*  0 <= t <= 19 */
	        for (int s = 0;s <= 19;s++) {
	        	int temp = rotateLeft(A,5) + choose(B,C,D) + E + schedule[s] + 0x5a827999;
	        	E = D;
	        	D = C;
	        	C = rotateLeft(B,30);
	        	B = A;
	        	A = temp;
	        }
	        
	            /*  20 <= t <= 39 */
	        for (int s = 20;s <= 39;s++) {
	        	
	        	int temp = rotateLeft(A,5) + parity(B,C,D) + E + schedule[s] + 0x6ed9eba1;
	        	E = D;
	        	D = C;
	        	C = rotateLeft(B,30);
	        	B = A;
	        	A = temp;
	        }
	        
	            /* 40 <= t <= 59 */
	        for (int s = 40;s <= 59;s++) {
	        	
	        	int temp = rotateLeft(A,5) + majority(B,C,D) + E + schedule[s] + 0x8f1bbcdc;
	        	E = D;
	        	D = C;
	        	C = rotateLeft(B,30);
	        	B = A;
	        	A = temp;
	        }
	        
	            /* 60 <= t <= 79 */
	        for (int s = 60;s <= 79;s++) {
	        	
	        	int temp = rotateLeft(A,5) + parity(B,C,D) + E + schedule[s] + 0xca62c1d6;
	        	E = D;
	        	D = C;
	        	C = rotateLeft(B,30);
	        	B = A;
	        	A = temp;
	        }
	        
	        h0 += A;
	        h1 += B;
	        h2 += C;
	        h3 += D;
	        h4 += E;
	        
	        wordCount = 0;
	        for (int i = 0; i != schedule.length; i++) {
	            schedule[i] = 0;
	        }
	 }
}
