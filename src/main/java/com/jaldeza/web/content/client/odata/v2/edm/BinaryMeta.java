/*
 * Holds a binary's metadata, its namespace, publication, type and an optional list of variants, as
 * an OData entity bean bound by EDM annotations. Accessors store values as given. Equality and
 * hashing use the three ids and the type but leave out the variant list, so two instances with
 * different variant lists can still be equal.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The entity key is binaryId alone, while equals also compares namespaceId, publicationId and
 * type.
 */
@EdmEntity(
        name = "Binary",
        namespace = "Telmerex.ContentDelivery",
        key = "binaryId")
@EdmEntitySet(name = "Binaries")
public class BinaryMeta implements Serializable {

    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    @EdmProperty(name = "BinaryId", nullable = false)
    private int binaryId;

    @EdmProperty(name = "PublicationId")
    private int publicationId;

    @EdmProperty(name = "Type")
    private String type;

    /**
     * May be null, and it takes no part in equals or hashCode.
     */
    @EdmNavigationProperty(name = "BinaryVariants", nullable = true)
    private List<BinaryVariant> binaryVariants;

    public int getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    public int getBinaryId() {
        return binaryId;
    }

    public void setBinaryId(int binaryId) {
        this.binaryId = binaryId;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<BinaryVariant> getBinaryVariants() {
        return binaryVariants;
    }

    public void setBinaryVariants(List<BinaryVariant> binaryVariants) {
        this.binaryVariants = binaryVariants;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BinaryMeta that = (BinaryMeta) o;
        // The int fields are checked first and the method returns on the first mismatch; type
        // comes last because it needs a null check.
        if (binaryId != that.binaryId) {
            return false;
        }

        if (namespaceId != that.namespaceId) {
            return false;
        }

        if (publicationId != that.publicationId) {
            return false;
        }

        // Two null types count as equal, but a null type and a non-null type do not.
        return type != null ? type.equals(that.type) : that.type == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields used in equals with the multiplier 31; e.g. binaryId 1, namespaceId 2,
        // publicationId 3 and a null type give ((1*31+2)*31+3)*31+0 = 31806. Large values overflow
        // and wrap silently.
        int result = binaryId;
        result = 31 * result + namespaceId;
        result = 31 * result + publicationId;
        result = 31 * result + (type != null ? type.hashCode() : 0);

        return result;
    }
}
