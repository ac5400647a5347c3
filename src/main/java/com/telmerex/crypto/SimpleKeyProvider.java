/*
 * Supplies a fixed AES key computed from a formula over each byte's index. getKey rebuilds the 16
 * bytes and wraps them in a new SecretKeySpec on every call, so every instance and every call
 * yields the same key. That is what lets separately created Crypto objects decrypt each other's
 * output.
 */
package com.telmerex.crypto;

import com.telmerex.util.SecurityPolicyUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

/**
 * Simple Key Provider
 *
 * Simple implementation is not high entropy. It should be used only as example.
 */
final class SimpleKeyProvider implements KeyProvider{

    static {
        // The same package.access registration as in Crypto, run when this class is first
        // initialized.
        SecurityPolicyUtil.enforcePackageAccessPolicy("com.telmerex.crypto.");
    }

    private static final String ALGORITHM = "AES";
    private static final int KEY_BYTES_LENGTH = 16;


    @Override
    public Key getKey() {
        byte[] key = generateKey();
        return new SecretKeySpec(key, ALGORITHM);
    }

    private byte[] generateKey() {
        byte[] key = new byte[KEY_BYTES_LENGTH];
        for (int i = 0; i < key.length; i++) {
            // For indexes 0 to 15 the remainder stays within byte range, so Byte.parseByte never
            // throws on its decimal text.
            key[i] = Byte.parseByte("" + ((i * i + i - 1) % 127));
        }
        return key;
    }

    //to keep key in private zone
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Used to throw an exception if this class is serialized
     * @param out ObjectInputStream
     * @throws IOException if invoked
     */
    protected void writeObject(final ObjectInputStream out) throws IOException {
        throw new IOException( "Class cannot be serialized" );
    }

    /**
     * Used to throw an exception if this class is deserialized
     * @param in ObjectInputStream
     * @throws IOException if invoked
     */
    protected void readObject( final ObjectInputStream in ) throws IOException {
        throw new IOException( "Class cannot be deserialized" );
    }
}
