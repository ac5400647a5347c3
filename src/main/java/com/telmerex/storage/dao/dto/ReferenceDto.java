/*
 * Value object for a referenced URI string with its item type and source system. It defines
 * equality and hashing over all three fields, so equal instances match in hash-based collections.
 */
package com.telmerex.storage.dao.dto;

import com.telmerex.storage.SourceSystem;

import java.util.Objects;

public class ReferenceDto {
    private String referencedURI;
    private Long itemType;
    private SourceSystem sourceSystem;
    
    public ReferenceDto(String referencedURI, Long itemType, SourceSystem sourceSystem) {        
        this.referencedURI = referencedURI;
        this.itemType = itemType;
        this.sourceSystem = sourceSystem;
    }

    public String getReferencedURI() {
        return referencedURI;
    }

    public Long getItemType() {
        return itemType;
    }

    public SourceSystem getSourceSystem() {
        return sourceSystem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReferenceDto that = (ReferenceDto) o;
        // The URI and the boxed item type are compared null-safely with Objects.equals. The
        // sourceSystem values are compared with ==, so they match only when both hold the same
        // instance.
        return Objects.equals(referencedURI, that.referencedURI) &&
                Objects.equals(itemType, that.itemType) &&
                sourceSystem == that.sourceSystem;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances share a hash code;
        // null fields are accepted.
        return Objects.hash(referencedURI, itemType, sourceSystem);
    }
}
