/*
 * Computes the MD5 digest of the input and returns it as lowercase hex text in UTF-8 bytes, so 16
 * digest bytes become 32 ASCII bytes. Decryption is refused with UnsupportedOperationException.
 */
package com.talvavia.rhsdk.real.crypto;

import com.talvavia.rhsdk.utils.LogHelper;

import java.security.MessageDigest;

public class Md5Cipher implements Cipher {
    private final String tag = Md5Cipher.class.getSimpleName();
    private final String algorithm;

    public Md5Cipher() {
        algorithm = "MD5";
    }

    @Override
    public byte[] encrypt(byte[] data) {
        byte[] result;
        // Null or empty input gives an empty array rather than the digest of zero bytes.
        if (data == null || data.length == 0) {
            result = new byte[] {};
        } else {
            try {
                MessageDigest md = MessageDigest.getInstance(algorithm);
                md.update(data);
                byte[] bytes = md.digest();
                StringBuilder builder = new StringBuilder();
                for (byte bits : bytes) {
                    // Masking maps a negative byte into 0..255, so toHexString yields at most two
                    // digits; for example, byte -1 becomes 255, which is "ff".
                    int value = bits & 0xff;
                    String bitStr = Integer.toHexString(value);
                    // Pads values below 16 so each byte stays two characters; for example, 0x0a
                    // gives "a", which is written as "0a".
                    if (bitStr.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(bitStr);
                }
                result = builder.toString().getBytes("utf-8");
            } catch (Exception e) {
                LogHelper.e(tag, e);
                result = new byte[]{};
            }
        }
        return result;
    }

    @Override
    public byte[] decrypt(byte[] encryptData) {
        throw new UnsupportedOperationException("不支持解密算法");
    }
}
