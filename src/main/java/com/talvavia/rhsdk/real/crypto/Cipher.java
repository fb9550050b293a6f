/*
 * Declares a two-way transform in which encrypt and decrypt each take and return a byte array.
 */
package com.talvavia.rhsdk.real.crypto;

public interface Cipher {

    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
