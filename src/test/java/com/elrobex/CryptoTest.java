package com.elrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elrobex.cipher.AesCipher;
import com.elrobex.hmac.KeyDeriver;
import com.elrobex.otp.CounterCipher;
import com.elrobex.random.CipherRandom;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The crypto library, as its callers use it (plain JVM). */
public class CryptoTest {

    @Test
    public void aesRoundTripAndWrongKey() {
        String sealed = AesCipher.encrypt("356938035643809", "081234567890");
        assertTrue(sealed.matches("[0-9a-f]{32}"));
        assertEquals("081234567890", AesCipher.decrypt("356938035643809", sealed));
        // A key longer than 16 characters is cut to 16, a shorter one padded with 'f'.
        assertEquals("081234567890", AesCipher.decrypt("356938035643809f-extra", sealed));
        String wrong = AesCipher.decrypt("999999999999999", sealed);
        assertNotEquals("081234567890", wrong);
    }

    @Test
    public void counterCipherGivesRfc4226Values() {
        String[] expected = {"755224", "287082", "359152", "969429", "338314",
                "254676", "287922", "162583", "399871", "520489"};
        for (int count = 0; count < expected.length; count++) {
            // The key is the name padded with 'f' (or cut) to fill 20 characters, followed by pw.
            assertEquals(expected[count], CounterCipher.generate("12345678901234567890", "", count));
            assertEquals(expected[count], CounterCipher.generate("1234567890", "1234567890", count));
            assertEquals(expected[count], CounterCipher.generate("123456789012345XYZ", "67890", count));
        }
        assertEquals(CounterCipher.generate("12345678ffffffffffff", "", 7), CounterCipher.generate("12345678", "", 7));
    }

    @Test
    public void keyDeriverTruncatesOrPadsHmacSha1To20() {
        // RFC 2202 test case 2: HMAC-SHA1("Jefe", "what do ya want for nothing?").
        assertEquals("effcdf6ae5eb2fa2d274", KeyDeriver.hmacTruncated("what do ya want for nothing?", "Jefe"));
    }

    @Test
    public void cipherRandomGivesValuesInRange() {
        CipherRandom random = new CipherRandom();
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            int value = random.nextInt(10);
            assertTrue(value >= 0 && value < 10);
            seen.add(value);
            seen.add(random.nextInt());
        }
        assertTrue(seen.size() > 10);
    }
}
