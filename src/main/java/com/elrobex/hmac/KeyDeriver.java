/*
 * Computes an HMAC-SHA1 of a challenge under a string key, hex-encodes the 20-byte result and cuts
 * it to 20 characters.
 */
package com.elrobex.hmac;

import com.elrobex.otp.HmacSha1;
import org.bouncycastle.util.encoders.Hex;

public class KeyDeriver {
	private static String truncateOrPad(String key) {
		int length=key.length();	        
                
		int allowedLength = 20;
		// The hex digest is 40 characters, so for hmacTruncated this branch always applies and
		// keeps the first 20.
		if(length>allowedLength) {
			return key.substring(0, allowedLength);
		}
                
		for (int i = 0;i<allowedLength-length;i++) {
			key=key+"f";
		}
		return key;
	}

    public static String hmacTruncated(String challenge, String key) {
        HmacSha1 hmac = new HmacSha1();

        hmac.init(key.getBytes()); 
        byte[] challengeBytes = challenge.getBytes();
        hmac.update(challengeBytes, 0, challengeBytes.length);
        byte [] answer = hmac.doFinal();
        return truncateOrPad(new String(Hex.encode(answer)));
    }

}
