/*
 * Encrypts strings to Base64 text, and back, with the key from a KeyProvider. encrypt turns UTF-8
 * bytes into ciphertext and then into Base64; decrypt reverses those steps. Both go through
 * cipher, which builds a new Cipher from the provider's key on every call. decryptIfNecessary lets
 * configuration values mark themselves as encrypted with a prefix. Initializing the class adds its
 * package to the JVM's package.access security property.
 */
package com.telmerex.crypto;

import com.telmerex.util.SecurityPolicyUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Provides encryption and decryption functionality
 * It uses {@link com.telmerex.crypto.KeyProvider} as a source of key.
 * Key Provider should be the same during encrypting and decrypting,
 * otherwise decyption will fail.
 * The key provider can be everything: Property from config file, System property or
 * encrypting data. The responsibility of {@link com.telmerex.crypto.Crypto}
 * is only keep the algorithm in sync in both directions.
 */
@SuppressWarnings("WeakerAccess")
public final class Crypto {
    private static final String ENCRYPTED_PREFIX = "encrypted:";

    private final KeyProvider keyProvider;

    static {
        SecurityPolicyUtil.enforcePackageAccessPolicy("com.telmerex.crypto.");
    }

    /**
     * Create simple Crypto
     *
     * note: Every thread should have own instance
     */
    public Crypto() {
        keyProvider = new SimpleKeyProvider();
    }

    /**
     * Create Crypto with custom key provider
     *
     * note: Every thread should have own instance
     *
     * @param keyProvider custom key provider
     */
    public Crypto(KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    /**
     * Encrypt String
     *
     * @param secret secret as a string
     * @return base64 result
     */
    public String encrypt(final String secret) throws GeneralSecurityException {
        byte[] encrypted = cipher(secret.getBytes(StandardCharsets.UTF_8), Cipher.ENCRYPT_MODE);
        return new String(Base64.getEncoder().encode(encrypted), StandardCharsets.UTF_8);
    }

    /**
     * Decrypt String
     *
     * @param secret secret as base64
     * @return decrypted text
     */
    public String decrypt(final String secret) throws GeneralSecurityException {
        // Malformed Base64 raises IllegalArgumentException from the decoder rather than a
        // GeneralSecurityException.
        byte[] decoded = Base64.getDecoder().decode(secret.getBytes(StandardCharsets.UTF_8));
        byte[] decrypted = cipher(decoded, Cipher.DECRYPT_MODE);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private byte[] cipher(final byte[] secret, int mode) throws GeneralSecurityException {
        final Key key = keyProvider.getKey();
        // The transformation is only the key's algorithm name, so the security provider's defaults
        // choose mode and padding. Both directions use this one call, which keeps them matching.
        Cipher cipher = Cipher.getInstance(key.getAlgorithm());
        cipher.init(mode, key);
        return cipher.doFinal(secret);
    }

    /**
     * Decrypts value if necessary
     *
     * @param value input value. In encrypted case 'encrypted:...'
     * @return decrypted value or original value if was not encrypted
     */
    public static String decryptIfNecessary(String value) throws GeneralSecurityException {
        if (value != null && value.startsWith(ENCRYPTED_PREFIX)) {
            String toDecrypt = value.substring(ENCRYPTED_PREFIX.length());
            // "encrypted:" with nothing after it is returned unchanged, prefix included. Null and
            // unprefixed values also pass through as they are.
            if (toDecrypt.length() > 0) {
                // Uses the default constructor and so the SimpleKeyProvider key; for example,
                // "encrypted:abc" decrypts the text "abc".
                return new Crypto().decrypt(toDecrypt);
            }
        }
        return value;
    }

}
