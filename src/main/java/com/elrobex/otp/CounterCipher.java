package com.elrobex.otp;

/**
 * RFC 4226 HOTP algorithm implementation
 */
public class CounterCipher {

	private final static int [] doubledDigits = new int [] {0,2,4,6,8,1,3,5,7,9};
	private final static int [] exps = new int [] {1, 10, 100, 1000, 10000, 100000,
												  1000000, 10000000, 100000000};

	private static int getLuhnCheckDigit(long secCode, int digits) {
		int checkDigit = 0;
		boolean doubleDigit = true;
		int working = 0;

		for(int ix = digits; ix>0; ix--) {
			working = (int)(secCode%10);
			secCode = secCode/10;
			if(doubleDigit) working=doubledDigits[working];
			checkDigit = checkDigit + working;
			doubleDigit = !(doubleDigit);
		}

		checkDigit=(checkDigit%10);
		if(checkDigit>0) checkDigit = 10 - checkDigit;

		return checkDigit;
	}

	private static String createFullPassword(String uid, String pw) {
		int pwlen = 20 - pw.length();

		// fit uid into the room left by pw so the key is 20 characters long
		if ( uid.length() > pwlen ) {
			uid = uid.substring(0,pwlen);
		} else {
			int diff = pwlen -uid.length();
			for(int i=0; i<diff; i++) {
				uid=uid.concat("f");
	        }
		}

		return uid.concat(pw);
	}


	public static String generate(String name, String pw, long counter) {
		return calcHOTP(createFullPassword(name, pw).getBytes(),
				counter, 6, false, -1);
	}

	/**
	 * Calculate the HOTP value
	 * @param k A byte array of the shared key
	 * @param counter The counter
	 * @param codeDigits The number of digits of the PIN
	 * @param addChecksum True if the HOTP value calculated should be appended with a Luhn checkdigit
	 * @param truncationOffset The index of the Truncation offset. Values < 0 use default
	 * @return a String representing the dynamic code of length codeDigits,
	 * or codeDigits + 1 if addChecksum is true
	 */
	private static String calcHOTP(byte[] k, long counter,
					   int codeDigits, boolean addChecksum, int truncationOffset) {

		int pinLength = codeDigits;
		int result = 0;
		String resultString = "";

		if(addChecksum) pinLength++;

		//put the counter into an array
		byte[] cb = new byte[8];
		for (int j = cb.length - 1; j >= 0; j--) {
		  cb[j] = (byte) (counter & 0xff);
		  counter >>= 8;
		}

		//run it through a hash
		HmacSha1 hm=new HmacSha1();
		hm.init(k);
		hm.update(cb,0, cb.length);
		byte[] hash=hm.doFinal();

		//dynamic truncation offset from the last nibble of the hash
		int offset = hash[hash.length - 1] & 0xf;

		if((truncationOffset >= 0) && (truncationOffset < (hash.length -4))) {
		  offset = truncationOffset;
		}

		int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset+1] & 0xff) << 16) |
						((hash[offset+2] & 0xff) << 8) | (hash[offset+3] & 0xff);

		result = binary % (exps[codeDigits]);
		if(addChecksum) result = (result * 10) + getLuhnCheckDigit(result, codeDigits);

		resultString = Integer.toString(result);

		while (resultString.length() < pinLength) {
			resultString = "0" + resultString;
		}
		return resultString;
	}

}
