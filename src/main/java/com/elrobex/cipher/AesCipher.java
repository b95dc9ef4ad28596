package com.elrobex.cipher;

import org.a.a.d.c_2;
import org.a.a.h;
import org.a.b.a.b_2;

public class AesCipher {
	 private static String padKey(String key, int allowedBitsLength) {
		 	int length=key.length();	        
			int allowedLength=allowedBitsLength/8;
			
			if(allowedLength-length<0) {
				return key.substring(0, allowedLength);
			}
			
			for (int i = 0;i<allowedLength-length;i++) {
				key=key+"f";
			}
			
			return key;
			
	 }
	public static String encrypt(String key, String message) {
		c_2 cipher=new c_2(new org.a.a.c.a_2(new org.a.a.b.a_2()));
		
		cipher.a(true, new org.a.a.e.a_2(padKey(key,128).getBytes()));
		try {
			return new String(b_2.a(cipherData(cipher, message.getBytes())));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return null;
		
	}
 
	private static byte[] cipherData(c_2 cipher,
			byte[] data)
			throws h
	{
	    byte[]  out = new byte[cipher.b(data.length)];
	 
	    int    oLen = cipher.a(data, 0, data.length, out, 0);    
	 
	    oLen += cipher.a(out, oLen);
	 
	    byte[]  result = new byte[oLen];
	 
	    System.arraycopy(out, 0, result, 0, result.length);
	 
	    return result;
	}

	public static String decrypt(String key, String message) {
		c_2 cipher=new c_2(new org.a.a.c.a_2(new org.a.a.b.a_2()));
		cipher.a(false, new org.a.a.e.a_2(padKey(key,128).getBytes()));
		 try {
			return new String(cipherData(cipher, b_2.a(message)));
		} catch (Exception e) {
			return null;
		} 
		 
	}

}
