/*
 * Holds the identifiers of one binary item plus a link to its content, and fetches that content
 * through the shared content client on demand. Nothing is cached: getInputStream opens a new
 * stream from the link on every call, getBytes reads that stream fully into memory, and
 * getDataSize measures the size by calling getBytes, returning -1 when the read fails.
 */
package com.jaldeza.web.model;

import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.telmerex.data.BinaryData;
import com.telmerex.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BinaryDataImpl implements BinaryData {
    private static final Logger LOG = LoggerFactory.getLogger(BinaryDataImpl.class);
    private static final int BUFFER_SIZE = 4096;

    private int namespaceId;
    private int binaryId;
    private int publicationId;
    private String variantId;
    private String binaryContentLink;

    public BinaryDataImpl(int namespaceId, int publicationId, int binaryId, String variantId, String linkToContent) {
        this.namespaceId = namespaceId;
        this.publicationId = publicationId;
        this.binaryId = binaryId;
        this.variantId = StringUtils.normalizeString(variantId);
        this.binaryContentLink = linkToContent;
    }

    /** {@inheritDoc} */
    @Override
    public int getId() {
        return binaryId;
    }

    /** {@inheritDoc} */
    @Override
    public int getNamespaceId() {
        return namespaceId;
    }

    /** {@inheritDoc} */
    @Override
    public int getPublicationId() {
        return publicationId;
    }

    /** {@inheritDoc} */
    @Override
    public String getVariantId() {
        return variantId;
    }

    /** {@inheritDoc} */
    @Override
    public InputStream getInputStream() throws IOException {
        // A link that is null or not a valid URL makes the URL constructor throw
        // MalformedURLException, which is an IOException and so reaches the caller.
        return ContentClientProvider.getInstance().getContentClient().getInputStream(new URL(binaryContentLink));
    }

    /** {@inheritDoc} */
    @Override
    public byte[] getBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Try-with-resources closes the stream even when copy throws partway through.
        try (InputStream is = getInputStream()) {
            copy(is, out);
        }
        return out.toByteArray();
    }

    /**
     * Only the count that read returns is written, because the last chunk is usually partial:
     * 10000 bytes arrive as 4096, 4096 and then 1808.
     */
    private void copy(InputStream is, ByteArrayOutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        while (true) {
            int read = is.read(buffer);
            if (read == -1) {
                break;
            }
            out.write(buffer, 0, read);
        }
    }

    /** {@inheritDoc} */
    @Override
    public long getDataSize() {
        try {
            // The size comes from downloading the whole content, so each call fetches it again.
            return getBytes().length;
        } catch (IOException e) {
            LOG.debug("Could not return size of content for " + binaryContentLink, e);
        }
        // -1 tells the caller the size is unknown.
        return -1L;
    }
}
