/*
 * Maps one row of BINARYVARIANTS to an object through property access, since every JPA annotation
 * sits on a getter. The key comes from a database sequence, and the namespace, publication, binary
 * and variant ids are written once on insert and never updated. Each relation is a pair: a Long id
 * property that owns the foreign-key column, and a read-only association object joined on that
 * same column. A link is therefore stored by setting the id, not the object. getObjectSize, equals
 * and hashCode read only the plain fields.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.BinaryVariantEntity;
import com.telmerex.util.BinaryVariantUtils;
import com.telmerex.util.ObjectSize;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Entity for table BINARYVARIANTS.
 */

@Entity
@Table(name="BINARYVARIANTS")
public class BinaryVariant extends BaseEntityImpl implements BinaryVariantEntity
{
    private static final int THREE = 3;
    /**
     * Null until the sequence generator assigns it when the entity is first persisted; getPK
     * returns this same value.
     */
    private Long entityId;
    private String description;
    private String path;
    private String url;
    private boolean isComponent;
    private String structureGroupId;
    private String binaryType;
    private int namespaceId;
    private int publicationId;
    private int binaryId;
    private String variantId;

    /**
     * Owns the BINARY_KEY column, which must be non-null on insert; binaryMeta is loaded from this
     * value but never writes it.
     */
    private Long binaryMetaId;
    // relations
    private BinaryMeta binaryMeta;
    /**
     * Writes BINARY_CONTENT_KEY and may stay null, because the column carries no non-null
     * constraint.
     */
    private Long   binaryContentId;
    private BinaryContent binaryContent;

    @Id
    @Column(name="BINARYVARIANTS_KEY", updatable = false)
    @SequenceGenerator(name = "SEQ_BINARYVARIANTS_KEY", sequenceName = "SEQ_BINARYVARIANTS_KEY" )
    @GeneratedValue(generator = "SEQ_BINARYVARIANTS_KEY")
    public Long getEntityId()
    {
        return entityId;
    }

    public void setEntityId(Long entityId)
    {
        this.entityId = entityId;
    }

    /**
     * @return binaryMeta
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "BINARY_KEY", referencedColumnName = "BINARY_KEY",
            insertable = false, updatable = false)
    @Override
    public BinaryMeta getBinaryMeta()
    {
        // Loaded eagerly with the owning row; because the join column is neither insertable nor
        // updatable, replacing this object leaves BINARY_KEY at whatever setBinaryMetaId stored.
        return binaryMeta;
    }

    @Column(name="BINARY_KEY",nullable = false)
    public Long getBinaryMetaId()
    {
        return binaryMetaId;
    }

    public void setBinaryMetaId(Long binaryMetaId)
    {
        this.binaryMetaId = binaryMetaId;
    }

    /**
     * @param binaryMeta set value for binaryMeta
     */
    @Override
    public void setBinaryMeta(BinaryMeta binaryMeta)
    {
        // Only changes the in-memory association; relinking in the table needs setBinaryMetaId as
        // well, since only the id property is written.
        this.binaryMeta = binaryMeta;
    }
    /**
     * @return binary description
     */
    @Override
    @Column(name = "DESCRIPTION")
    public String getDescription()
    {
        return description;
    }

    @Override
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @return binary path
     */
    @Override
    @Column(name = "PATH")
    public String getPath()
    {
        return path;
    }

    @Override
    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * @return binary url
     */
    @Override
    @Column(name = "URL")
    public String getUrl()
    {
        return url;
    }

    @Override
    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * The bean property derived from this getter is named component, and it maps to IS_COMPONENT.
     */
    @Override
    @Column(name = "IS_COMPONENT")
    public boolean isComponent()
    {
        return isComponent;
    }

    @Override
    public void setComponent(boolean component)
    {
        isComponent = component;
    }

    @Override
    @Column(name = "TYPE")
    public String getBinaryType()
    {
        return binaryType;
    }

    @Override
    public void setBinaryType(String binaryType)
    {
        this.binaryType = binaryType;
    }

    /**
     * Returns the surrogate sequence key rather than the natural key, so it is null before the
     * first persist.
     */
    @Override
    @Transient
    public Object getPK() { return entityId; }

    /**
     * @param structureGroupId - structure group id
     */
    @Override
    public void setStructureGroupId(String structureGroupId)
    {
        this.structureGroupId = structureGroupId;
    }

    /**
     * @return structure group id
     */
    @Override
    @Transient
    public String getStructureGroupId()
    {
        // Transient: kept only in memory, never read from or written to the table, so an instance
        // loaded from the database has it null.
        return structureGroupId;
    }

