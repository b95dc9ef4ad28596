package com.elrobex.mobilebanking.digibank.Utils;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.zip.CRC32;

public final class StringUtils {
    // Digests the input and returns the digest hex-encoded
    public static String encode(String str){
        org.a.a.a.b_2 append = new org.a.a.a.b_2();
        byte[] bArr = str.getBytes();
        append.a(bArr, 0, bArr.length);

        byte[] bArr2 = new byte[append.d()];
        append.b(bArr2, 0);
        return new String(org.a.b.a.b_2.a(bArr2));
    }

    public static String crc32Checksum(String input){
        byte[] bytes = input.getBytes();
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, bytes.length);
        return String.valueOf(crc.getValue());
    }

    public static String formatNumber(String input ){
        return  NumberFormat.getNumberInstance(Locale.getDefault()).format(
                Double.parseDouble(input));
    }
}
