/*
 * Provides a base for a Cipher that holds another Cipher and passes encrypt and decrypt straight
 * to it. Subclasses can then add helpers around an existing algorithm without reimplementing it.
 */
package com.talvavia.rhsdk.real.crypto;

public abstract class AbstractCipher implements Cipher {
    protected Cipher algorithm;

    /**
     * Null is rejected here so the forwarding methods do not start with a null algorithm.
     */
    public AbstractCipher(Cipher algorithm) {
        if (algorithm == null) throw new NullPointerException("algorithm is null");
        this.algorithm = algorithm;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return this.algorithm.encrypt(data);
    }

    @Override
    public byte[] decrypt(byte[] encryptData) {
        return this.algorithm.decrypt(encryptData);
    }
}
