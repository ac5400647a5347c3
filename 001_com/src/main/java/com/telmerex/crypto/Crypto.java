/*
 * Encrypts and decrypts strings with a key from a KeyProvider, Base64-encoding the ciphertext so
 * it can be stored as text. The static decryptIfNecessary accepts values with or without the
 * "encrypted:" prefix and decrypts only prefixed ones, using the default SimpleKeyProvider.
 */
package com.telmerex.crypto;

import com.telmerex.util.SecurityPolicyUtil;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Base64;

import javax.crypto.Cipher;

public final class Crypto {

    private static final String ENCRYPTED_PREFIX = "encrypted:";

    private final KeyProvider keyProvider;

    static {
        SecurityPolicyUtil.enforcePackageAccessPolicy("com.telmerex.crypto.");
    }

    public Crypto() {
        this.keyProvider = new SimpleKeyProvider();
    }

    public Crypto(KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    public String encrypt(String secret) throws GeneralSecurityException {

        // getBytes here and new String in decrypt both use the platform default charset, so a
        // round trip relies on both sides sharing it.
        byte[] encrypted = cipher(secret.getBytes(), Cipher.ENCRYPT_MODE);
        return new String(Base64.getEncoder().encode(encrypted));
    }

    public String decrypt(String secret) throws GeneralSecurityException {
        byte[] decoded = Base64.getDecoder().decode(secret.getBytes());
        byte[] decrypted = cipher(decoded, Cipher.DECRYPT_MODE);
        return new String(decrypted);
    }

    private byte[] cipher(byte[] secret, int mode) throws GeneralSecurityException {
        Key key = keyProvider.getKey();

        // Only the key's algorithm name is passed, so the provider's default mode and padding for
        // that algorithm apply.
        Cipher cipher = Cipher.getInstance(key.getAlgorithm());
        cipher.init(mode, key);

        return cipher.doFinal(secret);
    }

    public static String decryptIfNecessary(String value) throws GeneralSecurityException {
        if (value != null && value.startsWith(ENCRYPTED_PREFIX)) {
            String toDecrypt = value.substring(ENCRYPTED_PREFIX.length());
            // A bare "encrypted:" with nothing after it is returned unchanged rather than
            // decrypted.
            if (toDecrypt.length() > 0) {
                return new Crypto().decrypt(toDecrypt);
            }
        }

        return value;
    }
}
