/*
 * Holds three int ids (namespace, publication and item reference), set only in the constructor and
 * exposed through getters with no setters.
 */
package com.telmerex.storage.dao.dto;

public class ItemIdDto {
    private int namespaceId;
    private int publicationId;
    private int itemReferenceId;

    public ItemIdDto(int namespaceId, int publicationId, int itemReferenceId) {
        this.namespaceId = namespaceId;
        this.publicationId = publicationId;
        this.itemReferenceId = itemReferenceId;
    }

    public int getNamespaceId() {
        return namespaceId;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public int getItemReferenceId() {
        return itemReferenceId;
    }
}
