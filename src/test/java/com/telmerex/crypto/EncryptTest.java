/*
 * Runs the Encrypt command-line program in-process and checks its captured output. One argument
 * encrypts with the default key into an "encrypted:" value that the XML configuration reader
 * decrypts. A provider class name followed by a value encrypts with that provider's key. Three
 * arguments print usage and an unknown provider class prints an error, both to stderr.
 */
package com.telmerex.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldeza.delivery.configuration.xml.XMLConfigurationReaderImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/** The Encrypt program. */
class EncryptTest {

    /** A key provider a user would write. */
    public static class TestKeyProvider implements KeyProvider {
        /**
         * Encrypt loads this class by name, so it is public and static with a no-argument
         * constructor.
         */
        @Override
        public Key getKey() {
            // A fixed key means Crypto built on a new instance decrypts what Encrypt produced with
            // another one.
            return new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.US_ASCII), "AES");
        }
    }

    @Test
    void printsValuesThatTheReadersDecrypt() throws Exception {
        String[] out = run("s3cret");
        assertTrue(out[0].startsWith("Configuration value = encrypted:"), out[0]);
        // The value keeps its "encrypted:" prefix, which is what makes the reader decrypt the
        // attribute instead of returning it as written.
        String value = out[0].substring("Configuration value = ".length()).trim();
        String xml = "<Configuration Password='" + value + "'/>";
        assertEquals("s3cret", new XMLConfigurationReaderImpl().readConfiguration(new InputSource(new StringReader(xml)))
                .getValue("Password").asString());

        out = run(TestKeyProvider.class.getName(), "s3cret");
        assertTrue(out[0].startsWith("Encrypted = "), out[0]);
        assertEquals("s3cret", new Crypto(new TestKeyProvider()).decrypt(out[0].substring("Encrypted = ".length()).trim()));

        assertTrue(run("a", "b", "c")[1].startsWith("Usage: Encrypt"));
        assertTrue(run("no.such.Provider", "s3cret")[1].startsWith("Could not find encryption provider"));
    }

    /**
     * Returns stdout at index 0 and stderr at index 1; the finally block restores both streams so
     * a failing run never leaves System.out or System.err redirected for later tests.
     */
    private static String[] run(String... args) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        // Autoflush makes sure everything printed has reached the byte buffer before it is read.
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            Encrypt.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return new String[]{outBytes.toString(), errBytes.toString()};
    }
}
