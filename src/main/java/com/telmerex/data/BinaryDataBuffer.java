/*
 * Keeps binary content in a caller-supplied byte array together with its namespace, publication
 * and item ids and an optional variant id. The array is never copied: getBytes hands out the held
 * array and every stream reads from it. The content must therefore be non-null and left unchanged
 * while in use.
 */
package com.telmerex.data;

import com.telmerex.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Binary data held in memory as a byte array.
 */
public class BinaryDataBuffer implements BinaryData {

    private int namespaceId;
    private byte[] binaryContent;
    private int id;
    private int publicationId;
    private String variantId;

    public BinaryDataBuffer(int namespaceId, int publicationId, int id, byte[] binaryContent) {
        this(namespaceId, publicationId, id, binaryContent, null);
    }

    public BinaryDataBuffer(int namespaceId, int publicationId, int id, byte[] binaryContent, String variantId) {
        this.namespaceId = namespaceId;
        this.binaryContent = binaryContent;
        this.id = id;
        this.publicationId = publicationId;
        this.variantId = StringUtils.normalizeString(variantId);
    }

    @Override
    public byte[] getBytes() throws IOException {
        // The caller gets the same array instance, so writing into it changes this object's
        // content.
        return binaryContent;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getVariantId() {
        return variantId;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Each call gives a fresh stream starting at the first byte, so readers never share a
        // position.
        return new ByteArrayInputStream(binaryContent);
    }

    @Override
    public int getNamespaceId() {
        return namespaceId;
    }

    @Override
    public int getPublicationId() {
        return publicationId;
    }

    public long getDataSize() {
        // The array length widened to long, for example 512 bytes gives 512L.
        return binaryContent.length;
    }
}
