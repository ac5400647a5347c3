/*
 * A keyword node of the taxonomy tree, stored through TaxonomyItem's mapping, where the
 * discriminator value Keyword tells its rows apart. It adds a name, a description and an
 * identification flag to the inherited tree data. Its size estimate is built on top of
 * TaxonomyItem's.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.KeywordEntity;
import com.telmerex.util.ObjectSize;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
@DiscriminatorValue("Keyword")
public class Keyword extends TaxonomyItem implements KeywordEntity {
    private String name;
    private String description;
    private boolean isUsedForIdentification;

    public Keyword() {
    }

    /**
     * Sets only the scope ids through the inherited setters; name and description stay null and
     * the flag stays false until they are set.
     */
    public Keyword(int namespaceId, int publicationId, int taxonomyId) {
        super.setNamespaceId(namespaceId);
        super.setPublicationId(publicationId);
        super.setTaxonomyId(taxonomyId);
    }

    @Override
    @Column(name = "FACET_NAME")
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    @Column(name = "FACET_DESCRIPTION")
    public String getDescription() {
        return this.description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    @Column(name = "FACET_ISUSEDFORIDENTIFICATION")
    public boolean isUsedForIdentification() {
        return this.isUsedForIdentification;
    }

    @Override
    public void setUsedForIdentification(boolean isUsedForIdentification) {
        this.isUsedForIdentification = isUsedForIdentification;
    }

    @Transient
    @Override
    public int getObjectSize() {
        // Two four-byte slots plus one byte for the boolean flag give a local base of 9 bytes. The
        // two string sizes and TaxonomyItem's estimate, which covers its parent chain, are added
        // to that.
        int size = 4 + 4;
        size += ObjectSize.sizeofString(name) + ObjectSize.sizeofString(description);
        size += 1;
        size += super.getObjectSize(); //Size from TaxonomyItem (and its parents tree)
        return size;
    }

    @Override
    public String toString() {
        // Prints the keyword's own text together with the inherited tree position, key, parent,
        // related items and flags, so a single log line shows where the node sits.
        return String.format(
                "Keyword [description=%s, name=%s, getDepth()=%s, getId()=%s, getInternalId()=%s, getItemType()=%s, getKey()=%s, getLeft()=%s, getPK()=%s, getParent()=%s, getNamespaceId=%s, getPublicationId()=%s, getRelatedItems()=%s, getRight()=%s, getTaxonomyId()=%s, isAbstract()=%s, isHasChildren()=%s, isNavigable()=%s]",
                description, name, getDepth(), getId(), getInternalId(), getItemType(), getKey(), getLeft(), getPK(), getParent(), getNamespaceId(),
                getPublicationId(), getRelatedItems(), getRight(), getTaxonomyId(), isAbstract(), isHasChildren(), isNavigable()
        );
    }

}
