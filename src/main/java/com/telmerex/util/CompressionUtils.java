/*
 * Converts between text and GZip bytes. compressGZip encodes the text as UTF-8 and gzips it.
 * decodeAndDecompressGZip takes Base64 text, decodes it, gunzips it and rebuilds UTF-8 text. IO
 * failures are wrapped in DeliveryRuntimeException. The output of compressGZip has to be
 * Base64-encoded before decodeAndDecompressGZip can read it back.
 */
package com.telmerex.util;

import com.telmerex.DeliveryRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Utilities to compress and decompress text with GZip.
 */
public final class CompressionUtils {

    //utility class, no public constructor necessary
    private CompressionUtils() {
    }

    /**
     * Compresses the UTF-8 bytes of the given text with GZip.
     *
     * @param content the text to compress
     * @return the GZip compressed bytes
     */
    public static byte[] compressGZip(String content) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new DeliveryRuntimeException("Could not compress the content", e);
        }
        // The bytes are read only after the try block has closed the GZip stream, because closing
        // writes the GZip trailer; bytes taken inside the block would form a truncated stream.
        return bytes.toByteArray();
    }

    /**
     * Decodes the given (standard) Base64 value and decompresses the GZip bytes into UTF-8 text.
     *
     * @param base64 Base64 encoded GZip bytes
     * @return the decompressed text
     */
    public static String decodeAndDecompressGZip(String base64) {
        // Invalid Base64 raises IllegalArgumentException from the decoder, which this catch does
        // not cover; a payload that is not GZip fails in the GZIPInputStream constructor as an
        // IOException and is wrapped.
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64)))) {
            return new String(gzip.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new DeliveryRuntimeException("Could not decompress the content", e);
        }
    }
}
