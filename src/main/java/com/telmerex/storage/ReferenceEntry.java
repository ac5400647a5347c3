/*
 * Maps one row of REFERENCE_ENTRIES, recording that one URI refers to another within a namespace
 * and publication, along with a source system and an item type. The surrogate key comes from a
 * sequence. Equality and hashing use only the namespace, the publication and the two URIs, so
 * entries that differ only in key, source system or item type count as the same reference. The
 * annotations on the getters give property access, so the provider goes through the setters when
 * it loads a row.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.ReferenceEntryEntity;
import com.telmerex.util.ObjectSize;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "REFERENCE_ENTRIES")
public class ReferenceEntry extends BaseEntityImpl implements ReferenceEntryEntity {

    private Long entityId;
    private int namespaceId;
    private int publicationId;
    private String referencedURI;
    private String referencingURI;
    private SourceSystem sourceSystem;
    private Long itemType;

    /**
     * Assigned from SEQ_REFERENCE_ENTRIES_KEY on insert and never written by updates; it stays
     * null on an unsaved object, and getPK returns it unchanged.
     */
    @Id
    @Column(name = "REFERENCE_ENTRIES_KEY", updatable = false)
    @SequenceGenerator(name = "SEQ_REFERENCE_ENTRIES_KEY", sequenceName = "SEQ_REFERENCE_ENTRIES_KEY")
    @GeneratedValue(generator = "SEQ_REFERENCE_ENTRIES_KEY")
    public Long getEntityId() {
        return entityId;
    }

    @Override
    @Transient
    public Object getPK() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    @Override
    @Column(name = "NAMESPACE_ID")
    public int getNamespaceId() {
        return namespaceId;
    }

    @Override
    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    @Override
    @Column(name = "PUBLICATION_ID")
    public int getPublicationId() {
        return publicationId;
    }

    @Override
    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    @Override
    @Column(name = "REFERENCED_URI")
    public String getReferencedURI() {
        return referencedURI;
    }

    @Override
    public void setReferencedURI(String referencedURI) {
        this.referencedURI = referencedURI;
    }

    @Override
    @Column(name = "REFERENCING_URI")
    public String getReferencingURI() {
        return referencingURI;
    }

    @Override
    public void setReferencingURI(String referencingURI) {
        this.referencingURI = referencingURI;
    }

    /**
     * Stored as the enum constant's name, so renaming a SourceSystem constant leaves existing rows
     * holding a name that no longer matches.
     */
    @Column(name = "SOURCE_SYSTEM")
    @Enumerated(EnumType.STRING)
    public SourceSystem getSourceSystem() {
        return sourceSystem;
    }

    public void setSourceSystem(SourceSystem sourceSystem) {
        this.sourceSystem = sourceSystem;
    }

    @Column(name = "ITEM_TYPE")
    public Long getItemType() {
        return itemType;
    }

    public void setItemType(Long itemType) {
        this.itemType = itemType;
    }

    /**
     * The instanceof test lets subclass instances compare equal. entityId is left out, so an
     * unsaved entry equals a stored one that has the same four fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReferenceEntry)) return false;
        ReferenceEntry that = (ReferenceEntry) o;
        return namespaceId == that.namespaceId &&
                publicationId == that.publicationId &&
                Objects.equals(referencedURI, that.referencedURI) &&
                Objects.equals(referencingURI, that.referencingURI);
    }

    /**
     * Hashes exactly the four fields that equals compares. Changing any of them while the object
     * sits in a hash set means the set can no longer find it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(namespaceId, publicationId, referencedURI, referencingURI);
    }

    /**
     * A fixed 28 plus the sizes of both URI strings plus the base class amount.
     */
    @Override
    @Transient
    public int getObjectSize() {
        return 28 +
                ObjectSize.sizeofString(referencedURI) + ObjectSize.sizeofString(referencingURI) + super.getObjectSize();
    }
}
