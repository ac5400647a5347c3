/*
 * A TaxonomyItem subtype stored under the discriminator value StructureGroup. It adds a title and
 * a directory, kept in the FACET_NAME and FACET_DESCRIPTION columns. Its size estimate and
 * toString build on the inherited state.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.StructureGroupEntity;
import com.telmerex.util.ObjectSize;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
@DiscriminatorValue(value = "StructureGroup")
public class StructureGroup extends TaxonomyItem implements StructureGroupEntity {
    private String title;
    private String directory;

    /**
     * No-argument constructor that the persistence provider uses to instantiate loaded rows.
     */
    public StructureGroup() {
    }

    /**
     * Sets only the three identifying fields through the inherited setters; title, directory and
     * all other fields stay unset.
     */
    public StructureGroup(int namespaceId, int publicationId, int taxonomyId) {
        super.setNamespaceId(namespaceId);
        super.setPublicationId(publicationId);
        super.setTaxonomyId(taxonomyId);
    }

    @Override
    @Column(name = "FACET_DESCRIPTION")
    public String getDirectory() {
        return directory;
    }

    @Override
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    @Override
    @Column(name = "FACET_NAME")
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A fixed 8 plus the sizes of directory and title, added to whatever TaxonomyItem counts.
     */
    @Override
    @Transient
    public int getObjectSize() {
        return 8 + ObjectSize.sizeofString(directory) +
                ObjectSize.sizeofString(title) + super.getObjectSize();
    }

    /**
     * The itemSelector slot always holds the literal StructureGroup. Every other value comes from
     * a getter, including the inherited relatedItems.
     */
    @Override
    public String toString() {
        return String.format("StructureGroup [depth=%s, id=%s, internalId=%s, itemSelector=%s, itemType=%s, left=%s, parent=%s, namespaceId=%s, publicationId=%s, relatedItems=%s, right=%s, taxonomyId=%s, hasChildren=%s, title=%s, directory=%s]",
                getDepth(), getId(), getInternalId(),
                "StructureGroup", getItemType(), getLeft(),
                getParent(), getNamespaceId(), getPublicationId(),
                getRelatedItems(), getRight(), getTaxonomyId(),
                isHasChildren(), getTitle(), getDirectory());
    }
}
