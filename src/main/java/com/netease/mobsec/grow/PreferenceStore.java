/*
 * Wraps one private SharedPreferences file and the key under which GrowDevice stores its token.
 * GrowDevice.init creates the shared instance once, and both getToken and the upload job read and
 * write through prefs.
 */
package com.netease.mobsec.grow;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public static final String TOKEN_KEY = decode(new char[]{}, "");
    public static PreferenceStore instance = null;
    public final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        // MODE_PRIVATE keeps the file accessible only to this app's uid.
        this.prefs = context.getSharedPreferences(decode(new char[]{}, ""), Context.MODE_PRIVATE);
    }

    // Decodes an obfuscated string with the given key.
    public static String decode(char[] data, String key) {
        int keyLength = key.length();
        for (int i = 0; i < data.length; i++) {
            char c = data[i];
            // An empty key with non-empty data makes i % keyLength throw ArithmeticException.
            int k = key.charAt(i % keyLength);
            if (c > 0xff) {
                data[i] = (char) ((c ^ (k & 0xff)) & 0xffff);
            } else {
                int value = ((c >> 1) | (c << 7)) & 0xff;
                value = (((value + i) & 0xff) ^ i) & 0xff;
                value = (value + 186) & 0xff;
                value = ((value >> 1) | (value << 7)) & 0xff;
                value = (value - 70) & 0xff;
                value = ((value >> 3) | (value << 5)) & 0xff;
                data[i] = (char) ((value ^ k) & 0xff);
            }
        }
        return new String(data);
    }
}
