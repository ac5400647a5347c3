package com.telmerex.crypto;

import java.security.Key;

/**
 *  Key Provider
 * 
 * It is not responsible for Key generation and input is not specified at all.
 * The input could be: configuration file, string from properties, or decrypting data from file via another key.
 * It is responsibility of {@link com.telmerex.crypto.Crypto} class to keep algorithm in sync on both sides.
 *
 */
public interface KeyProvider {

    /**
     *  Provides a Key 
     *  
     * It is responsibility of implementation -> keeping high entropy
     * Should be thread safe.
     * Input Key Object for initializing cipher (SecretKeySpec)
     * @return input Key Object
     */
    Key getKey();
}
