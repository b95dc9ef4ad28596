/*
 * Encrypts and decrypts strings with AES in CBC mode through a padded buffered cipher, with
 * ciphertext passed around as hex text. Both directions build the same 16-character key with
 * padKey and share cipherData to run the cipher. Any failure returns null.
 */
package com.elrobex.cipher;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

public class AesCipher {
	 private static String padKey(String key, int allowedBitsLength) {
		 	int length=key.length();	        
			int allowedLength=allowedBitsLength/8;
			
			// Longer keys are cut: 128 bits gives 16 characters, so a 20-character key keeps only
			// its first 16.
			if(allowedLength-length<0) {
				return key.substring(0, allowedLength);
			}
			
			// Shorter keys are filled with 'f', so "abc" gets 13 'f' characters added.
			for (int i = 0;i<allowedLength-length;i++) {
				key=key+"f";
			}
			
			return key;
			
	 }
	public static String encrypt(String key, String message) {
		PaddedBufferedBlockCipher cipher=new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
		
		cipher.init(true, new KeyParameter(padKey(key,128).getBytes()));
		try {
			return new String(Hex.encode(cipherData(cipher, message.getBytes())));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return null;
		
	}
 
	private static byte[] cipherData(PaddedBufferedBlockCipher cipher,
			byte[] data)
			throws InvalidCipherTextException
	{
	    // getOutputSize is only an upper bound, and doFinal adds or strips padding, so only the
	    // real length oLen is copied into an array of exact size.
	    byte[]  out = new byte[cipher.getOutputSize(data.length)];
	 
	    int    oLen = cipher.processBytes(data, 0, data.length, out, 0);    
	 
	    oLen += cipher.doFinal(out, oLen);
	 
	    byte[]  result = new byte[oLen];
	 
	    System.arraycopy(out, 0, result, 0, result.length);
	 
	    return result;
	}

	public static String decrypt(String key, String message) {
		PaddedBufferedBlockCipher cipher=new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
		cipher.init(false, new KeyParameter(padKey(key,128).getBytes()));
		 try {
			return new String(cipherData(cipher, Hex.decode(message)));
		} catch (Exception e) {
			return null;
		} 
		 
	}

}
