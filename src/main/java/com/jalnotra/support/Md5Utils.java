/*
 * Hashes a string with MD5 over its default-charset bytes and returns 32 lowercase hex digits; a
 * null input is caught and gives null.
 */
package com.jalnotra.support;

import java.security.MessageDigest;

public final class Md5Utils {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String md5(String value) {
        String encodeStr = null;
        try {

            encodeStr = new String(value);
            MessageDigest md = MessageDigest.getInstance("MD5");

            encodeStr = toHex(md.digest(encodeStr.getBytes()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return encodeStr;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer mBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so negatives are shifted into 0..255: -1 becomes 255, giving d1 15
            // and d2 15, written as ff, while 10 gives 0a.
            int n = bytes[i];
            if (n < 0)
                n += 256;
            int d1 = n / 16;
            int d2 = n % 16;
            mBuffer.append(HEX_DIGITS[d1] + HEX_DIGITS[d2]);
        }

        return mBuffer.toString();
    }
}
