/*
 * Wraps a Cipher and adds String-facing helpers: text is encoded as UTF-8 before encrypt, and the
 * bytes from encrypt or decrypt can be turned back into a String. Of the helpers, only
 * encryptString and decryptString catch failures and map empty input to an empty result.
 */
package com.talvavia.rhsdk.real.crypto;

public class StringCipher extends AbstractCipher {

    public StringCipher(Cipher algorithm) {
        super(algorithm);
    }

    public byte[] encryptString(String data) {
        byte[] result;
        // Null or empty text returns an empty array without calling the wrapped algorithm.
        if (data == null || data.length() == 0) {
            result = new byte[] {};
        } else {
            try {
                byte[] datas = data.getBytes("utf-8");
                result = super.encrypt(datas);
            } catch (Exception e) {
                e.printStackTrace();
                result = new byte[]{};
            }
        }
        return result;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return super.encrypt(data);
    }

    // Runs the wrapped algorithm's decrypt on the UTF-8 bytes and returns the result as text
    public String decryptString(String encryptData) {
        String result;
        // Null or empty input gives "" without calling the algorithm.
        if (encryptData == null || encryptData.length() == 0) {
            result = "";
        } else {
            try {
                byte[] encryptDatas = encryptData.getBytes("UTF-8");
                byte[] decryptDatas = super.decrypt(encryptDatas);
                // Decodes with the platform default charset, while the input was encoded with an
                // explicit UTF-8.
                result = new String(decryptDatas);
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }

    @Override
    public byte[] decrypt(byte[] encryptData) {
        return super.decrypt(encryptData);
    }

    /**
     * There is no empty check and no catch, so null input or a failure behaves as the wrapped
     * encrypt does; with Md5Cipher, for example, the result is the 32-character hex digest.
     */
    public String encryptToString(byte[] data) {
        return new String(super.encrypt(data));
    }

    /**
     * Exceptions from the wrapped decrypt propagate from this method, so with Md5Cipher the call
     * throws UnsupportedOperationException.
     */
    public String decryptToString(byte[] encryptData) {
        return new String(super.decrypt(encryptData));
    }
}
