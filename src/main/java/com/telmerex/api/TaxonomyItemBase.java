/*
 * Read-only view of a taxonomy item's ids, item type and left and right values, sizeable and
 * serializable.
 */
package com.telmerex.api;

import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

public interface TaxonomyItemBase extends ObjectSizeProvider, Serializable {

    int getInternalId();

    int getId();

    int getPublicationId();

    int getItemType();

    int getRight();

    int getLeft();
}
