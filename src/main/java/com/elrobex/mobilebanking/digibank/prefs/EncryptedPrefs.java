/*
 * Reads values kept encrypted with a device key in the private UserPref preferences. It also
 * derives a request code from three inputs: a stored counter, an app key unlocked by the PIN, and
 * a checksum of the request data.
 */
package com.elrobex.mobilebanking.digibank.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elrobex.cipher.AesCipher;
import com.elrobex.otp.CounterCipher;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.Utils.StringUtils;

public class EncryptedPrefs {

    /**
     * Any exception from decryption is printed and turns into an empty return, so callers cannot
     * tell a failure from a stored empty value.
     */
    public static String readEncryptedPref(String key, Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        String enc = pref.getString(key, "");
        try {
            return AesCipher.decrypt(ApiUtils.getDeviceKey(context), enc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String encryptWithCounter(Context context, String pin, String requestData) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("UserPref", Context.MODE_PRIVATE);
            String counter = prefs.getString("counter", String.valueOf(1));
            String decCounter = AesCipher.decrypt(ApiUtils.getDeviceKey(context), counter);

            // The counter is incremented and written back with commit before the code is
            // generated, so it advances even when a later step returns empty. For example, a
            // stored 41 becomes 42, and 42 is the value passed to generate.
            Long val = Long.parseLong(decCounter);
            val += 1;

            String appkey = prefs.getString("encryptedKey", "");
            SharedPreferences.Editor editor = prefs.edit();
            String newCounter = AesCipher.encrypt(ApiUtils.getDeviceKey(context), String.valueOf(val));

            editor.putString("counter", newCounter);
            editor.commit();

            ApiUtils.getDeviceKey(context);
            String secretKey = StringUtils.encode(pin + ApiUtils.getDeviceKey(context));

            String decAppKey = AesCipher.decrypt(pin, appkey);
            if (decAppKey == null)
                return "";

            // The checksum covers the request data followed by the key encoded from the PIN plus
            // the device key. Any exception in this method is logged and yields an empty string.
            String crc = StringUtils.crc32Checksum(requestData + secretKey);
            String result = CounterCipher.generate(decAppKey, crc, val);
            return result;
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
            return "";
        }
    }
}
