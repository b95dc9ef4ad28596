/*
 * Stateless string helpers: a SHA-1 hex digest, a CRC32 checksum and locale-aware number
 * formatting.
 */
package com.elrobex.mobilebanking.digibank.Utils;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.zip.CRC32;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.util.encoders.Hex;

public final class StringUtils {
    // Digests the input and returns the digest hex-encoded
    public static String encode(String str){
        SHA1Digest digest = new SHA1Digest();
        byte[] bytes = str.getBytes();
        digest.update(bytes, 0, bytes.length);

        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return new String(Hex.encode(hash));
    }

    public static String crc32Checksum(String input){
        byte[] bytes = input.getBytes();
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, bytes.length);
        // getValue is the unsigned 32-bit sum, so the decimal text ranges from "0" to
        // "4294967295".
        return String.valueOf(crc.getValue());
    }

    /**
     * Non-numeric or null input throws. For example, "1234567.5" becomes "1,234,567.5" in a US
     * locale and "1.234.567,5" in an Indonesian one.
     */
    public static String formatNumber(String input ){
        return  NumberFormat.getNumberInstance(Locale.getDefault()).format(
                Double.parseDouble(input));
    }
}
