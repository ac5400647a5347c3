package com.jaldeza.web.discovery.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.apache.commons.compress.compressors.CompressorException;
import org.apache.commons.compress.compressors.CompressorOutputStream;
import org.apache.commons.compress.compressors.CompressorStreamFactory;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.nustaq.serialization.FSTConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static methods for serializing objects using the {@link org.nustaq.serialization.FSTObjectOutput} and
 * Gzip format as InputStream and OutputStream.
 */
@SuppressWarnings("unused")
public class SerializeUtils {
    private static final Logger LOG = LoggerFactory.getLogger(SerializeUtils.class);

    /**
     * One shared default FST configuration; deserialize relies on the same configuration that
     * serialize used.
     */
    private static final FSTConfiguration FST = FSTConfiguration.createDefaultConfiguration();

    private SerializeUtils() {
    }

    /**
     * Serialize a {@link Serializable} object into a byte[]. The object gets serialized using
     * {@link org.nustaq.serialization.FSTObjectOutput}. If the serialized data is bigger than the threshold, then
     * the data is compressed using GZIP. A flag byte (1 for compressed, 0 for uncompressed) is appended after the
     * actual bytes. On deserialization this makes it possible to separate compressed data from uncompressed data.
     *
     * @param object            {@link Serializable} object.
     * @param compressThreshold The size threshold above which the serialized data is compressed. Any data with a
     *                          smaller or equal size is not compressed.
     * @return Serialized object.
     */
    public static byte[] serialize(Serializable object, int compressThreshold) {
        byte[] serializedData = FST.asByteArray(object);
        return compressWithExtraByte(serializedData, compressThreshold);
    }

    /**
     * The trailer byte is appended last so the payload stays at offset zero. Example: 10 bytes
     * with threshold 100 become 11 bytes ending in 0.
     */
    private static byte[] compressWithExtraByte(byte[] serializedData, int compressThreshold) {
        final byte[] resultData;
        // Strictly greater: data exactly at the threshold stays uncompressed.
        if (serializedData.length > compressThreshold) {
            byte[] compressedData = compressSerializedData(serializedData);
            resultData = new byte[compressedData.length + 1];
            System.arraycopy(compressedData, 0, resultData, 0, compressedData.length);
            // The flag is 1 even when compressSerializedData fell back to returning the raw bytes,
            // so such data is tagged compressed without being gzip.
            resultData[resultData.length - 1] = 1;
        } else {
            resultData = new byte[serializedData.length + 1];
            System.arraycopy(serializedData, 0, resultData, 0, serializedData.length);
            resultData[resultData.length - 1] = 0;
        }
        return resultData;
    }

    private static byte[] decompressDroppingExtraByte(byte[] serializedData) {
        // An empty array has no flag byte and fails here with ArrayIndexOutOfBoundsException.
        final byte doCompression = serializedData[serializedData.length - 1];
        byte[] resultData;
        if (doCompression == 1) {
            resultData = new byte[serializedData.length - 1];
            System.arraycopy(serializedData, 0, resultData, 0, serializedData.length - 1);
            resultData = deCompress(resultData);
        } else if (doCompression == 0) {
            resultData = new byte[serializedData.length - 1];
            System.arraycopy(serializedData, 0, resultData, 0, serializedData.length - 1);
        } else {
            // Any other trailer value means the bytes were not produced by serialize.
            throw new IllegalStateException("Last extra byte should be either 1 or 0, but is: " + doCompression);
        }
        return resultData;
    }

    private static byte[] compressSerializedData(byte[] byteArray) {
        LOG.debug("Compressing data of size {}", byteArray.length);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (CompressorOutputStream gzippedOs = new CompressorStreamFactory()
                .createCompressorOutputStream(CompressorStreamFactory.GZIP, bos)) {
            LOG.debug("Writing Gzipped content to output stream.");

            gzippedOs.write(byteArray);

            LOG.debug("Completed writing Gzipped content to output stream.");
        } catch (CompressorException | IOException e) {
            LOG.warn("Error when trying to compress data of length {}. Returning without compression.",
                    (byteArray.length), e);
            // Falls back to the input bytes, which the caller still marks as compressed.
            return byteArray;
        }
        // Read only after the try block so the gzip stream is closed and its trailer flushed into
        // bos.
        byte[] returnValue = bos.toByteArray();
        LOG.debug("Size of Gzip compressed encoded data is {}.", returnValue.length);
        return returnValue;
    }


    private static byte[] deCompress(byte[] compressedEncodedBytes) {
        byte[] decompressedBytes;
        LOG.debug("Decompressing cached data.");
        try (ByteArrayInputStream gzipStream = new ByteArrayInputStream(compressedEncodedBytes);
             GzipCompressorInputStream gzIn = new GzipCompressorInputStream(gzipStream)) {
            LOG.debug("Writing Gzip InputStream to byteArray");
            decompressedBytes = IOUtils.toByteArray(gzIn);
            LOG.debug("Completed writing Gzip InputStream to byteArray");
        } catch (IOException e) {
            LOG.error("Error when deCompressing cached data", e);
            // On a gzip error the still-compressed bytes are returned and passed to FST, which
            // will then fail or misread them.
            decompressedBytes = compressedEncodedBytes;
        }
        return decompressedBytes;
    }

    /**
     * Deserialize a byte[] into an object. The serialized data can be either compressed or not. The last byte
     * determines whether it is compressed or not.
     *
     * @param bytes Serialized data.
     * @param <T>   The type of the deserialized object.
     * @return Deserialized object.
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserialize(final byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("The byte[] must not be null");
        }
        byte[] decompressedBytes = decompressDroppingExtraByte(bytes);

        // Unchecked cast: a wrong T only shows up as a ClassCastException at the caller's
        // assignment.
        return (T) FST.asObject(decompressedBytes);
    }
}
