package com.jaldeza.delivery.deployment.api;

import java.util.Objects;

/**
 * Identifies an item within a deployment transaction by publication, item id and item type.
 */
public final class ItemKey {
    private final int publicationId;
    private final int itemId;
    private final int itemType;

    public ItemKey(int publicationId, int itemId, int itemType) {
        this.publicationId = publicationId;
        this.itemId = itemId;
        this.itemType = itemType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ItemKey)) {
            return false;
        }
        ItemKey that = (ItemKey) o;
        return publicationId == that.publicationId && itemId == that.itemId && itemType == that.itemType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(publicationId, itemId, itemType);
    }
}
