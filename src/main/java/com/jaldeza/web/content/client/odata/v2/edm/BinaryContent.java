/*
 * Holds one binary-content record as a plain bean whose fields are bound by OData EDM annotations
 * to the BinaryContent entity type in the BinaryContents set. Accessors read and write the fields
 * with no checks. equals and hashCode use the same five fields that the annotation lists as the
 * entity key, so two instances with the same ids, variant and path are equal.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * The key lists all five fields, so only the full combination identifies a record; VariantId and
 * BinaryContentPath belong to it even though their properties are not marked non-nullable.
 */
@EdmEntity(
        name = "BinaryContent",
        namespace = "Telmerex.ContentDelivery",
        key = "namespaceId,publicationId,binaryId,variantId,binaryContentPath")
@EdmEntitySet(name = "BinaryContents")
public class BinaryContent implements Serializable {

    /**
     * The id fields are primitive ints, so an id that was never set reads as 0, not null.
     */
    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    @EdmProperty(name = "BinaryId", nullable = false)
    private int binaryId;

    /**
     * These two strings may be null; equals and hashCode handle that through Objects.equals and
     * Objects.hash.
     */
    @EdmProperty(name = "VariantId")
    private String variantId;

    @EdmProperty(name = "BinaryContentPath")
    private String binaryContentPath;

    public int getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    public int getBinaryId() {
        return binaryId;
    }

    public void setBinaryId(int binaryId) {
        this.binaryId = binaryId;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getBinaryContentPath() {
        return binaryContentPath;
    }

    public void setBinaryContentPath(String binaryContentPath) {
        this.binaryContentPath = binaryContentPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Comparing getClass means a subclass instance never equals a BinaryContent, which keeps
        // equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BinaryContent that = (BinaryContent) o;
        return namespaceId == that.namespaceId &&
                publicationId == that.publicationId &&
                binaryId == that.binaryId &&
                Objects.equals(variantId, that.variantId) &&
                Objects.equals(binaryContentPath, that.binaryContentPath);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields compared in equals, so equal records share a hash; a null
        // string adds 0 to the combined value.
        return Objects.hash(namespaceId, publicationId, binaryId, variantId, binaryContentPath);
    }

}