    /**
     * @return namespace id
     */
    @Column(name="NAMESPACE_ID", nullable = false, updatable = false)
    public int getNamespaceId()
    {
        return namespaceId;
    }

    /**
     * Set this before the first persist: the column is non-null and not updatable, so later
     * changes are not written to the row; the same holds for the publication, binary and variant
     * ids.
     */
    public void setNamespaceId(int namespaceId)
    {
        this.namespaceId = namespaceId;
    }

    /**
     * @return publication id
     */
    @Override
    @Column(name="PUBLICATION_ID", nullable = false, updatable = false)
    public int getPublicationId()
    {
        return publicationId;
    }

    public void setPublicationId(int publicationId)
    {
        this.publicationId = publicationId;
    }

    /**
     * @return binary id
     */
    @Override
    @Column(name="BINARY_ID", nullable = false, updatable = false)
    public int getBinaryId()
    {
        return binaryId;
    }

    public void setBinaryId(int binaryId)
    {
        this.binaryId = binaryId;
    }

    /**
     * @return variant id
     */
    @Override
    @Column(name="VARIANT_ID", nullable = false, updatable = false)
    public String getVariantId()
    {
        return variantId;
    }

    public void setVariantId(String variantId)
    {
        this.variantId = variantId;
    }

    @Column(name="BINARY_CONTENT_KEY")
    public Long getBinaryContentId()
    {
        return binaryContentId;
    }

    public void setBinaryContentId(Long binaryContentId)
    {
        this.binaryContentId = binaryContentId;
    }

    /**
     * @return binary content
     */
    @Fetch(FetchMode.SELECT)
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "BINARY_CONTENT_KEY", referencedColumnName = "BINARY_CONTENT_KEY",
                insertable = false, updatable = false )
    public BinaryContent getBinaryContent()
    {
        // Declared lazy and fetched with a separate select rather than a join; like binaryMeta it
        // is read-only and follows binaryContentId.
        return binaryContent;
    }

    public void setBinaryContent(BinaryContent binaryContent)
    {
        this.binaryContent = binaryContent;
    }

    @Transient
    public String getNormalizedVariantId()
    {
        // Transient, so it has no column and is recomputed from variantId on each call; the
        // normalization rule lives in BinaryVariantUtils.
        return BinaryVariantUtils.normalizeVariantId(variantId);
    }

    @Override
    @Transient
    public int getObjectSize()
    {
        // Sums a fixed 45 bytes (4*11+1), the size of each of the six strings and 8 bytes for the
        // key. structureGroupId is counted even though it is not persisted, and neither related
        // object is counted. If every string sized to 0, the result would be 53 plus the
        // base-class size.
        int length = 4*11+1 + //11 integers and 1 boolean
                ObjectSize.sizeofString(description)+
                ObjectSize.sizeofString(path)+
                ObjectSize.sizeofString(url)+
                ObjectSize.sizeofString(binaryType)+
                ObjectSize.sizeofString(variantId)+
                ObjectSize.sizeofString(structureGroupId)+
                8; //entityId

        // Adds whatever BaseEntityImpl reports for its own fields.
        length+=super.getObjectSize();
        return length;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        // The getClass comparison means an instance of any subclass never equals a plain
        // BinaryVariant, even when every compared field matches.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        final BinaryVariant that = (BinaryVariant) o;
        // Two unsaved variants, both with a null entityId, are equal when their namespace,
        // publication, binary and variant ids match; description, path, url and both relations are
        // ignored.
        return Objects.equals(entityId, that.entityId)
                && namespaceId == that.namespaceId
                && publicationId == that.publicationId
                && binaryId == that.binaryId
                && Objects.equals(variantId, that.variantId);
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields that equals compares, so equal objects hash alike; the value
        // changes once entityId is assigned on persist.
        return Objects.hash(entityId, namespaceId, publicationId, binaryId, variantId);
    }

    @Override
    public String toString()
    {
        // Prints binaryMetaId but neither related object, so it reads no association.
        return "BinaryVariant{" + "entityId=" + entityId + ", description='" + description + '\'' + ", path='" + path
                + '\'' + ", url='" + url + '\'' + ", isComponent=" + isComponent + ", structureGroupId='"
                + structureGroupId + '\'' + ", binaryType='" + binaryType + '\'' + ", namespaceId=" + namespaceId
                + ", publicationId=" + publicationId + ", binaryId=" + binaryId + ", variantId='" + variantId + '\''
                + ", binaryMetaId=" + binaryMetaId + '}';
    }
}
