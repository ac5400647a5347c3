/*
 * Encrypts one secret given on the command line and prints the result. main picks the mode from
 * the argument count: one argument uses a default Crypto, and two arguments load a KeyProvider
 * class by name and pass it to Crypto. The listed lookup, instantiation and encryption failures
 * are caught and reported on standard error instead of being thrown.
 */
package com.telmerex.crypto;

import java.security.GeneralSecurityException;

/**
 * Tool class to encrypt data.
 */
public final class Encrypt {

    private Encrypt() {
    }

    /**
     * Main method to encrypt secrets.
     *
     * @param args Specify the secret to be encrypted, optionally preceded by a KeyProvider class name.
     */
    public static void main(final String[] args) {
        // A null array, or any count other than one or two, falls through to the usage message.
        if (args != null && args.length == 1) {
            defaultEncrypt(args[0]);
        } else if (args != null && args.length == 2) {
            customEncrypt(args[0], args[1]);
        } else {
            System.err.println("Usage: Encrypt [KeyProvider class] <secret>"); //NON-NLS
        }
    }

    private static void defaultEncrypt(String secret) {
        Crypto crypto = new Crypto();
        try {
            String encryptedSecret = crypto.encrypt(secret);
            // The output carries the "encrypted:" prefix so it can be pasted as a configuration
            // value, which the custom path does not add.
            System.out.println("Configuration value = encrypted:" + encryptedSecret); //NON-NLS
        } catch (GeneralSecurityException e) {
            System.err.println("Unable to encrypt secret, check installation."); //NON-NLS
        }
    }

    private static void customEncrypt(String className, String secret) {
        try {
            // asSubclass accepts only classes assignable to KeyProvider.
            Class<? extends KeyProvider> encryptionProviderClass = Class.forName(className).asSubclass(KeyProvider.class);
            // newInstance calls the public no-arg constructor; failures reach the matching catch
            // blocks below.
            KeyProvider keyProvider = encryptionProviderClass.newInstance();
            Crypto crypto = new Crypto(keyProvider);
            String encryptedSecret = crypto.encrypt(secret);
            System.out.println("Encrypted = " + encryptedSecret); //NON-NLS
        } catch (ClassNotFoundException e) {
            System.err.println("Could not find encryption provider: " + className + "\nMake sure it is on the classpath."); //NON-NLS
        } catch (InstantiationException e) {
            System.err.println("Could not instantiate encryption provider: " + className + "\nMake sure the class is not abstract or an interface."); //NON-NLS
        } catch (IllegalAccessException e) {
            System.err.println("Could not access encryption provider: " + className + "\nMake sure it has a public (no-arg) constructor."); //NON-NLS
        } catch (GeneralSecurityException e) {
            System.err.println("Unable to encrypt secret, please check the " + className + " implementation.");
        }
    }
}
